/*
 * Scans a QR code through the camera preview and, based on the configuration type the bind manager
 * reports for the decoded text, either returns the code to the caller or looks for the matching
 * device before opening the next binding screen. At creation it loads the account's devices and,
 * unless only a code is wanted, starts a broadcast scan whose results collect in
 * mBroadcastDeviceList and post REFRESH_DATA to mMainHandler. Decoding runs through
 * BindCaptureActivityHandler, which is built once the surface exists and the camera driver opens,
 * and which calls back into handleDecode. A Wi-Fi list match, a broadcast match, or a count of
 * broadcast rounds picks the next screen, and every navigation path stops the scans and finishes
 * this activity.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.datas.BindErrorCode;
import com.branoro.ai.appliances.datas.BindHomeDevice;
import com.branoro.ai.appliances.datas.BindScanResult;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.QRCodeManager;
import com.branoro.ai.appliances.scancode.CameraManager;
import com.branoro.ai.appliances.scancode.InactivityTimer;
import com.branoro.ai.appliances.scancode.ViewfinderView;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utilitys.BindCaptureActivityHandler;
import com.branoro.ai.appliances.utilitys.BindDeviceUtils;
import com.branoro.ai.appliances.views.AutoLinkTextView;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.appliances.views.LoadingView;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 扫描二维码界面
 */
public class ActivityBindCapture extends ActivityMBase implements SurfaceHolder.Callback {

	private static String TAG = "ActivityCapture";

	/**
	 * Message codes handled by mMainHandler; REFRESH_DATA is posted after each broadcast scan
	 * result.
	 */
	private static final int SHOW_PROGRESS = 0;
	private static final int DIMISS_PROGRESS = 1;
	private static final int REFRESH_DATA = 2;

	/**
	 * Request code used when the help page is opened with startActivityForResult.
	 */
	public static final int HELP_CODE = 2;

	/**
	 * Delay in milliseconds (3000 ms, three seconds) before decoding resumes after a rejected code
	 * or a failed scan.
	 */
	private static final int SCAN_DELAY = 3000;

	/**
	 * Starting value of scanRemainTimes: onFinish calls one to five are checked for the SSID, and
	 * the sixth call reaches zero and ends the search as a timeout before its list is looked at.
	 */
	private static final int SCAN_TIMES = 6;

	/**
	 * Set when the Wi-Fi search runs out of rounds or when the second code type is decoded;
	 * handleTimeout acts only while it is true and clears it.
	 */
	private boolean isScanTimeout;

	private int scanRemainTimes;

	// 扫描相关
	private InactivityTimer inactivityTimer;
	/**
	 * Null until initCamera succeeds and set back to null in onPause, so each resume builds a new
	 * decode handler.
	 */
	private BindCaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
	 * once or wait for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Cleared on every resume and passed unchanged to the decode handler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private MediaPlayer mediaPlayer;
	/**
	 * Turned off in onResume when the ringer mode is not normal, so no beep is prepared or played.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;

	private CommonTopBar mTopBar;
	private AutoLinkTextView mCannotFindQRCode;

	private ModelBindDeviceManager mModelBindDeviceManager;

	private BindCallBack mBindCallback;

	//已存在在宜家中的设备
	private List<BindHomeDevice> mHomeDeviceList;

	/**
	 * Devices reported by the broadcast scan, kept unique by SN through findBroadDevice.
	 */
	List<BindBroadcastDevice> mBroadcastDeviceList;

	private LoadingView mLoadingView;

	private String mHomeId;//点击添加设备按钮的当前家庭Id
	private String mUserId;

	/**
	 * Last accepted code; restartScanDelayed sets it to an empty string, which makes REFRESH_DATA
	 * skip the SSID match.
	 */
	private String mQRCode;

	/**
	 * When true the activity only checks that the code's SSID equals mDeviceSSID and returns the
	 * code as its result, and no broadcast scan is started.
	 */
	private boolean mOnlyGetQRCode = false;

	private String mDeviceSSID;

	/**
	 * mIsMSC is set by the second code type; mMscBrodcastTimes then counts REFRESH_DATA rounds,
	 * and after three rounds with no broadcast match the flow moves on to configuration.
	 */
	private boolean mIsMSC = false;
	private int mMscBrodcastTimes = 0;
	private static final int MSC_BROADCAST_TIMES = 3;

