/*
 * Shows the user agreement screen: after the base activity setup it inflates the layout and fills
 * one text view by parsing the agreement string resource as HTML, so markup in that resource
 * renders as formatted text.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;

/**
 * 用户协议
 */
public class ActivityPadAgreement extends ActivityInside
{
	
	private TextView agreementText;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_pad_agreement);
		loadAgreement();
		setupHook();
	}
	
	private void setupHook()
	{
		
	}

	private void loadAgreement()
	{
		agreementText = (TextView) findViewById(R.id.tvAgreenment);
		agreementText.setText(Html.fromHtml(this.getString(R.string.agreement_content)));
	}
}
