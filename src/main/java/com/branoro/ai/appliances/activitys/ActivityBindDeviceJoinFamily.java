/*
 * Shows which device and which family the user is about to join, then sends the join request for
 * that family. The launching intent must carry the broadcast device and bind info extras. Data is
 * read before the views are built, because the info text uses it. On confirm, a non-cancellable
 * progress dialog stays up until the ModelBindDeviceManager callback dismisses it and opens either
 * the join-success screen or the failure screen. Going back opens the appliance-selection screen
 * instead of returning to the previous screen, and destroying this screen stops the manager's MSC
 * packets.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.datas.BindDeviceBindInfo;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.views.AutoLinkTextView;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;

public class ActivityBindDeviceJoinFamily extends ActivityBindDeviceBase {
	private static final String TAG = "ActivityBindDeviceJoinFamily";

	private static final int GET_IDENTIFICATION = 10;
	private int mUserId = 4;

	public static final int SCAN_CODE = 1;

	private MSmartDeviceManager mSmartDeviceManager;
	private ModelBindDeviceManager mModelBindDeviceManager;
	private BindBroadcastDevice mBroadcastDevice;
	private BindDeviceBindInfo mBindDeviceBindInfo;

	private CommonTopBar mTopBar;
	private TextView mInfoText;
	private Button mConfirmButton;

	private AutoLinkTextView mFamilyDescriptionText;

	private DataHome mDataHome;

	private ProgressDialog mProgressDialog;

	/**
	 * The layout must be set before initialize(), because viewInitialization() looks up the views
	 * by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bind_device_join_family);

		initialize();
	}

	/**
	 * Order matters: updateInfo() runs inside viewInitialization() and reads the device and bind
	 * info that dataInitialization() loads.
	 */
	private void initialize() {
		dataInitialization();
		viewInitialization();
	}

	/**
	 * When the login request (USER_FOR_LOGIN, from the base class) comes back, this screen closes
	 * whatever the resultCode is. Any other request code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HelperLog.logi(TAG, "onActivityResult", "requestCode = " + requestCode
				+ " resultCode = " + resultCode);
		switch (requestCode) {
		case USER_FOR_LOGIN:
			HelperLog.i(TAG, "USER_FOR_LOGIN");
			finish();
			break;
		default:
			break;
		}
	}

	private void dataInitialization() {
		mSmartDeviceManager = MSmartSDK.getInstance().getDeviceManager();
		mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
		// getExtras() is dereferenced directly, so the launching intent must have extras. A
		// missing key only yields null, which updateInfo() and the confirm handler both check.
		mBroadcastDevice = (BindBroadcastDevice) getIntent().getExtras().get(
				"broadcastDevice");

		mBindDeviceBindInfo = (BindDeviceBindInfo) getIntent().getExtras()
				.get("bindDeviceBindInfo");
	}

	private void viewInitialization() {
		initTopBar(this.getResources().getString(R.string.menu_pop_add_family));
		mInfoText = (TextView) this
				.findViewById(R.id.info_textView);

		mConfirmButton = (Button) this.findViewById(R.id.confirm_button);
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without bind info there is no familyId to send, so the user gets an error toast
				// and no request is made.
				if (mBindDeviceBindInfo == null) {
					MToast.show(ActivityBindDeviceJoinFamily.this,
							getString(R.string.bind_device_error_message));
				} else {
					// The dialog goes up before the request, so the screen is blocked until a
					// callback calls dismissDialog().
					showProgress(R.string.sending_apply);
					joinFamily();
				}
			}
		});
		updateInfo();
	}

	/**
	 * The top bar's left button also routes here, so both back paths lead to appliance selection.
	 */
	@Override
	protected void handleBackPressed() {
		goToSelectAppliances();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is a shared singleton that outlives this screen, so its MSC packet work is
		// stopped here explicitly.
		mModelBindDeviceManager.stopMscPacket();
	}

	/**
	 * The top bar is looked up only once. If the layout lacks it, the title and back listener are
	 * simply not set.
	 */
	private void initTopBar(String title) {
		if (mTopBar == null)
			mTopBar = (CommonTopBar) this.findViewById(R.id.common_topbar);
		if (mTopBar != null) {
			mTopBar.setTitle(title);
			mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
				@Override
				public void leftClick() {
					handleBackPressed();
				}
			});
		}
	}

	/**
	 * One dialog instance is reused while it exists. Any exception from building or showing it is
	 * printed and swallowed, not thrown.
	 */
	private void showProgress(int resId) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
			}
			mProgressDialog.setMessage(this.getString(resId));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void dismissDialog() {
		try {
			// The field is cleared after dismissing so that the next showProgress() builds a fresh
			// dialog.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void updateInfo() {
		String info = getString(R.string.bind_device_family_join_family_info);
		// Each name is quoted and fills one format argument. For example, deviceName AC and
		// familyName Home pass 'AC' and 'Home', while a null object passes an empty string.
		String finalInfo = String.format(info, mBroadcastDevice == null ? ""
				: "'" + mBroadcastDevice.deviceName + "'",
				mBindDeviceBindInfo == null ? ""
				: "'" + mBindDeviceBindInfo.familyName + "'");

		mInfoText.setText(finalInfo);
	}

	private void joinFamily() {
		// The numeric familyId is sent as a string. This method runs only after the confirm
		// handler has checked that mBindDeviceBindInfo is non-null.
		mModelBindDeviceManager.joinFamily(
				String.valueOf(mBindDeviceBindInfo.familyId),
				new ModelCallback() {
					@Override
					public void onStart() {
						HelperLog.logi(TAG, "start to join family");
					}

					@Override
					public void onFinish(ModelData data) {
						HelperLog.logi(TAG, "join family complete");
						dismissDialog();
						// The dialog is dismissed on every outcome, but only result 0 moves on to
						// the success screen.
						if (data.result == 0) {
							goToJoinSuccess();
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						HelperLog.e(TAG, "申请加入家庭失败: " + errorCode + " = "
								+ errorMsg);
						dismissDialog();
						// The error is shown first, then the failure screen opens through the base
						// class and this screen closes.
						showErrorMsg(errorCode, errorMsg, false);
						goToBindFailed(errorCode, errorMsg);
					}
				});
	}

	private void goToJoinSuccess() {
		HelperLog.logi(TAG, "goToJoinSuccess");
		Intent intent = new Intent(ActivityBindDeviceJoinFamily.this,
				ActivityBindDeviceJoinSuccess.class);
		startActivity(intent);
		// Finishing here means Back from the success screen does not return to this request
		// screen.
		finish();
	}
	
	private void goToSelectAppliances() {
		HelperLog.logi(TAG, "goToSelectAppliances");
		Intent intent = new Intent(ActivityBindDeviceJoinFamily.this,
				ActivityBindDeviceSelectAppliances.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Both overloads forward to the base class's goToBindFailed with the application context, then
	 * close this screen.
	 */
	private void goToBindFailed(BindErrorCode bindErrorCode) {
		HelperLog.logi(TAG, "跳转到失败界面");
		goToBindFailed(getApplicationContext(), bindErrorCode);
		finish();
	}

	private void goToBindFailed(int errorCode, String errorMessage) {
		HelperLog.logi(TAG, "跳转到失败界面");
		goToBindFailed(getApplicationContext(), errorCode, errorMessage);
		finish();
	}
}
