/*
 * Prepares device binding by reading router credentials and an optional cached Wi-Fi scan list
 * from the launching intent. It then opens the QR capture screen or the appliance selection
 * screen, or, when no scan list was passed, shows a progress dialog and hands a
 * BindPrepareRunnable to a handler after 500 ms. The capture result comes back through
 * onActivityResult with REQUEST_SCAN and leads to join-family, configure, bind-failed or a help
 * web view. The router fields set at creation are forwarded to each next screen, and every goTo
 * method except goToCapture finishes this one. Notices sent through postNotice return through a
 * lazily built ViewBase to handleNotice, which shows toasts by result code.
 */
package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHttpDeviceRegister;
import com.branoro.ai.appliances.utility.CaptureCapability;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.view.ViewBase;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.BroadcastDevice;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.List;

public class ActivityBindDevicePrepare extends ActivityBindDeviceBase{

	/**
	 * Set once in dataInitialization from intent extras and null if an extra is absent; forwarded
	 * unchanged to the configure, select-appliances and join-family screens.
	 */
	private String routerSSID;
	private String routerBSSID;
	private String routerPassword;
	/**
	 * Taken from the "result" extra of the latest successful scan and overwritten by each one.
	 */
	private String qrCode;
	/**
	 * Created lazily and set back to null on dismissal, so the next show builds a fresh dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Matched against requestCode in onActivityResult.
	 */
	public static final int REQUEST_SCAN = 1;
	public static final int REQUEST_HELP = 2;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_deivce_prepare);
        initData();

    }

	@Override
	protected void handleBackPressed()
	{
		// Back does not simply close this screen: it opens the WLAN selection screen and then
		// finishes this one.
		returnToSelectWlan();
	}

	protected void returnToSelectWlan()
	{
		goToSelectWlan();
	}
	
	@Override
	protected void initData() {
		dataInitialization();
	}

	private void dataInitialization()
	{
		routerSSID = getIntent().getStringExtra("routerSSID");
		routerBSSID = getIntent().getStringExtra("routerBSSID");
		routerPassword = getIntent().getStringExtra("routerPassword");
		// Null when the extra is missing, which takes the deferred branch below rather than the
		// scan check.
		List<ScanResult> scanResultList = getIntent().getParcelableArrayListExtra("scanCacheList");
		if (scanResultList!=null)
		{
			boolean hasMideaAp=false;
			// The loop stops at the first SSID accepted by the SDK check. An empty list leaves the
			// flag false and goes to appliance selection, unlike an absent list.
			for (ScanResult scanResult : scanResultList)
			{
				if (Utils.isMideaDevice(scanResult.SSID))
				{
					hasMideaAp=true;
					break;
				}
			}
			if (hasMideaAp)
			{
				goToCapture();
			}
			else
			{
				// No device is known yet, so the broadcastDevice extra is put as null.
				goToSelectAppliances(null);
			}
			HelperLog.log(TAG,"dataInitialization(scanResultList != null): hasMideaAp = "+hasMideaAp);
		}
		else
		{
			showProgressDialog();
			HelperLog.log(TAG,"dataInitialization: scanResultList==null");
			// The no-argument Handler uses the current thread's looper, the main one in onCreate,
			// and runs the runnable with this activity after 500 ms.
			new Handler().postDelayed(new BindPrepareRunnable(this), 500L);
		}
	}
	
	protected int handleNotice(Notice notice)
	{
		switch (notice.mId)
		{
			// Only this id is inspected, and only when status is 3. Result 0 only logs the
			// applianceId and navigates nowhere, and any unlisted result code does nothing.
			case 73515:
				HelperLog.logObject(TAG, " response notice = ", notice);
				if (notice.mStatus == 3)
				{
					HelperLog.log(TAG," notice 状态为 -> " + notice.mStatus + " , STATUS_RESPONSE == 3");
					if (notice.mResult == 0)
					{
						// Unlike the -1 branch, this cast is unchecked, so result 0 expects mData
						// to be a DataHttpDeviceRegister.
						DataHttpDeviceRegister data = (DataHttpDeviceRegister) notice.mData;
						String applianceId = data.applianceId;
						HelperLog.log(TAG,"得到的applianceId -> " + applianceId);
					}
					else if (notice.mResult == 40)
					{
						Toast.makeText(this.getApplicationContext(), R.string.input_barcode_fail_no_appdevice, Toast.LENGTH_SHORT).show();
					}
					else if (notice.mResult == 5 || notice.mResult == 94)
					{
						Toast.makeText(this.getApplicationContext(), R.string.input_barcode_fail_appdevice_not_finded, Toast.LENGTH_SHORT).show();
					}
					else if (notice.mResult == 42)
					{
						Toast.makeText(this.getApplicationContext(), R.string.input_barcode_fail_appdevice_used, Toast.LENGTH_SHORT).show();
					}
					else if (notice.mResult == -1)
					{
						HelperLog.logObject(TAG, "返回notice.mData -> ", notice.mData);
						if (notice.mData != null && notice.mData instanceof DataHttpDeviceRegister)
						{
							DataHttpDeviceRegister mData = (DataHttpDeviceRegister) notice.mData;
							Toast.makeText(this.getApplicationContext(), mData.mErrorMsg, Toast.LENGTH_SHORT).show();
							HelperLog.log(TAG,"返回错误信息 -> " + mData.mErrorMsg);
						}
					}
				}
				break;
			default:
				return 2;
		}
		// Returned for every notice with id 73515; other ids are left unhandled.
		return 2;
	}


	private void showProgressDialog()
	{
		// Any exception from building or showing the dialog is printed and swallowed, so the
		// caller carries on.
		try
		{
			// An existing dialog is reused, but its message and flags are reset on every call.
			if (progressDialog==null)
			{
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage(getResources().getString(R.string.bind_device_get_information));
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	final void dismissProgressDialog()
	{
		try
		{
			if (progressDialog!=null)
			{
				progressDialog.dismiss();
				// Cleared so a later showProgressDialog creates a new dialog instead of reusing a
				// dismissed one.
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This screen posts notices to the models as the older screens do, but its base has no notice
	 * link, so it keeps its own: replies come back on the main thread to handleNotice.
	 */
	private ViewBase noticeView;

	/**
	 * The first call builds the ViewBase and calls its onCreate, and later calls reuse it. The
	 * returned value is whatever ViewBase.postNotice returns.
	 */
	final int postNotice(Notice notice, long delayed)
	{
		if (noticeView == null)
		{
			// Bound to the main looper so handleNotice, which shows toasts, runs on the UI thread
			// whatever thread posts. Messages with another what value are ignored.
			noticeView = new ViewBase(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 210100)
					{
						handleNotice((Notice) msg.obj);
					}
				}
			});
			noticeView.onCreate();
		}
		return noticeView.postNotice(notice, delayed);
	}

	@Override
	protected void onDestroy()
	{
		// Torn down only if postNotice ever created it.
		if (noticeView != null)
		{
			noticeView.onDestroy();
		}
		super.onDestroy();
	}

	/** A result 123456 (a data push that closes the screens under it) is handed on, and this screen closes too. */
	private void handleActivityResult(int resultCode, Intent data)
	{
		// Needs non-null data, since the same intent is passed back to the caller.
		if (resultCode == 123456 && data != null)
		{
			setResult(resultCode, data);
			finish();
		}
	}

	private void sendDataToModel(String str)
	{
		// Built with id 73515 so its reply reaches the matching case of handleNotice, with 15000
		// passed as postNotice's delayed argument.
		Notice notice = new Notice(2, 3, 73515, (short) 102, str);
		postNotice(notice, 15000L);
		HelperLog.logObject(TAG, "View向Model发送数据：", notice);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs before the switch, and the switch still runs after it finishes. For example,
		// REQUEST_SCAN with result 123456 matches neither RESULT_OK nor RESULT_CANCELED, so only
		// the pass-back happens.
		handleActivityResult(resultCode, data);
		HelperLog.logMethod(TAG,"onActivityResult","requestCode = "+requestCode+" resultCode = "+resultCode);
		switch (requestCode)
		{
			case REQUEST_SCAN:
				if (resultCode == Activity.RESULT_OK)
				{
					// Data is dereferenced without a check, so a RESULT_OK scan result must carry
					// an intent.
					if (data.getBooleanExtra("isGoToHelp", false)) {
						Intent intent = new Intent(this, ActivityWebView.class);
						intent.putExtra("type", 7);
						startActivityForResult(intent,REQUEST_HELP);
						// Leaves the switch before the scan handling. When the help screen
						// returns, the REQUEST_HELP case reopens capture whatever its result code.
						break;
					}
					BroadcastDevice broadcastDevice = (BroadcastDevice) data.getSerializableExtra("broadcastDevice");
					ScanResult scanResult = data.getParcelableExtra("scanResult");
					qrCode=data.getStringExtra("result");
					HelperLog.log(TAG,"得到的二维码 -> " + qrCode);
					// With neither a broadcast device nor an access point found, binding fails
					// with FIND_AP_FAILED.
					if (broadcastDevice==null&&scanResult==null)//没找到
					{
						HelperLog.log(TAG, "broadcastDevice==null && scanResult==null");
						goToBindFailed(this, BindErrorCode.FIND_AP_FAILED);
					}
					else
					{
						// If both are present, the broadcast device wins and the scan result is
						// ignored.
						if (broadcastDevice!=null)
						{
							HelperLog.log(TAG, "broadcastDevice != null, goToJoinFamily");
							goToJoinFamily(broadcastDevice,qrCode);
						}
						else
						{
							HelperLog.log(TAG, "broadcastDevice == null, goToConfigure");
							goToConfigure(scanResult,qrCode);
						}
					}
				}
				else if (resultCode == Activity.RESULT_CANCELED)
				{
					// A cancelled scan shows a toast and returns to WLAN selection, and any other
					// non-OK code does nothing.
					Toast.makeText(getApplicationContext(), getString(R.string.no_scan_result), Toast.LENGTH_SHORT).show();
					returnToSelectWlan();
				}
				break;
			case REQUEST_HELP:
				goToCapture();
				break;
		}
	}

	final void goToCapture()
	{
		Intent intent = new Intent(this, ActivityBindCapture.class);
		// Standard CLEAR_TOP: if a capture screen is already in the task, the activities above it
		// are closed rather than a second one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("homeId", mHomeId);
		intent.putExtra("activityLevel", 4);
		intent.putExtra("userId", String.valueOf(MainApplication.getUserId()));
		// Started for result with REQUEST_SCAN, so its outcome returns to that case of
		// onActivityResult, and this screen stays open to receive it.
		CaptureCapability.startActivityForResultCheckCameraPermissions(this, REQUEST_SCAN, intent);
		HelperLog.log(TAG,"goToCapture");
	}
	
	private void goToConfigure(ScanResult scanResult,String qrCode)
	{
		Intent intent = new Intent(this, ActivityBindDeviceConfigure.class);
		intent.putExtra("scanResult", scanResult);
		intent.putExtra("qrCode", qrCode);
		intent.putExtra("homeId", mHomeId);
		intent.putExtra("activityLevel", 2);
		intent.putExtra("routerSSID", routerSSID);
		intent.putExtra("routerBSSID", routerBSSID);
		intent.putExtra("routerPassword", routerPassword);
		this.startActivity(intent);
		HelperLog.log(TAG,"goToConfigure");
		// Finishing after the start keeps this screen out of the back stack.
		this.finish();
	}
	
	private void goToSelectWlan()
	{
		Intent intent = new Intent(this, ActivityBindDeviceSelectWLAN.class);
		intent.putExtra("homeId", mHomeId);
		intent.putExtra("activityLevel", 2);
		this.startActivity(intent);
		HelperLog.log(TAG,"goToSelectWlan");
		this.finish();
	}
	
	private void goToSelectAppliances(BroadcastDevice broadcastDevice) 
	{
		Intent intent = new Intent(this, ActivityBindDeviceSelectAppliances.class);
		intent.putExtra("broadcastDevice", broadcastDevice);
		intent.putExtra("homeId", mHomeId);
		intent.putExtra("activityLevel", 2);
		intent.putExtra("routerSSID", routerSSID);
		intent.putExtra("routerBSSID", routerBSSID);
		intent.putExtra("routerPassword", routerPassword);
		intent.putExtra("userId", String.valueOf(MainApplication.getUserId()));
		this.startActivity(intent);
		HelperLog.log(TAG,"goToSelectAppliances");
		this.finish();
	}
	 
	private void goToJoinFamily(BroadcastDevice broadcastDevice,String qrCode)
	{
		Intent intent = new Intent(this, ActivityBindDeviceJoinFamily.class);
		intent.putExtra("broadcastDevice", broadcastDevice);
		intent.putExtra("homeId", mHomeId);
		intent.putExtra("activityLevel", 2);
		intent.putExtra("routerSSID", routerSSID);
		intent.putExtra("routerBSSID", routerBSSID);
		intent.putExtra("routerPassword", routerPassword);
		intent.putExtra("qrCode", qrCode);
		this.startActivity(intent);
		HelperLog.log(TAG,"goToJoinFamily");
		this.finish();
	}


}
