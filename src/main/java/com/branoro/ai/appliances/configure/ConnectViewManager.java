/*
 * Manages the connect screen's views. It binds the access-point list with its click listener, a
 * password box that starts out filled, and a show-password toggle. It then switches between a
 * "connecting" busy state and a "ready to configure" state where only the action button shows.
 * Unlike the configure screen, the list has no footer row.
 */
package com.branoro.ai.appliances.configure;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;

public class ConnectViewManager extends ViewManager {
    private final String tag = "ConnectViewManager";
    /**
     * Built at field initialisation with this manager, so row clicks can reach the views that
     * initView binds afterwards.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ConnectWifiItemClickListener(
            this);

    public ConnectViewManager(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        HelperLog.info(tag, "initView");
        emptyView = view.findViewById(R.id.divider1);
        listView = (ListView) view.findViewById(R.id.id_list_view);
        progressBar = (ProgressBar) view.findViewById(
                R.id.connecting_progress_bar);
        hintText = (TextView) view.findViewById(R.id.connect_info);
        statusText = (TextView) view.findViewById(R.id.fail_info);
        // No footer is added here, so every row the listener sees comes from the adapter.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        passwordInput = (EditText)view.findViewById(R.id.password_input);
        passwordInput.setText("12345678");
        // The caret goes after the preset text, so typing continues from its end.
        passwordInput.setSelection("12345678".length());
        passwordInput.addTextChangedListener(new EditTextWatcher(passwordInput));

        actionButton = (Button)view.findViewById(R.id.bottom_button_confirm);
        imageButton = (ImageButton) view
                .findViewById(R.id.imgEye);
        // The toggle gets this manager, so it can change how passwordInput shows its text and
        // update imageButton.
        imageButton.setOnClickListener(new ConnectPasswordToggle(this));
    }

    /**
     * Disables the list so no other network can be picked, shows the progress bar and the
     * "connecting" hint, and hides the failure text and the action button.
     */
    public void gotoConnecting(){
        HelperLog.info(tag, "gotoConnecting");
        listView.setEnabled(false);
        hintText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        hintText.setText(R.string.appliance_connect_connecting);
        statusText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Hides the progress indicator and hint and shows the action button; subclasses extend this to
     * move on to the configure step.
     */
    protected void gotoConfigure(){
        HelperLog.info(tag, "gotoConfigure");
        hintText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
    }
}
