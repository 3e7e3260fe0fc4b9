/*
 * Shows the user agreement, parsing the string resource as HTML so its markup renders as styled
 * text in a single TextView.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;

public class ActivityAgreement extends ActivityMBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreenment);
        TextView tvAgreenment = (TextView) findViewById(R.id.tvAgreenment);
        tvAgreenment.setText(Html.fromHtml(getString(R.string.agreement_content)));
    }
}
