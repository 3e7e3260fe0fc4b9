/*
 * Drives the Wi-Fi part of the appliance configure screen. It binds the network list, the password
 * box and the show-password toggle. It switches the screen into a busy state while the phone joins
 * the chosen network. A footer row is added under the access-point list, and row clicks go to one
 * shared listener that holds this manager. Subclasses decide how another network is entered by
 * hand (setOtherNetwork) and what happens once a device is configured (gotoSuccess).
 */
package com.branoro.ai.appliances.configure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;

public abstract class ConfigureViewManager extends ViewManager {
    private final String tag = "ConfigureViewManager";
    /**
     * Created during field initialisation with this manager, so the listener can reach the list
     * and password fields that initView binds later.
     */
    private AdapterView.OnItemClickListener itemClickListener = new WifiListItemClickListener(
            this);
    private RelativeLayout footerView;
    protected RelativeLayout passwordBg;

    public ConfigureViewManager(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        HelperLog.info(tag, "initView");
        emptyView = view.findViewById(R.id.divider1);
        listView = (ListView) view.findViewById(R.id.id_list_view);
        passwordInput = (EditText) view.findViewById(R.id.password_input);
        // The watcher is bound to the same EditText it observes, so it can act on that field's
        // text as it changes.
        passwordInput.addTextChangedListener(new EditTextWatcher(passwordInput));
        progressBar = (ProgressBar) view
                .findViewById(R.id.connecting_progress_bar);
        hintText = (TextView) view.findViewById(R.id.connect_info);
        statusText = (TextView) view.findViewById(R.id.fail_info);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and attachToRoot false, so the row is a standalone view that
        // the ListView can own as its footer.
        footerView = (RelativeLayout) inflater.inflate(
                R.layout.wifi_add_wlan, null, false);
        // Added before setAdapter because older ListView versions reject addFooterView once an
        // adapter is set; the footer also counts as a list row for the click listener.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        actionButton = (Button) view.findViewById(R.id.bottom_button_confirm);
        passwordBg = (RelativeLayout) view.findViewById(R.id.password_bg);
        imageButton = (ImageButton) view
                .findViewById(R.id.imgEye);
        // The toggle gets this manager, so it can reach passwordInput and imageButton.
        imageButton.setOnClickListener(new ConfigurePasswordToggle(this));
    }

    /**
     * Switches to the busy state: the progress bar and the "configuring" hint are shown, and the
     * failure text and action button are hidden. The list is disabled so no other network can be
     * picked while joining. The button label goes back to confirm, but the button stays hidden
     * until other code shows it.
     */
    public void gotoConnecting(){
        HelperLog.info(tag, "gotoConnecting");
        progressBar.setVisibility(View.VISIBLE);
        hintText.setText(R.string.appliance_configure_configuring);
        hintText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        actionButton.setText(R.string.confirm);
        actionButton.setVisibility(View.GONE);
        listView.setEnabled(false);
    }

    /**
     * Subclasses implement manual entry of a network that is not in the scanned list.
     */
    protected abstract void setOtherNetwork();

    /**
     * Subclasses decide where to go once the given device has been configured.
     */
    protected abstract void gotoSuccess(DataDevice device);
}
