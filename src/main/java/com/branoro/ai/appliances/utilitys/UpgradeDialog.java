/*
 * Dialog that shows an upgrade prompt. All three of its clickable views simply dismiss it.
 * getConfirmView returns null until onCreate has run. After that, a caller can replace that view's
 * click listener, which drops the dismiss set here.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.CMDialog;

public class UpgradeDialog extends CMDialog {
	private TextView confirmView;
	public UpgradeDialog(Context context) {
		super(context, R.style.CustomerUpdateDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_prompt_dialog);
		// Found by a numeric resource id, while the other two views use R constants.
		confirmView = (TextView) findViewById(2131362275);
		TextView confirmYes = (TextView) findViewById(R.id.confirm_yes);
		TextView confirmNo = (TextView) findViewById(R.id.confirm_no);
		confirmView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
		confirmYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
		confirmNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
	}
	public TextView getConfirmView() {
		return confirmView;
	}
}
