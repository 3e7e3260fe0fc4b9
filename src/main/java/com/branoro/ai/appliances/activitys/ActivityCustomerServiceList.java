/*
 * Shows the customer service menu: the top bar's right button leads to device activation, and the
 * menu items open ActivityWebView with a type code. Activation requires login. Without it
 * startLoginActivity is called; otherwise a confirm dialog appears, and its positive button opens
 * ActivityCustomServiceSelectDevice.
 */
package com.branoro.ai.appliances.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityCustomerServiceList extends ActivityMBase {

    private final String TAG = "ActivityCustomerServiceList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);

        getCommonTopBar().setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {

            @Override
            public void rightClick() {
                if (!MainApplication.isAccountLogined()) {
                    startLoginActivity();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityCustomerServiceList.this);
                    dialog.setTitle(R.string.custom_service_device_active);
                    dialog.setMessage(R.string.custom_service_device_active_tips);
                    // The negative button only dismisses the dialog; nothing else happens on
                    // cancel.
                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton(R.string.custom_service_device_active_done,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ActivityCustomerServiceList.this,
                                            ActivityCustomServiceSelectDevice.class);
                                    startActivity(intent);
                                }
                            });
                    dialog.show();
                }

            }
        });
    }

    /**
     * Maps the clicked view's id to the "type" extra: sale_network to 3, sale_query_schedule to 2,
     * sale_install to 1. Any other id still starts ActivityWebView, just without a type extra.
     */
    public void itemClick(View view) {
        Intent intent = new Intent(this, ActivityWebView.class);
        switch (view.getId()) {
            case R.id.sale_network:
                intent.putExtra("type", 3);
                break;
            case R.id.sale_query_schedule:
                intent.putExtra("type", 2);
                break;
            case R.id.sale_install:
                intent.putExtra("type", 1);
                break;
        }
        startActivity(intent);
    }
}
