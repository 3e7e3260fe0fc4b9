/*
 * Activates an appliance from a scanned code. Tapping the code field, QR image or arrow opens the
 * capture screen; its result is normalised with Util.getSn, shown in the field and sent as an
 * activation notice built from the device passed in the intent. handleNotice takes the reply and
 * closes the progress dialog. It then returns the activated device to the caller with RESULT_OK,
 * shows an error, or, for one error code, re-sends on a timer until a 50-second budget is spent.
 * Cancelling the dialog zeroes that budget, and home or device pushes go to handleForOther, which
 * may close the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.utility.CaptureCapability;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

/**
 * 设备激活Activity
 * 
 */
public class ActivityApplianceAtivate extends ActivityInside implements
		DialogInterface.OnCancelListener {
	private final static String TAG = "ActivityApplianceAtivate";
	private ImageView qrCodeView,arrowView;
	private EditText activationCodeInput;
	private DataDevice device;
	private String activeCode = null;
	private String homeId;
	public static final int REQUEST_CODE_SCAN = 1;
	public static final int REQUEST_CODE_ACTIVATE = 100;
	private ProgressDialog progressDialog;
	/**
	 * Each retry spends RETRY_STEP_MS, so 50000 / 10000 allows four re-sends before the budget
	 * reaches zero.
	 */
	public static final long ACTIVE_TIMEOUT_MS = 50 * 1000;
	public static final long RETRY_STEP_MS = 10 * 1000;
	/**
	 * Reset to ACTIVE_TIMEOUT_MS whenever a request is sent, lowered on each retry, and set to 0
	 * by onCancel.
	 */
	private long retryTimeLeft;

	private View.OnClickListener backListener =new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appliance_ativate);
		homeId = getIntent().getStringExtra("homeId");
		device = (DataDevice) getIntent().getSerializableExtra("deviceInfo");
		if(device!=null){
			device.mDeviceType = device.mDeviceType;
		}
		mLevel = 4;
		initViews();
	}

	private void initViews() {
		TopBar.createTopBar(this,getString(R.string.bottom_button_appliance_activate),backListener );//titlebar	
		activationCodeInput = (EditText) findViewById(R.id.activation_code_input);
		activationCodeInput.setClickable(true);
		activationCodeInput.setOnClickListener(new CaptureClickListener());
		qrCodeView = (ImageView) findViewById(R.id.img_erweima);
		if(qrCodeView != null){
			qrCodeView.setOnClickListener(new CaptureClickListener());
		}
		arrowView = (ImageView) findViewById(R.id.arrow);
		if(arrowView != null){
			arrowView.setOnClickListener(new CaptureClickListener());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Called for every result before the request code is checked, whatever the result code.
		setChainViaDataPush(resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SCAN:
			if (resultCode == RESULT_OK) {
				// The field is filled before activeDevice is called because activeDevice reads the
				// code back from it.
				String code = data.getStringExtra("result");
				code=Util.getSn(code);
				activationCodeInput.setText(code);
				activeCode = code;
				activeDevice();
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(getApplicationContext(), getString(R.string.no_scan_result),Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * One listener serves the field, the QR image and the arrow, so any of them starts the scan
	 * through the camera-permission helper.
	 */
	class CaptureClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_erweima:
			case R.id.arrow:
			case R.id.activation_code_input:
				Intent intent = new Intent(ActivityApplianceAtivate.this,ActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("homeId",homeId);
				intent.putExtra("deviceInfo", device);
				intent.putExtra("activityLevel", 4);
				CaptureCapability.startActivityForResultCheckCameraPermissions(ActivityApplianceAtivate.this, REQUEST_CODE_SCAN, intent);
				break;
			}
		}
	}

	private void activeDevice() {
		// An empty field only shows a toast. activeCode keeps any earlier value, so a previous
		// code can still be sent.
		String code = activationCodeInput.getText().toString();
		if (code.equals("")) {
			Toast.makeText(getApplicationContext(), R.string.input_valid_info,Toast.LENGTH_SHORT).show();
			HelperLog.log(TAG,"activeDevice", "no scan result!");
		} else {
			activeCode = code;
			HelperLog.log(TAG,"activeDevice", "mActiveCode=" + code);
		}
		if (activeCode != null && !activeCode.equals("")) {
			// The request copies type, name, SSID, ids, group and subtype from the device passed
			// in. It puts the new code in mSn and keeps the device's old sn in mReferSn.
			DataDevice data = new DataDevice();
			data.mSn = activeCode;
			data.mHomeId = homeId;
			data.mDeviceType = device.mDeviceType;
			data.mDeivceName = device.mDeivceName;
			data.mSsid = device.mSsid;
			data.mDeviceId = device.mDeviceId;
			data.mGroupId = device.mGroupId;
			data.mReferSn = device.mSn;
			data.mDeviceSubType = device.mDeviceSubType;
			Notice notice = new Notice(2,
					3,
					73503,
					(short) 102,
					data);
			postNotice(notice, 15000);
			HelperLog.log(TAG,"activeDevice : view send notice to model:", notice);
			HelperLog.log(TAG,"activeDevice : notice data:", data);
			// Each new request restores the full 50-second retry budget before the dialog appears.
			retryTimeLeft = ACTIVE_TIMEOUT_MS;
			showProgressDialog();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		HelperLog.log(TAG,  "Active onCancel");
		// Zeroing the budget stops retries: the next 3128 reply drops it to -10000, which neither
		// re-sends nor shows a toast.
		retryTimeLeft = 0;
	}

	@Override
	protected int handleNotice(Notice notice) {
		switch (notice.mId) {
		case 73503:
			// Only replies with status 3 are acted on; other statuses for this id reach the final
			// return 2. Any non-zero result clears the code field.
			if (notice.mStatus == 3) {
				dismissProgressDialog();
				if(notice.mResult != 0) {
					if(activationCodeInput != null){
						activationCodeInput.setText("");
					}
				}
				if (notice.mResult == 0) {					
					// A success with null data returns 2 without setting a result or closing the
					// screen.
					if(notice.mData != null){
						DataDevice dataDevice = (DataDevice)notice.mData;
						HelperLog.log("DeviceActive", "Active Success");
						device.mActiveStatus = "true";
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.active_success),Toast.LENGTH_SHORT).show();
						Intent activityDetail = new Intent(this, ActivityApplianceDetail.class);
						activityDetail.putExtra("data", dataDevice);
						this.setResult(RESULT_OK, activityDetail);
						this.finish();
					}
					return 2;
				} else {
					if (notice.mResult == 5 || notice.mResult == 94) {
						Toast.makeText(getApplicationContext(),getResources().getString(2131493451),Toast.LENGTH_SHORT).show();
						return 2;
					} else if (notice.mResult == 40) {
						Toast.makeText(getApplicationContext(),getResources().getString(2131493449),Toast.LENGTH_SHORT).show();
						return 2;
					} else if (notice.mResult == 42) {
						Toast.makeText(getApplicationContext(),getResources().getString(2131493450),Toast.LENGTH_SHORT).show();
						return 2;
					} else if (notice.mResult == -1
							&& notice.mData != null) {
						DataDevice dataDevice = (DataDevice) notice.mData;
						// Error 3117 is shown as a failure but then handled like a success: the
						// returned device goes back with RESULT_OK and the screen closes.
						if (dataDevice.mErrorCode == 3117) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(R.string.active_failed) + ":" + dataDevice.mErrorMsg,
									Toast.LENGTH_SHORT).show();
							Intent activityDetail = new Intent(this, ActivityApplianceDetail.class);
							activityDetail.putExtra("data", dataDevice);
							this.setResult(RESULT_OK, activityDetail);
							this.finish();
							return 2;
						} else if (dataDevice.mErrorCode == 3128) {
							retryTimeLeft -= RETRY_STEP_MS;
							if (retryTimeLeft > 0) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(R.string.active_failed) + ":" + dataDevice.mErrorMsg,
										Toast.LENGTH_SHORT).show();
								// The retry sends a copy of the reply, passed through
								// reverseModule, with status 2 and a new timestamp, after
								// RETRY_STEP_MS. The code field is refilled because it was cleared
								// above.
								Notice copy = new Notice(notice);
								copy = copy.reverseModule().setStatus(
										2).newTimestamp();
								timerNotice(copy, 15000, RETRY_STEP_MS);
								showProgressDialog();
								if(activationCodeInput != null){
									activationCodeInput.setText(activeCode);
								}
							} else if (retryTimeLeft == 0) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(R.string.active_failed) + ":" + dataDevice.mErrorMsg,
										Toast.LENGTH_SHORT).show();
							}
							return 2;
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(R.string.active_failed) + ":" + dataDevice.mErrorMsg,
									Toast.LENGTH_SHORT).show();
							return 2;
						}
						
					}
				}
			}
			// Replies not matched above, such as -1 with null data or an unlisted result, end here
			// and return 2.
			break;
		case 74608:
			// Push notices are forwarded only with status 1000000003 and result 0, and these cases
			// always return 0.
			if (notice.mStatus == 1000000003 && notice.mResult == 0) {
				DataPushDatabaseMsg msg = (DataPushDatabaseMsg) notice.mData;
				handleForOther(msg);
			}
			return 0;
		case 74610:
			if (notice.mStatus == 1000000003 && notice.mResult == 0) {
				DataPushDatabaseMsg msg = (DataPushDatabaseMsg) notice.mData;
				// For this id only a member-delete push goes to handleForOther; any other push
				// goes to the base class.
				if (msg.mId.equals("homegroup/member/delete")) {
					handleForOther(msg);
				} else {
					super.handleNotice(notice);
				}
			}
			return 0;
		case 74612:
			// This id alone also requires non-null data before casting.
			if (notice.mStatus == 1000000003 && notice.mResult == 0&& notice.mData != null) {
				DataPushDatabaseMsg msg = (DataPushDatabaseMsg) notice.mData;
				handleForOther(msg);
			}
			return 0;
		default:
			return super.handleNotice(notice);
		}
		return 2;
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showProgressDialog() {
		// One dialog is reused until dismissProgressDialog clears it. It is cancelable, and
		// cancelling calls onCancel.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getResources().getText(R.string.activiting));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setOnCancelListener(this);
		progressDialog.show();
	}
	@Override
	protected void handleForOther(DataPushDatabaseMsg msg) {
		super.handleForOther(msg);
		// After the base handling, home or member deletion closes the screen keyed on homeId. An
		// activation push closes it keyed on the device id.
		if (msg.mId.equals("homegroup/delete")) {
			finishViaDataPush(homeId, msg);
		} else if (msg.mId.equals("homegroup/member/delete")) {
			finishViaDataPush(homeId, msg);
		} else if (msg.mId.equals("appliance/active")) {
			finishViaDataPush(device.mDeviceId, msg);
		} 
	}
}