	/**
	 * Router details from the launching intent, forwarded to whichever screen comes next.
	 */
	private String mRouterSSID;
	private String mRouterPassword;
	private String mRouterCapabilities;

	private QRCodeManager mQRCodeManager;
	private ArrayList<DataHome> mHomeList = null;

	/**
	 * Created on the main thread's looper, so scan callbacks that post here update the loading
	 * view and navigate on that thread.
	 */
	private Handler mMainHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SHOW_PROGRESS:

					break;
				case DIMISS_PROGRESS:
					HelperLog.i(TAG, "dimiss progress main handler call.");
					stopLoading();

					break;
				case REFRESH_DATA:
					HelperLog.i(TAG, "REFRESH_DATA BroadcastDeviceList = " + mBroadcastDeviceList);

					// The SSID taken from the current code is compared case-insensitively with
					// every broadcast device; the first match stops both scans, opens
					// broadcast-device binding and returns before the MSC counter is touched.
					if(!TextUtils.isEmpty(mQRCode)) {
						String SSID = mModelBindDeviceManager.getSSIDFromQRCode(mQRCode);
						HelperLog.i(TAG, "REFRESH_DATA SSID = " + SSID);
						if(mBroadcastDeviceList != null && ! TextUtils.isEmpty(SSID)) {
							for(BindBroadcastDevice bd: mBroadcastDeviceList) {
								if(bd.deviceSSID.equalsIgnoreCase(SSID)) {
									stopFindDevice();
									stopBroadcast();

									HelperLog.i(TAG, "find device in router : " + bd.deviceSSID);

									Intent intent = new Intent();
									intent.putExtra("qrCode", mQRCode);
									intent.putExtra("broadcastDevice", bd);
									goToBindBroadcastDevice(intent);
									return;
								}
							}
						}
					}

					// Example: after an MSC code, three REFRESH_DATA messages without a match
					// raise the count to 3, which resets it to 0 and opens configuration with
					// configType 2.
					if (mIsMSC) {
						++mMscBrodcastTimes;
					}

					if (mMscBrodcastTimes >= MSC_BROADCAST_TIMES) {
						mMscBrodcastTimes = 0;

						stopFindDevice();
						stopBroadcast();

						Intent intent = new Intent();
						intent.putExtra("qrCode", mQRCode);
						intent.putExtra("isMSC", true);
						intent.putExtra("routerSSID", mRouterSSID);
						intent.putExtra("routerPassword", mRouterPassword);
						intent.putExtra("routerCapabilities", mRouterCapabilities);
						intent.putExtra("deviceSSID", mModelBindDeviceManager.getSSIDFromQRCode(mQRCode));
						intent.putExtra("configType", 2);
						goToConfigure(intent);
					}

