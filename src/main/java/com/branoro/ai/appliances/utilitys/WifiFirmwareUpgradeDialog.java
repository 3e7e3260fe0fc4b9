/*
 * Shows a prompt about a Wi-Fi firmware upgrade. The constructor keeps the version number and
 * size. onCreate inflates the layout, fills two text views from format strings and wires two
 * buttons. Each button first calls its matching listener inherited from the parent dialog, if one
 * is set, and then dismisses the dialog.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.CMDialog;

public class WifiFirmwareUpgradeDialog extends CMDialog {

	private byte mVersionNumber;
	private int mVersionSize;

	private TextView mTVVersionNumber;
	private TextView mTVVersionSize;

	public WifiFirmwareUpgradeDialog(Context context, byte versionNumber, int versionSize) {
		super(context, 2131231014);
		this.mVersionNumber = versionNumber;
		this.mVersionSize = versionSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_wififirmware_prompt_dialog);

		mTVVersionNumber = (TextView) findViewById(R.id.text_version_number);
		mTVVersionSize = (TextView) findViewById(R.id.text_version_size);

		// Both values go in as format arguments to string resources, so how the byte and the size
		// appear is decided by those resource strings.
		mTVVersionNumber.setText(getContext().getString(R.string.firmware_version_number, mVersionNumber));
		mTVVersionSize.setText(getContext().getString(R.string.firmware_version_size, mVersionSize));

		TextView buttonLeftView = (TextView) findViewById(R.id.button_left);
		TextView buttonRightView = (TextView) findViewById(R.id.button_right);
		buttonLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mNegativeButtonClickListener != null) {
					// The clicked view is passed through, so one listener can tell which button
					// fired.
					mNegativeButtonClickListener.buttonOnClickListener(view);
				}
				// Dismissal runs whether or not a listener was set, so either button closes the
				// dialog once its listener returns.
				dismiss();
			}
		});
		buttonRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPositiveButtonClickListener != null) {
					mPositiveButtonClickListener.buttonOnClickListener(view);
				}
				dismiss();
			}
		});
	}
}
