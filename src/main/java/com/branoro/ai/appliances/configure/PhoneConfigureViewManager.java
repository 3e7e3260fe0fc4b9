/*
 * Phone version of the configure screen. It collects a network that is not in the list through a
 * full-screen dialog with SSID, security and password fields, and it opens the appliance detail
 * screen after a device is configured. The hosting context is cast to Activity, so this manager
 * must be created with one.
 */
package com.branoro.ai.appliances.configure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityApplianceDetail;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.CustomerDropdown;

public class PhoneConfigureViewManager extends ConfigureViewManager {
    private final String tag = "PhoneConfigureViewManager";
    /**
     * Reset to 0 each time the manual-network dialog opens.
     */
    byte networkMode = 0;

    public PhoneConfigureViewManager(Context context) {
        super(context);
    }

    @Override
    protected void setOtherNetwork() {
        HelperLog.info(tag, "setOtherNetwork");
        networkMode = 0;
        // Full-screen dialog without a title bar, using the translucent platform theme.
        final Dialog dialog = new Dialog(context,
                android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(
                R.layout.wifi_connect_dialog_view, null);
        TextView title = (TextView) layout
                .findViewById(R.id.title_text);
        title.setText(R.string.appliance_configure_other_network);
        final EditText ssidInput = (EditText) layout
                .findViewById(R.id.ssid_input);
        final RelativeLayout passwordArea = (RelativeLayout) layout
                .findViewById(R.id.password_area);
        final CustomerDropdown security = (CustomerDropdown) layout
                .findViewById(R.id.security);
        // The security choices come from the wifi_security string array. The listener gets the
        // password area, so it can show or hide that area depending on the choice.
        security.setData(context.getResources()
                .getStringArray(
                        R.array.wifi_security));
        security
                .setOnItemClickListener(new SecurityDropdownListener(this,
                        passwordArea));
        final EditText passwordInput = (EditText) layout
                .findViewById(R.id.password_input);

        ImageView ssidRemoveIcon = (ImageView) layout
                .findViewById(R.id.ssid_remove_icon);
        // Given the SSID field so the remove icon can clear it.
        ssidRemoveIcon
                .setOnClickListener(new SsidRemoveListener(this,
                        ssidInput));
        TextView right = (TextView) layout
                .findViewById(R.id.right_button);
        // The confirm listener gets both input fields and the dialog so it can read them and close
        // it. Cancel only needs the dialog.
        right.setOnClickListener(new DialogConfirmListener(this, ssidInput,
                passwordInput, dialog));
        TextView left = (TextView) layout.findViewById(R.id.left_button);
        left.setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    protected void gotoSuccess(DataDevice device){
        HelperLog.info(tag, "gotoSuccess");
        Intent intent = new Intent(context, ActivityApplianceDetail.class);
        intent.putExtra("is_add", true);
        intent.putExtra("homeId", ((Activity)context).getIntent().getStringExtra("family_id"));
        intent.putExtra("homeName", ((Activity)context).getIntent().getStringExtra("homeName"));
        intent.putExtra("family_desc", ((Activity)context).getIntent().getStringExtra("family_desc"));
        intent.putExtra("deviceInfo", (Parcelable) device);
        ((Activity) context).startActivity(intent);
        ((Activity) context).finish();
    }
}