					break;
				default:
					break;
			}
		}
	};

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_capture);
		initialize();
	}

	private void initialize(){
		dataInitialization();
		viewInitialization();
	}

	private void dataInitialization(){
		mModelBindDeviceManager = ModelBindDeviceManager.getInstance();
		// Both lists exist before the async callbacks below can read or add to them.
		mBroadcastDeviceList = new ArrayList<>();
		mHomeDeviceList = new ArrayList<>();

		mHomeId = getIntent().getStringExtra("homeId");
		mUserId = getIntent().getStringExtra("userId");

		mOnlyGetQRCode = getIntent().getBooleanExtra("onlyGetQRCode", false);
		mRouterSSID = getIntent().getStringExtra("routerSSID");
		mRouterPassword = getIntent().getStringExtra("routerPassword");
		mRouterCapabilities = getIntent().getStringExtra("routerCapabilities");
		mDeviceSSID = getIntent().getStringExtra("deviceSSID");

		mQRCodeManager = new QRCodeManager();

		// getAccountDevice replaces mHomeDeviceList when its request finishes.
		getAccountDevice();
		if(!mOnlyGetQRCode) {
			initBroadcastDevices();
		}
	}

	private void viewInitialization(){
		mCannotFindQRCode = (AutoLinkTextView)findViewById(R.id.cannot_find_qrcode_textView);
		mCannotFindQRCode.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToHelp();
			}
		});
		mCannotFindQRCode.setAutoLinkText(getString(R.string.bind_device_cannot_find_qrcode));
		initTopBar(getString(R.string.titlebar_scan));
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		mLoadingView = (LoadingView)findViewById(R.id.scan_loading_view);

		//设置 加载显示界面 宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Loading view takes 60% of the screen width; for example 1080 px gives 648.0000000000001,
		// which the int cast turns into 648.
		mLoadingView.getLayoutParams().width = (int) (dm.widthPixels * 0.6000000000000001);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	/**
	 * Linear search by SN; the argument must be non-null because SN.equals is called on it.
	 */
	private boolean findBroadDevice(String SN) {
		if(mBroadcastDeviceList != null) {
			for(BindBroadcastDevice bd: mBroadcastDeviceList) {
				if(SN.equals(bd.SN)) {
					return true;
				}
			}
		}
		return false;
	}

	private void initTopBar(String title){
		if(mTopBar == null){
			mTopBar = (CommonTopBar)findViewById(R.id.topBar);
		}
		if(mTopBar != null){
			mTopBar.setTitle(title);
			mTopBar.setBgTransable();
			mTopBar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
				@Override
				public void leftClick() {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * Opens the web page activity with a type extra of 7 and waits for its result under HELP_CODE.
	 */
	private void goToHelp(){
		//跳转到帮助界面
		Intent intent = new Intent(this, ActivityWebView.class);
		intent.putExtra("type", 7);
		startActivityForResult(intent, HELP_CODE);
	}

	@Override protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// With a surface already present the camera opens now; otherwise this activity registers
		// as the holder callback and surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * quitSynchronously stops the decode handler before closeDriver releases the camera, and
	 * nulling it lets initCamera build a fresh one later.
	 */
	@Override protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override protected void onDestroy() {
		HelperLog.i(TAG, "onDestroy.");
		// The broadcast scan is started only outside only-code mode, so it is stopped only then.
		if(!mOnlyGetQRCode) {
			stopBroadcast();
		}

		stopLoading();
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void stopBroadcast() {
		HelperLog.i(TAG, "--> stopBroadcast.");
		// Dropping queued REFRESH_DATA messages keeps a result that already arrived from
		// navigating after the scan is stopped.
		mMainHandler.removeMessages(REFRESH_DATA);

		mModelBindDeviceManager.stopScanDeviceInWifi();
	}

	/**
	 * The top bar's left button also routes here, so both back paths run cancel.
	 */
	@Override public void onBackPressed() {
		super.onBackPressed();
		cancel();
	}

	private void startLoading(String loadingString) {
		mLoadingView.setMessage(loadingString);
		mLoadingView.show();
	}

	private void stopLoading() {
		mLoadingView.dismiss();
	}

	/**
	 * Dismisses loading, stops the MSC packet and Wi-Fi scans, shows a toast, resets the
	 * inactivity timer, then either ends with RESULT_CANCELED in only-code mode or opens WLAN
	 * selection.
	 */
	private void cancel() {
		mMainHandler.sendEmptyMessage(DIMISS_PROGRESS);

		mModelBindDeviceManager.stopMscPacket();
		mModelBindDeviceManager.stopScanWifiList();

		Intent resultIntent = new Intent();
		this.setResult(RESULT_CANCELED, resultIntent);

		Toast.makeText(getApplicationContext(), getString(R.string.no_scan_result), Toast.LENGTH_SHORT).show();
		hasSurface = false;
		inactivityTimer.shutdown();
		inactivityTimer = new InactivityTimer(this);

		if (mOnlyGetQRCode) {
			stopFindDevice();
			setResult(RESULT_CANCELED);
			finish();
		} else {
			goToSelectWlan();
		}
	}

	/**
	 * Records activity, then shuts the timer down and makes a new one; each goTo method except
	 * goToBindFailed calls this before leaving.
	 */
	private void callOnSuccess() {
		inactivityTimer.onActivity();
		hasSurface = false;
		inactivityTimer.shutdown();
		inactivityTimer = new InactivityTimer(this);
	}

	/**
	 * 检查该设备是否存在于当前的家庭中。
	 * @param sn
	 * @return
	 */
	private boolean containsDevice(String sn) {
		// An empty list answers false without looping; otherwise the first SN match returns true,
		// and sn must be non-null.
		if(mHomeDeviceList.size() != 0){
			boolean isHas = false;
			for(BindHomeDevice device : mHomeDeviceList){
				if(sn.equals(device.SN)){
					isHas = true;
					HelperLog.i(TAG, "find device in family : " + device.toString());
					return isHas;
				}
			}
			return isHas;
		}
		return false;
	}

	/**
	 * Resets the round budget, shows loading and starts a Wi-Fi list scan in which each onFinish
	 * uses up one round.
	 */
	private void findDevice(final String SSID) {
		HelperLog.i(TAG, "findDevice -> SSID = " + SSID);
		// 这边需要设定重试次数
		scanRemainTimes = SCAN_TIMES;
		// A device type of 16 from BindDeviceUtils selects the alternate loading text.
		String loadingString = BindDeviceUtils.getDeviceType(SSID) == 16 ? getString(R.string.scan_loading_power_socket) : getString(R.string.scan_loading);
		startLoading(loadingString);
		mModelBindDeviceManager.startScanWifiList(new ModelCallback() {
			@Override
			public void onStart() {}

			@Override
			public void onFinish(ModelData data) {
				--scanRemainTimes;
				HelperLog.i(TAG, "find device onFinish, remainTimes=" + scanRemainTimes);
				if (0 == scanRemainTimes) {
					isScanTimeout = true;
					HelperLog.i(TAG, "scan ap timeout");
					handleTimeout();
					return;
				}
				@SuppressWarnings("unchecked")
				List<BindScanResult> bindScanResults = (List<BindScanResult>) data.data;
				if(bindScanResults.size()>0) {
					for (int index=0; index<bindScanResults.size(); ++index) {
						// The first access point whose SSID matches case-insensitively stops both
						// scans and opens configuration with configType 0.
						if(bindScanResults.get(index).getSSID().equalsIgnoreCase(SSID)){
							HelperLog.i(TAG, "find ap : " + bindScanResults.get(index).getSSID());
							stopFindDevice();
							stopBroadcast();

							Intent intent = new Intent();
							intent.putExtra("qrCode", mQRCode);
							intent.putExtra("deviceSSID", bindScanResults.get(index).getSSID());
							intent.putExtra("configType", 0);
							goToConfigure(intent);
							break;
						}
					}
				}
			}

			@Override
			public void onError(int errorcode, String errorMsg) {
				// A scan error stops the search, shows a toast and resumes decoding after
				// SCAN_DELAY.
				HelperLog.e(TAG, "find device failed : " + errorMsg);
				stopFindDevice();
				MToast.show(ActivityBindCapture.this, getString(R.string.scan_loading_failed));
				restartScanDelayed(SCAN_DELAY);
			}
		});
	}

	/**
	 * Dismissal goes through mMainHandler so it runs on the main looper whichever thread calls
	 * this.
	 */
	private void stopFindDevice() {
		HelperLog.i(TAG, "stop find device");
		mMainHandler.sendEmptyMessage(DIMISS_PROGRESS);
		mModelBindDeviceManager.stopScanWifiList();
	}

	private void handleTimeout() {
		HelperLog.i(TAG, "handle timeout");
		// Only acts while the flag is set and clears it first, then opens the failure screen with
		// FIND_AP_FAILED and resets the timer.
		if (isScanTimeout) {
			isScanTimeout = false;
			HelperLog.e(TAG, "find device failed");
			stopFindDevice();
			stopBroadcast();
			inactivityTimer.onActivity();
			goToBindFailed(BindErrorCode.FIND_AP_FAILED);

			hasSurface = false;
			inactivityTimer.shutdown();
			inactivityTimer = new InactivityTimer(this);
		}
	}

	private void restartScanDelayed(int delayMS) {
		stopFindDevice();

		// Clearing the code keeps any pending REFRESH_DATA from matching against the rejected
		// code.
		mQRCode = "";
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// handler is null after onPause, in which case nothing restarts here.
				if (null != handler) {
					handler.restartPreviewAndDecode();
				}
			}
		}, delayMS);
	}

	private void initBroadcastDevices() {
		HelperLog.i(TAG, "start broadcast");

		mModelBindDeviceManager.startScanDeviceInWifi(new ModelCallback() {
			@Override
			public void onStart() {}

			@Override
			public void onFinish(ModelData data) {
				HelperLog.i(TAG, "broadcast device success");
				@SuppressWarnings("unchecked")
				List<BindBroadcastDevice> deviceList = (List<BindBroadcastDevice>) data.data;
				// Only devices with an SN not already listed are added, so repeated broadcasts do
				// not duplicate entries before REFRESH_DATA checks them.
				for (BindBroadcastDevice device : deviceList) {
					HelperLog.i(TAG, "broadcast: deviceSSID= " + device.deviceSSID + " SN= " + device.SN);
					if(!findBroadDevice(device.SN)) {
						HelperLog.i(TAG, "broadcast: add deviceSn " + device.SN);
						mBroadcastDeviceList.add(device);
					}
				}

				mMainHandler.sendEmptyMessage(REFRESH_DATA);
			}

			@Override
			public void onError(int errorcode, String errorMsg) {
				HelperLog.e(TAG, "broadcast device failed : " + errorMsg);
				stopFindDevice();
				MToast.show(ActivityBindCapture.this, getString(R.string.scan_loading_failed));
				restartScanDelayed(SCAN_DELAY);
			}
		});
	}

	/**
	 * A valid barcode has been found, so give an indication of success and handle the result.
	 *
	 * @param barcode the bitmap for the result
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		HelperLog.i(TAG, "handle decode and mOnlyGetQRCode = " + mOnlyGetQRCode);

		// Feedback is given before the code is examined, so rejected codes beep too.
		playBeepSoundAndVibrate();

		String resultString = rawResult.getText();
		// The manager's configuration type picks one of four branches; any other value returns
		// without restarting decoding here.
		if(mModelBindDeviceManager.getConfigureTypeByQRCode(resultString) == 6101){//AP设备配置 AP --------条码

			HelperLog.i(TAG, "QRCode is Midea QRcode: " + resultString);
			mQRCode = resultString;
			// In only-code mode the code is accepted only if its SSID equals mDeviceSSID
			// case-insensitively, and it is returned in the "result" extra.
			if(mOnlyGetQRCode){
				String getSSID = mModelBindDeviceManager.getSSIDFromQRCode(mQRCode);
				if(! TextUtils.isEmpty(getSSID) && getSSID.equalsIgnoreCase(mDeviceSSID)) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("result",mQRCode);
					setResult(RESULT_OK,resultIntent);
					this.finish();
				} else {
					MToast.show(this, getString(R.string.bind_device_can_not_find_device));
					restartScanDelayed(SCAN_DELAY);
				}
			} else {
				findDevice(mModelBindDeviceManager.getSSIDFromQRCode(mQRCode));
			}
		}else if(mModelBindDeviceManager.getConfigureTypeByQRCode(resultString) == 6102){//MSC设备配置 MSC --------条码

			HelperLog.i(TAG, "QRCode is MSC QRcode: " + resultString);
			mQRCode = resultString;
			if(mOnlyGetQRCode){
				String getSSID = mModelBindDeviceManager.getSSIDFromQRCode(mQRCode);
				if(! TextUtils.isEmpty(getSSID) && getSSID.equalsIgnoreCase(mDeviceSSID)) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("result",mQRCode);
					setResult(RESULT_OK,resultIntent);
					this.finish();
				} else {
					MToast.show(this, getString(R.string.bind_device_can_not_find_device));
					restartScanDelayed(SCAN_DELAY);
				}
			} else {
				// This type starts no Wi-Fi search; it marks the MSC flow so REFRESH_DATA rounds
				// count toward configType 2, and takes the SSID from BindDeviceUtils for the
				// loading text.
				mIsMSC = true;
				isScanTimeout = true;
				String loadingString = BindDeviceUtils.getDeviceType(BindDeviceUtils.getSSIDFromQRCode(mQRCode)) == 16 ? getString(R.string.scan_loading_power_socket) : getString(R.string.scan_loading);
				startLoading(loadingString);
			}
		}else if(mModelBindDeviceManager.getConfigureTypeByQRCode(resultString) == 6103){//京东条码
			HelperLog.i(TAG, "QRCode is JD QRcode: " + resultString);
			// This type is refused in only-code mode; otherwise the broadcast scan stops and the
			// AP device list opens with the flag set by goToAPDeviceList.
			if(mOnlyGetQRCode){
				MToast.show(this, getString(R.string.bind_device_can_not_find_device));
				restartScanDelayed(SCAN_DELAY);
				return;
			} else {
				stopBroadcast();
				Intent intent = new Intent();
				intent.putExtra("isJDQRCode", true);
				goToAPDeviceList();
			}
		}else if(mModelBindDeviceManager.getConfigureTypeByQRCode(resultString) == 6104){

			// This type is always refused and decoding resumes after SCAN_DELAY.
			MToast.show(this, getString(R.string.bind_device_can_not_find_device));
			restartScanDelayed(SCAN_DELAY);
			return;
		}
	}

	/**
	 * If the driver fails to open, the method returns before a handler exists, so no decoding runs
	 * until a later attempt succeeds.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			// 相机无法打开
			return;
		}
		if (handler == null) {
			handler = new BindCaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override public void surfaceCreated(SurfaceHolder holder) {
		// The guard ensures the camera opens once per created surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * May return null while the camera is closed or failed to open.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 设置扫描所需声音
	 */
	private void initBeepSound() {
		// Built only once and only when beeping is on; if prepare fails mediaPlayer stays null and
		// playBeepSoundAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 播放提示音并振动
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for VIBRATE_DURATION, 200 ms.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding lets the next start play the beep from its beginning.
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * 获取该账户下的设备
	 */
	private void getAccountDevice(){
		mModelBindDeviceManager.getAllDeviceList(new ModelCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish(ModelData data) {
				@SuppressWarnings("unchecked")
				List<BindHomeDevice> deviceList = (List<BindHomeDevice>)data.data;
				mHomeDeviceList = deviceList;
			}

			@Override
			public void onError(int errorcode, String errorMsg) {
			}
		});
	}

	private void goToConfigure(Intent intent){
		HelperLog.logi(TAG,"跳转到配置");
		callOnSuccess();
		// The router extras are added to whatever the caller already put in the intent,
		// overwriting matching keys with the same fields.
		intent.setClass(this, ActivityBindDeviceConfigure.class);
		intent.putExtra("routerSSID", mRouterSSID);
		intent.putExtra("routerPassword", mRouterPassword);
		intent.putExtra("routerCapabilities", mRouterCapabilities);
		startActivity(intent);

		stopFindDevice();
		finish();
	}

	private void goToSelectWlan(){
		HelperLog.logi(TAG, "跳转到选择网络");
		callOnSuccess();
		Intent intent = new Intent(this, ActivityBindDeviceSelectWLAN.class);
		startActivity(intent);
		finish();
	}

	private void goToAPDeviceList(){
		HelperLog.logi(TAG, "跳转到AP设备列表");
		callOnSuccess();
		Intent intent = new Intent(this, ActivityBindAPDeviceList.class);
		intent.putExtra("isJDQRCode", true);
		intent.putExtra("routerSSID", mRouterSSID);
		intent.putExtra("routerPassword", mRouterPassword);
		intent.putExtra("routerCapabilities", mRouterCapabilities);
		startActivity(intent);

		stopFindDevice();
		finish();
	}

	private void goToBindBroadcastDevice(Intent intent) {
		HelperLog.logi(TAG, "跳转到添加已配置");
		callOnSuccess();
		intent.setClass(ActivityBindCapture.this, ActivityBindBroadcaseDeviceConfigure.class);
		startActivity(intent);
		stopFindDevice();
		finish();
	}


	private void goToBindFailed(BindErrorCode bindErrorCode){
		HelperLog.logi(TAG,"跳转到失败界面");
		// Uses the application context and passes mHomeId along with the error code to the failure
		// screen.
		Intent intent = new Intent(this.getApplicationContext(), ActivityBindDeviceFailed.class);

		HelperLog.e(TAG,"goToBindFailed : " + intent.toString() + "  context= " + this.getApplicationContext().getClass().getSimpleName());

		intent.putExtra("bindErrorCode", bindErrorCode);
		intent.putExtra("homeId",mHomeId);
		startActivity(intent);

		stopFindDevice();
		finish();
	}
}
