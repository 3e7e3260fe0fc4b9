/*
 * Lets the user check a device's Wi-Fi module firmware against the server and upgrade it over the
 * local network. For a device that is not yet configured, the phone first joins the device's own
 * access point, finds the device by UDP broadcast scan, reads its firmware version over TCP, then
 * rejoins the router that was active at start. Button clicks, download broadcasts and connectivity
 * broadcasts all post what-codes to mHandler, which drives the next step, so most work runs as a
 * chain of messages rather than direct calls. An upgrade sends a TCP upgrade command and, at the
 * same time, serves the downloaded file from a local TFTP socket; a success result leads to a
 * reboot command.
 */
package com.branoro.ai.appliances.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.common.Runner;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.datas.DataDeviceWifiFirmwareVersion;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.models.ModelBindDeviceManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelDeviceManager;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.HttpDownLoader;
import com.branoro.ai.appliances.utilitys.TftpServer;
import com.branoro.ai.appliances.utilitys.WifiFirmwareUpgradeDialog;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.appliances.views.MideaDialog;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanWifiFirmwareUpgradeRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetLanWifiFirmwareUpgradeResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetWifiFirmwareRebootRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetWifiFirmwareVersionRequest;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataBodyNetWifiFirmwareVersionResponse;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.Util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Intent extras read in onCreate: "device_is_unconfigured", "device_name", then either "device_ap"
 * (a ScanResult) or "broadcast_device" (a BindBroadcastDevice), depending on the flag.
 */
public class ActivityWifiFirmwareVersionDetail extends ActivityMBase {
	/**
	 * Key used for the DataUpdateVersion in download broadcasts and in the saved instance state.
	 */
	public static final String INTENT_VERSIONID = "versionInfo";

	/**
	 * Values stored in mUpdateInfo.mAppType; the receiver compares them to send a broadcast to the
	 * download branch or the upgrade branch.
	 */
	public static final String TYPE_DOWNLOAD_FIRMWARE = "0x1234";
	public static final String TYPE_UPGRADE_FIRMWARE = "0x5678";

	// the port the appliance sends its TFTP read request to; a setting, 6999 by default
	public static final int TFTP_SERVER_PORT = Integer.getInteger("appliances.tftp.port", 6999);
	// use QCom chipset setup by default
	public static final String FIRMWARE_FILENAME_QCOM = "ota_appliances.bin";
	// use MARVELL chipset setup if needed
	public static final String FIRMWARE_FILENAME_MARVELL = "ota_055901.bin";
	/**
	 * Unlike the test in isMarvellChipset, which compares the hardware code with 5901.
	 */
	private static final int MARVELL_CHIPSET = 55901;
	/**
	 * In milliseconds (60 s); used both as the TCP upgrade-command timeout and as the UDP receive
	 * timeout while waiting for the device's first TFTP packet.
	 */
	public static final int UPGRADE_FIRMWARE_TIMEOUT = 60*1000;

	private final String TAG = "ActivityWifiFirmwareVersionDetail";
	private BindBroadcastDevice mBroadcastDevice;
	private LinearLayout mLinearLayout;
	private TextView mTVVersionId, mTVVersionSize, mTVUpdateTime, mTVContentDetail, mTVProgress;
	private Button mBtnUpdate;
	private CommonTopBar mTopBar;
	private View mPblayout;
	private ProgressBar mPb;
	private boolean mIsUnconfiguredDevice;
	private ScanResult mUnconfiguredDevice;
	private ProgressDialog	mProgressDialog;

	//define state of activity
	private final int CONNECT_DEVICE_FAILED = 0;
	/**
	 * What-codes for mHandler. They only need to be distinct from each other, not in sequence;
	 * RECONNECT_WAN_WIFI_FAILED has no sender in this class.
	 */
	private final int CONNECT_DEVICE_OK = 1;
	private final int CONNECTING_DEVICE = 2;
	private final int GET_DEVICE_INFO_FAILED = 3;
	private final int GET_DEVICE_INFO_OK = 4;
	private final int GETTING_DEVICE_INFO = 5;
	private final int GET_WIFI_VERSION_FAILED = 8;
	private final int GET_WIFI_VERSION_OK = 6;
	private final int GETTING_WIFI_VERSION = 7;
	private final int WIFI_UPGRADE_FAILED = 10;
	private final int WIFI_UPGRADE_OK = 9;
	private final int FIRMWARE_DOWNLOADING = 11;
	private final int FIRMWARE_DOWNLOAD_OK = 12;
	private final int FIRMWARE_DOWNLOAD_FAILED = 13;
	private final int FIRMWARE_UPGRADING = 14;
	private final int FIRMWARE_UPGRADE_OK = 15;
	private final int FIRMWARE_UPGRADE_FAILED = 16;
	private final int RECONNECT_WAN_WIFI_FAILED = 17;
	private final int RECONNECT_MIDEA_WIFI_FAILED = 18;
	private final int RECONNECT_WAN_WIFI_OK = 19;
	private final int RECONNECT_MIDEA_WIFI_OK = 20;
	private final int REBOOT_DEVICE_WIFI_OK = 21;
	private final int REBOOT_DEVICE_WIFI_FAILED = 22;
	/**
	 * Maps the numeric upgrade results 0 and 100–108 to readable text.
	 */
	public enum UpgradeErrorCode{
		UPGRADE_OK(0, "SUCCESS"),//升级成功
		UPGRADE_UNKOWN(100,"Unkown result"), //未知原因
		UPGRADE_NOT_FOUND(101,"Firmware can not be found"), //未找到固件
		UPGRADE_DOWNLOAD_ERROR(102,"Firmware download error"),//下载错误
		UPGRADE_CHECKSUM_ERROR(103,"Firmware checksum is invalid"),//固件校验错误
		UPGRADE_TFTP_TIMEOUT(104,"TFTP transfer timeout"),//TFTP超时错误
		UPGRADE_FILENAME_INVALID(105,"Firmware file name is invalid"),//固件名非法错误
		UPGRADE_PROTOCOL_UNSUPPORT(106,"Protocol is unsupport"),//协议不支持
		UPGRADE_INVALID_PART_INDEX(107,"Part index is invalid"),//固件索引非法
		UPGRADE_IMAGE_HDR_ERROR(108,"IMAGE_HDR error");//IMAGE_HDR错误

		private int mErrorCode;
		private String mContent;

		UpgradeErrorCode(int errorCode, String content) {
			this.mErrorCode = errorCode;
			this.mContent = content;
		}

		/**
		 * Linear scan over values(); returns null when no constant has the given code, for example
		 * 109.
		 */
		public static UpgradeErrorCode getUpgradeErrorCodeEntity(int errorCode) {
			UpgradeErrorCode error = null;
			for(UpgradeErrorCode ErrorCode : UpgradeErrorCode.values()) {
				if (ErrorCode.getErrorCode() == errorCode) {
					error = ErrorCode;
					break;
				}
			}
			return error;
		}

		public int getErrorCode() {
			return mErrorCode;
		}

		public String getContent() {
			return mContent;
		}

		/**
		 * Wraps the text under the key "msg", so it can be attached to a Message or Intent.
		 */
		public Bundle getBundle() {
			Bundle bundle = new Bundle();
			bundle.putString("msg", getContent());
			return bundle;
		}

		@Override
		public String toString() {
			return "errorCode=" + mErrorCode + ", content='" + mContent + "'}";
		}
	}

	/**
	 * Progress dialog whose back key also returns the phone to the router and closes the screen.
	 * The context must be this activity, because onBackPressed casts it back; showProgress always
	 * passes this.
	 */
	public class MyProgressDialog extends ProgressDialog
{
	 private Context myContext = null;
	 public MyProgressDialog(Context context) {
		super(context);
		myContext = context;
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		myContext = context;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// reconnectRouter runs before finish so an unconfigured-device session does not leave the
		// phone on the device's access point.
		ActivityWifiFirmwareVersionDetail awf = (ActivityWifiFirmwareVersionDetail)myContext;
		awf.reconnectRouter();
		awf.finish();
	}
}

	/**
	 * Set in onCreate; used as the OK action of the upgrade-success dialog, so it sends the reboot
	 * command and closes the screen.
	 */
	DialogInterface.OnClickListener mClickToReboot = null;

	/**
	 * Download/upgrade progress record shared with HttpDownLoader and the broadcast receiver;
	 * saved and restored across instance-state changes.
	 */
	private DataUpdateVersion mUpdateInfo = new DataUpdateVersion();
    /**
     * Captured in onCreate before any network switch, so it always names the router to return to.
     */
    private WifiInfo mCurRouterWifiInfo = null;
    /**
     * Set once the phone is on the device's access point; stays null until then, which makes
     * reconnectMideaAP return false.
     */
    private WifiInfo mCurMideaWifiInfo = null;
    private WifiManager mWifiManager= null;
    /**
     * Filled by the version reply; it drives getBodyData, the firmware file name and the chipset
     * test.
     */
    private DataDeviceWifiFirmwareVersion mWifiCurVersion = new DataDeviceWifiFirmwareVersion();
    /**
     * Null until the server check succeeds; startDownloadFirmware returns early while it is null.
     */
    private DataDeviceWifiFirmwareVersion mWifiNewVersion = null;
    /**
     * Set while waiting for the router to come back before a server check; the connectivity
     * receiver acts on a router connection only while it is true.
     */
    private boolean mIsInCheckingVersion = false;
    /**
     * Set while waiting for the device's access point before an upgrade; cleared at the start of
     * startUpgradeFirmware so later connectivity events do not start a second upgrade.
     */
    private boolean mIsUpgradding = false;

	/**
	 * Example: functionCode 0x05 with hardwareCode 5901 gives true; any other pair, such as 0x05
	 * with 5902, gives false and selects the QCom file name.
	 */
	private boolean isMarvellChipset(int functionCode, int hardwareCode) {
		return functionCode == 0x05 && hardwareCode == 5901;
	}

	private String getFirmwareFilename(int functionCode, int hardwareCode) {
		return isMarvellChipset(functionCode, hardwareCode) ?
				FIRMWARE_FILENAME_MARVELL : FIRMWARE_FILENAME_QCOM;
	}

	/**
	 * Handles two kinds of broadcast: connectivity changes, which finish a pending network switch,
	 * and the "download.recevice.*" actions sent about downloads, which carry a DataUpdateVersion
	 * in a bundle.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// A change only counts when Wi-Fi is fully up and the network id matches the
					// saved router or the saved device access point; broadcasts while switching,
					// or for other networks, are ignored.
					int curNetId = mWifiManager.getConnectionInfo().getNetworkId();
					if(isWifiConnected() && (curNetId == mCurRouterWifiInfo.getNetworkId() ||
							(mCurMideaWifiInfo != null && curNetId == mCurMideaWifiInfo.getNetworkId()))) {
						HelperLog.i(TAG, "wifi connected: " + curNetId + " SSID: "
								+ mWifiManager.getConnectionInfo().getSSID());
						// The device-AP case is checked first; each case also needs its own
						// pending flag, so an ordinary reconnect with no pending step posts
						// nothing.
						if(mIsUpgradding && mCurMideaWifiInfo != null &&
								curNetId == mCurMideaWifiInfo.getNetworkId()) {
							HelperLog.i(TAG, "upgrading,switch to midea AP ok");
							mHandler.sendEmptyMessage(RECONNECT_MIDEA_WIFI_OK);
						}
						else if(mIsInCheckingVersion && curNetId == mCurRouterWifiInfo.getNetworkId()) {
							HelperLog.i(TAG, "checking version,switch to wan AP ok");
							mHandler.sendEmptyMessage(RECONNECT_WAN_WIFI_OK);
						}

					}
			} else {
				Bundle bundle = intent.getBundleExtra(INTENT_VERSIONID);
				DataUpdateVersion updateAppInfo = bundle.getParcelable(INTENT_VERSIONID);
				// A broadcast is taken only when its app type matches the current step (download
				// or upgrade); it then overwrites the local progress record.
				if (mUpdateInfo.mAppType.equalsIgnoreCase(updateAppInfo.mAppType)) {
					mUpdateInfo.save(updateAppInfo);
					if (updateAppInfo.mAppType.equals(TYPE_DOWNLOAD_FIRMWARE)) {
						// Intent is wifi firmware download
						if ("download.recevice.complete".equals(action)) {
							HelperLog.i(TAG, "download firmware completed: " + mUpdateInfo.mFileName);
							// upgrade firmware
							if(mIsUnconfiguredDevice
									&& !isWifiConnected(mCurMideaWifiInfo.getSSID())) {
								mIsUpgradding = true;
								showProgress();
								mProgressDialog.setMessage(getString(R.string.firmware_connecting_device));
								reconnectMideaAP();
							}
							else {
								startUpgradeFirmware();
							}

						} else if ("download.recevice.error".equals(action)) {
							// download failed
							showStringMsg(R.string.download_fail);
						} else if ("download.recevice.sdcard.unmounted".equals(action)) {
							// sdcard not available
							showStringMsg(R.string.download_fail_sdcard_unmounted);
						}
						// update UI
						initUpdateButton4Download(mUpdateInfo, mBtnUpdate);
					} else {
						// Intent is wifi firmware upgrade
						if ("download.recevice.complete".equals(action)) {
							HelperLog.i(TAG, "upgrade firmware completed: " + mUpdateInfo.mFileName);
						} else if ("download.recevice.error".equals(action)) {
							// fail
							showStringMsg(R.string.firmware_upgrade_failed);
						}
						// display upgrade process
						initUpdateButton4Upgrade(mUpdateInfo, mBtnUpdate);
					}
				}
				// dismiss dialog
				dismissDialog();
			}
		}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wififirmware_version);

		//if device is unconfigured?
		Bundle bundle = getIntent().getExtras();
		// getExtras() must not be null here; the screen needs these extras to start.
		mIsUnconfiguredDevice = bundle.getBoolean("device_is_unconfigured");
		mUpdateInfo.mAppName = bundle.getString("device_name");
		// The progress dialog is shown before any handler message, because the first handler steps
		// call setMessage on it.
		showProgress();
		initViews();
		mTopBar.setTitle(mUpdateInfo.mAppName);

		IntentFilter filter = new IntentFilter();
		filter.addAction("download.recevice.complete");
		filter.addAction("download.recevice.progress");
		filter.addAction("download.recevice.error");
		filter.addAction("download.recevice.sdcard.unmounted");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// regist receiver for download app
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		mClickToReboot = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rebootWifiFirmware();
				finish();
			}
		};
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Read before connectMideaAP can move the phone, so it holds the router the user started
		// on.
		mCurRouterWifiInfo = mWifiManager.getConnectionInfo();
		if(mIsUnconfiguredDevice) {
			//connect midea wifi ,get base info(broadcast device) firstly
			mUnconfiguredDevice = (ScanResult) bundle.getParcelable("device_ap");
			// The message goes into the queue, so the dialog text is updated before the connection
			// result arrives.
			mHandler.sendEmptyMessage(CONNECTING_DEVICE);
			connectMideaAP();
		}
		else {
			//configured(have enter in wanlan network) device ,get broadcast device first
			mBroadcastDevice = (BindBroadcastDevice) bundle.getSerializable("broadcast_device");
			//get wifi current version
			mHandler.sendEmptyMessage(GETTING_WIFI_VERSION);
			getWifiFirmwareVersion();
		}
	}

	/**
	 * Ends the screen after building a short toast from the message.
	 */
	private void callOnFailure(String errMsg) {
		Toast.makeText(this,errMsg, 0);
		finish();
	}

	/**
	 * Finds the unconfigured device on the local network by UDP broadcast scan, matches it by
	 * SSID, and stores it in mBroadcastDevice so the TCP requests know its ip, port, type and id.
	 */
	private void getBaseInformation() {
		HelperLog.i(TAG, "start get base information");

        ModelBindDeviceManager.getInstance().startScanDeviceInWifi(new ModelCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(ModelData data) {
                CopyOnWriteArrayList<BindBroadcastDevice> deviceList = (CopyOnWriteArrayList<BindBroadcastDevice>) data.data;
                boolean isExists = false;
                // get broadcast device info
                for (BindBroadcastDevice broadcastDevice : deviceList) {
                    // Matched case-insensitively against the SSID of the access point passed in by
                    // the caller.
                    if (broadcastDevice.deviceSSID.equalsIgnoreCase(mUnconfiguredDevice.SSID)) {
                        // to get current device's info
						HelperLog.i(TAG, "UDP广播扫描设备 broadcast device  getBaseInformation: " + broadcastDevice);
                        isExists = true;
                        // deviceType is a hex string with a two-character prefix; for example
                        // "0x26" becomes 38 after substring(2) and base-16 parsing. Values above
                        // 0x7F wrap to a negative byte.
                        broadcastDevice.type = (byte) Integer
                                .parseInt(broadcastDevice.deviceType.substring(2), 16);
                        mBroadcastDevice = broadcastDevice;
                        break;
                    }
                }
                // The scan is stopped in both outcomes so it does not keep running after the first
                // result.
                ModelBindDeviceManager.getInstance().stopScanDeviceInWifi();
                if (isExists) {
                    // to check new version with current device
					mHandler.sendEmptyMessage(GET_DEVICE_INFO_OK);
                } else {
					// failed
					mHandler.sendEmptyMessage(GET_DEVICE_INFO_FAILED);
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                HelperLog.e(TAG, "UDP广播扫描设备失败：" + errorcode + " " + errorMsg);
				mHandler.sendEmptyMessage(GET_DEVICE_INFO_FAILED);
                ModelBindDeviceManager.getInstance().stopScanDeviceInWifi();
            }
        });
    }

    /**
     * Connects to the device's access point unless the phone is already on it. Either way,
     * mCurMideaWifiInfo is read from the current connection so later connectivity events can be
     * matched by network id.
     */
    private void connectMideaAP() {
		HelperLog.i(TAG, "start connect midea ap：" + mUnconfiguredDevice.SSID);

        if (isWifiConnected(mUnconfiguredDevice.SSID)) {
            // alread connected，to get connection info
			HelperLog.i(TAG, "midea ap connected already");
			mCurMideaWifiInfo = mWifiManager.getConnectionInfo();
			mHandler.sendEmptyMessage(CONNECT_DEVICE_OK);
        } else {
            // begin to connect when not matched
			ModelBindDeviceManager.getInstance().connectAPBySSID(mUnconfiguredDevice.SSID, "12345678",
                    "WPA", new ModelCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish(ModelData data) {
					HelperLog.i(TAG, "connect midea ap success");
					mCurMideaWifiInfo = mWifiManager.getConnectionInfo();
					mHandler.sendEmptyMessage(CONNECT_DEVICE_OK);
                }

                @Override
                public void onError(int errorcode, String errorMsg) {
                    HelperLog.e(TAG, "connect midea ap failed :" + errorcode + " " + errorMsg);
					mHandler.sendEmptyMessage(CONNECT_DEVICE_FAILED);
                }
            });
        }
    }

	/**
	 * Returns true when the phone is already on the saved router, otherwise the result of
	 * enableNetwork with disableOthers set, which only starts the switch. Completion shows up
	 * later as a connectivity broadcast; false means there was no saved router or the request was
	 * refused.
	 */
	private boolean reconnectRouter() {
		boolean ret = true;
		if(mCurRouterWifiInfo == null) {
				ret = false;
		}
		else {
			HelperLog.i(TAG, "try reconnect AP: ",mCurRouterWifiInfo.getSSID());
			if(mWifiManager.getConnectionInfo().getNetworkId() == mCurRouterWifiInfo.getNetworkId()) {
				HelperLog.i(TAG, "alread connected");
			}
			else {
				ret = mWifiManager.enableNetwork(mCurRouterWifiInfo.getNetworkId(),true);
				HelperLog.i(TAG,"reconnectRouter: return " + ret);
			}
		}
		return ret;
	}

	/**
	 * Same rules as reconnectRouter, but for the saved device access point; false before
	 * connectMideaAP has recorded it.
	 */
	private boolean reconnectMideaAP() {
		boolean ret = true;
		if(mCurMideaWifiInfo == null) {
			ret = false;
		}
		else {
			HelperLog.i(TAG, "try reconnect midea AP: ", mCurMideaWifiInfo.getSSID());
			if ((mWifiManager.getConnectionInfo().getNetworkId() == mCurMideaWifiInfo.getNetworkId())) {
				HelperLog.i(TAG, "alread connected");
			}
			else {
				ret = mWifiManager.enableNetwork(mCurMideaWifiInfo.getNetworkId(), true);
				HelperLog.i(TAG, "reconnectMideaAP: return " + ret);
			}
		}
		return ret;
	}

	/**
	 * True only when the Wi-Fi NetworkInfo is CONNECTED and the radio reports WIFI_STATE_ENABLED;
	 * either one alone is not enough.
	 */
	private boolean isWifiConnected() {
		boolean ret = true;
		NetworkInfo.State networkState = null;
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		networkState = wifiInfo.getState();
		int wifiState = mWifiManager.getWifiState();
		if (!(networkState == NetworkInfo.State.CONNECTED && wifiState == WifiManager.WIFI_STATE_ENABLED)) {
			HelperLog.i(TAG, "current wifi: " + mWifiManager.getConnectionInfo().getSSID()
					+" network state: " + networkState + " wifi state: " + wifiState);
			ret = false;
		} else {
			HelperLog.i(TAG, "Wifi enabled: " + mWifiManager.getConnectionInfo().getSSID());
		}
		return ret;
	}

	/**
	 * Also needs the current SSID to equal the given one. Quotes are stripped from both sides
	 * because WifiInfo.getSSID wraps names in double quotes, so "\"Home\"" and "Home" compare
	 * equal.
	 */
	private boolean isWifiConnected(String ssid) {
		boolean ret = true;
		HelperLog.i(TAG, "isWifiConnected :  " + ssid);
		NetworkInfo.State networkState = null;
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		networkState = wifiInfo.getState();
		int wifiState = mWifiManager.getWifiState();
		if (networkState == NetworkInfo.State.CONNECTED) {
			HelperLog.i(TAG, "netState equals CONNECTED");
		}
		if (!(networkState == NetworkInfo.State.CONNECTED && wifiState == WifiManager.WIFI_STATE_ENABLED)
					  || !ssid.replace("\"","").equals(mWifiManager.getConnectionInfo().getSSID().replace("\"","")))
		{
			HelperLog.i(TAG, "current wifi: " + mWifiManager.getConnectionInfo().getSSID()
					+ " network state: " + networkState + " wifi state: " + wifiState);
			ret = false;
		} else {
			HelperLog.i(TAG, "Wifi enabled: " + mWifiManager.getConnectionInfo().getSSID());
		}
		return ret;
	}

	/**
	 * Builds the version query sent over TCP from the scanned device's type, id, protocol and
	 * subtype, with message type 135 and an empty request body.
	 */
	private DataMessageAppliances getWifiFirmwareVersionData() {
		DataMessageAppliances data = new DataMessageAppliances(
				mBroadcastDevice.type,
				Util.decToHexString(mBroadcastDevice.deviceID),
				mBroadcastDevice.protocolVersion,
				mBroadcastDevice.deviceSubType,
				(short) 135
		);
		DataBodyNetWifiFirmwareVersionRequest body = new DataBodyNetWifiFirmwareVersionRequest();
		data.mDataBody = body;
		// A twelve-zero id is used in the message when the device id converts to null.
		if (data.mDeviceID == null) {
			data.mDeviceID = "000000000000";
		}
		HelperLog.i(TAG, "getWifiFirmwareVersion information data = deviceType:" + data.mDeviceType + " deviceId:" + data.mDeviceID + " protocol:" + data.mDeviceProtocol + " deviceSubType:" + data.mDeviceSubType + " messageType:" + data.mMessageType);
		return data;
	}

	/**
	 * Same header layout as the version query, with message type 130 and a reboot body.
	 */
	private DataMessageAppliances getWifiFirmwareRebootData() {
		DataMessageAppliances data = new DataMessageAppliances(
				mBroadcastDevice.type,
				Util.decToHexString(mBroadcastDevice.deviceID),
				mBroadcastDevice.protocolVersion,
				mBroadcastDevice.deviceSubType,
				(short) 130
		);
		DataBodyNetWifiFirmwareRebootRequest body = new DataBodyNetWifiFirmwareRebootRequest();
		data.mDataBody = body;
		if (data.mDeviceID == null)
		{
			data.mDeviceID = "000000000000";
		}
		return data;
	}

	/**
	 * Upgrade command with message type 136. Both chipset branches build the same body, and the
	 * body needs no parameters; the file itself goes over TFTP.
	 */
	private DataMessageAppliances getWifiLanUpgradeData() {
		DataMessageAppliances data = new DataMessageAppliances(
				mBroadcastDevice.type,
				Util.decToHexString(mBroadcastDevice.deviceID),
				mBroadcastDevice.protocolVersion,
				mBroadcastDevice.deviceSubType,
				(short) 136
		);
		DataBodyNetLanWifiFirmwareUpgradeRequest body ;
		if(isMarvellChipset(mWifiCurVersion.functionCode, mWifiCurVersion.hardwareAndProtocol)) {
			body = new DataBodyNetLanWifiFirmwareUpgradeRequest();
		}
		else {
			body = new DataBodyNetLanWifiFirmwareUpgradeRequest();
		}
		//not need to set body param
		data.mDataBody = body;
		if (data.mDeviceID == null)
		{
			data.mDeviceID = "000000000000";
		}
		return data;
	}

	private void rebootWifiFirmware() {
		HelperLog.i(TAG, "start rebootWifiFirmware");
		// Uses a 5-second timeout. Every outcome dismisses the progress dialog, and both handler
		// replies lead to reconnectRouter for unconfigured devices.
		TcpManager.getInstance().send(mBroadcastDevice.ip, mBroadcastDevice.port, 5000, getWifiFirmwareRebootData(), new RequestCallback<Bundle>() {
			@Override
			public void onComplete(final Bundle bundle) {
				dismissDialog();
				DataMessageAppliances response = (DataMessageAppliances) bundle.getSerializable("data");
				HelperLog.i(TAG, "rebootWifiFirmware  success : response = " + response.toString());
				try {
					mHandler.sendEmptyMessage(REBOOT_DEVICE_WIFI_OK);
				} catch (ClassCastException e) {
					HelperLog.e(TAG, "rebootWifiFirmware exception : " + e.toString());
					mHandler.sendEmptyMessage(GET_WIFI_VERSION_FAILED);
				}
			}

			@Override
			public void onError(MSmartError mSmartError) {
				dismissDialog();
				HelperLog.e(TAG, "rebootWifiFirmware information failed : " + mSmartError.getErrorCode() + " " + mSmartError.getErrorMsg());
				mHandler.sendEmptyMessage(REBOOT_DEVICE_WIFI_FAILED);
			}

		});
	}

	/**
	 * Sends the version query to the device's ip and port with a 5-second timeout. On a typed
	 * reply it copies function code, hardware code, week, year and version into mWifiCurVersion; a
	 * reply with a different body type becomes GET_WIFI_VERSION_FAILED.
	 */
	private void getWifiFirmwareVersion() {
		HelperLog.i(TAG, "start get getWifiFirmwareVersion " + mBroadcastDevice.ip + " "+ mBroadcastDevice.port);
		TcpManager.getInstance().send(mBroadcastDevice.ip, mBroadcastDevice.port, 5000, getWifiFirmwareVersionData(), new RequestCallback<Bundle>() {
			@Override
			public void onComplete(final Bundle bundle) {
				DataMessageAppliances response = (DataMessageAppliances) bundle.getSerializable("data");
				HelperLog.i(TAG, "getWifiFirmwareVersion information success : response = " + response.toString());
				try {
					DataBodyNetWifiFirmwareVersionResponse body = (DataBodyNetWifiFirmwareVersionResponse) response.mDataBody;
					HelperLog.i(TAG, "getWifiFirmwareVersion = " + body);
					mWifiCurVersion.functionCode = body.getFunctionCode();
					mWifiCurVersion.hardwareAndProtocol = body.getHardwareAndProtocol();
					mWifiCurVersion.release_weeks= body.getWeeks();
					mWifiCurVersion.release_year = body.getYear();
					mWifiCurVersion.version = body.getVersion();
					mHandler.sendEmptyMessage(GET_WIFI_VERSION_OK);
				} catch (ClassCastException e) {
					HelperLog.e(TAG, "getWifiFirmwareVersion exception : " + e.toString());
					mHandler.sendEmptyMessage(GET_WIFI_VERSION_FAILED);
				}

			}

			@Override
			public void onError(MSmartError mSmartError) {
				HelperLog.i(TAG, "getWifiFirmwareVersion information error : response = " + mSmartError.getErrorCode() + " " + mSmartError.getErrorMsg());
				mHandler.sendEmptyMessage(GET_WIFI_VERSION_FAILED);
			}

		});
	}



	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the record only when one was saved, so the initial empty record stays
		// otherwise.
		if (savedInstanceState != null && savedInstanceState.getParcelable(INTENT_VERSIONID) != null) {
			mUpdateInfo = (DataUpdateVersion) savedInstanceState.getParcelable(INTENT_VERSIONID);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable(INTENT_VERSIONID, mUpdateInfo);
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	private void initViews() {
		mTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mLinearLayout = (LinearLayout) findViewById(R.id.view);
		mTVVersionId = (TextView) findViewById(R.id.version);
		mTVVersionSize = (TextView) findViewById(R.id.size);
		mTVUpdateTime = (TextView) findViewById(R.id.update_time);
		mTVContentDetail = (TextView) findViewById(R.id.content_detail);
		mBtnUpdate = (Button) findViewById(R.id.btn_update);
		mPb = (ProgressBar) findViewById(R.id.pb);
		mPblayout = findViewById(R.id.pblayout);
		mTVProgress = (TextView) findViewById(R.id.text_progress);
	}

	/**
	 * to init UI
	 */
	private void initDatas(DataVersionInfo versionInfo) {
		// Fills the labels from a server version record.
		mTVVersionId.setText(getString(R.string.version, versionInfo.mVersionName));
		try {
			// A size that is not a number leaves the size label unchanged instead of stopping the
			// screen.
			mTVVersionSize.setText(getString(R.string.size, HttpDownLoader.convertKB2MB(Float.parseFloat(versionInfo.mSize))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Keeps the first 19 characters of the upload time; shorter or null values go through
		// unchanged.
		if (versionInfo.mUploadTime != null && versionInfo.mUploadTime.length() > 19)
		{
			versionInfo.mUploadTime = versionInfo.mUploadTime.substring(0, 19);
		}
		mTVUpdateTime.setText(getString(R.string.update_time, versionInfo.mUploadTime));
		mTVContentDetail.setText(mUpdateInfo.mAppName + "\n" + versionInfo.mDes);

	}

	/**
	 * Builds the comma-separated query sent to the server: 20 two-digit fields, the last with no
	 * trailing comma. The hardware code is split into hundreds and the remainder, so functionCode
	 * 5, hardware 5901, version 3, year 17, week 22 gives "05,59,01,03,17,22," followed by
	 * thirteen "00," and a final "00".
	 */
	public String getBodyData() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format("%02d,", mWifiCurVersion.functionCode));
		// The byte cast wraps quotients above 127, and %02d prints values over 99 with three
		// digits.
		buffer.append(String.format("%02d,", (byte)(mWifiCurVersion.hardwareAndProtocol/100)));
		buffer.append(String.format("%02d,", (byte)(mWifiCurVersion.hardwareAndProtocol%100)));
		buffer.append(String.format("%02d,", mWifiCurVersion.version));
		buffer.append(String.format("%02d,", mWifiCurVersion.release_year));
		buffer.append(String.format("%02d,", mWifiCurVersion.release_weeks));
		for(int i=0; i<13; i++)	{
			buffer.append(String.format("%02d,", 0x00));
		}
		buffer.append(String.format("%02d", 0x00));
		return buffer.toString();
	}

	/**
	 * to check new version on server
	 */
	private void checkFirmwareOnServer() {
		HelperLog.i(TAG, "checking new version on server");

		// Result 0 with a non-zero hasNewVersion offers the upgrade; result 0 with no new version
		// shows an up-to-date notice; any other result shows a generic failure.
		ModelDeviceManager.getInstance().checkDeviceWifiUpdate(
				getBodyData()
				, new ModelCallback() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish(ModelData data) {
						dismissDialog();
						if (data.result == 0) {
							DataDeviceWifiFirmwareVersion versionInfo = (DataDeviceWifiFirmwareVersion) data.data;
							HelperLog.i(TAG, "firmware version in server: " + versionInfo);
							mWifiNewVersion = versionInfo;
							if (versionInfo.hasNewVersion != 0) {
								// Passes half of framesOfFirmware to the dialog, for example 300
								// frames gives 150.
								WifiFirmwareUpgradeDialog upgradeDialog = new WifiFirmwareUpgradeDialog(ActivityWifiFirmwareVersionDetail.this,
										versionInfo.version, versionInfo.framesOfFirmware/2);
								upgradeDialog.show();
								upgradeDialog.setNegativeButton(new CMDialog.ButtonOnClickListener() {
									@Override
									public void buttonOnClickListener(View v) {
										HelperLog.i(TAG, "user don't want to upgrade");
									}
								});
								upgradeDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {
									@Override
									public void buttonOnClickListener(View v) {
										HelperLog.i(TAG, "begin to download firmware");
										startDownloadFirmware();
									}
								});
							} else {
								AlertDialog dialog = new AlertDialog.Builder(ActivityWifiFirmwareVersionDetail.this)
										.setTitle(R.string.tip)
										.setMessage(R.string.firmware_alread_new)
										.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create();
								dialog.show();
							}
						} else {
							dismissDialog();
							showStringMsg(R.string.get_info_failed);
						}
					}

					@Override
					public void onError(int errorcode, String errorMsg) {
						dismissDialog();
						showErrorMsg(errorcode, errorMsg, false);
						// Error 5007 shows the server's own message; all other codes show the
						// generic failure text.
						if(errorcode == 5007)
							showStringMsg(errorMsg);
						else
							showStringMsg(R.string.get_info_failed);
					}
				});
	}

	/**
	 * Only btn_update is handled. It shows the progress dialog and checks the server once the
	 * phone can reach it: at once if it is on the router, or after the router reconnect reported
	 * by the receiver.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_update:
				// only to check new version
				showProgress();
				// For an unconfigured device the phone may still be on the device's access point,
				// where the server cannot be reached.
				if(mIsUnconfiguredDevice && !isWifiConnected(mCurRouterWifiInfo.getSSID())) {
					mProgressDialog.setMessage(getString(R.string.firmware_connecting_router));
					mIsInCheckingVersion = true;
					// If the reconnect cannot even be requested, the pending flag is cleared so a
					// later router connection does not start a server check.
					if( !reconnectRouter() ) {
						HelperLog.e(TAG, "try to reconnect to ap failed: " + mCurRouterWifiInfo.getSSID());
						showStringMsg(R.string.firmware_connect_router_failed);
						mIsInCheckingVersion = false;
						dismissDialog();
					}
				}
				else {
					checkFirmwareOnServer();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		HelperLog.i(TAG, "onBackPressed");
		// The base call finishes the activity; the dialog is then closed so it does not outlive
		// the window.
		super.onBackPressed();
		dismissDialog();
		finish();
	}

	/**
	 * Does nothing unless the server check found a new version with a non-empty URL. It then swaps
	 * the button for the progress bar, sets the target file path and app type in mUpdateInfo, and
	 * starts the download.
	 */
	private void startDownloadFirmware() {
		HelperLog.i(TAG, "starting download firmware from server");
		if(mWifiNewVersion == null || mWifiNewVersion.hasNewVersion == 0 || mWifiNewVersion.firmwareUrl.isEmpty())
			return;
		mBtnUpdate.setVisibility(View.GONE);
		mPblayout.setVisibility(View.VISIBLE);
		mTVProgress.setText(getString(R.string.firmware_downloading));

		// The file name depends on the current chipset, and the TFTP step rebuilds the same path,
		// so both steps use one file.
		mUpdateInfo.mFileName = HttpDownLoader.createSDCardDir() + "/" +
				getFirmwareFilename(mWifiCurVersion.functionCode, mWifiCurVersion.hardwareAndProtocol);
		// Marks the record as a download so the receiver routes its broadcasts to the download
		// branch.
		mUpdateInfo.mAppType = TYPE_DOWNLOAD_FIRMWARE;//app type
		doDownload();
	}

	/**
	 * The TCP command and the TFTP server run side by side. The device asks for the file while the
	 * command is still open, and the command's reply, within 60 s, decides success or failure.
	 */
	private void startUpgradeFirmware() {
		// send the upgrade command, then serve the firmware over TFTP
		HelperLog.i(TAG,"starting upgrade firmware");
		mIsUpgradding = false;

		mHandler.sendEmptyMessage(FIRMWARE_UPGRADING);

		if(mIsUnconfiguredDevice) {
			// For unconfigured devices, a refused switch to the device's access point ends the
			// upgrade before anything is sent.
			if( !reconnectMideaAP() ) {
				mHandler.sendEmptyMessage(RECONNECT_MIDEA_WIFI_FAILED);
				return;
			}
		}

		// do upgrade
		TcpManager.getInstance().send(mBroadcastDevice.ip, mBroadcastDevice.port, UPGRADE_FIRMWARE_TIMEOUT, getWifiLanUpgradeData(), new RequestCallback<Bundle>() {

			@Override
			public void onComplete(final Bundle bundle) {
				DataMessageAppliances response = (DataMessageAppliances) bundle.getSerializable("data");
				HelperLog.i(TAG, "startUpgradeFirmware  success : response = " + response.toString());
				try {
					DataBodyNetLanWifiFirmwareUpgradeResponse body = (DataBodyNetLanWifiFirmwareUpgradeResponse) response.mDataBody;
					HelperLog.i(TAG, "startUpgradeFirmware = " + body.getResult());
					if(body.getResult() == 0)
						mHandler.sendEmptyMessage(FIRMWARE_UPGRADE_OK);
					else
						mHandler.sendEmptyMessage(FIRMWARE_UPGRADE_FAILED);
				} catch (ClassCastException e) {
					HelperLog.e(TAG, "startUpgradeFirmware exception : " + e.toString());
					mHandler.sendEmptyMessage(FIRMWARE_UPGRADE_FAILED);
				}
			}

			@Override
			public void onError(MSmartError mSmartError) {
				HelperLog.e(TAG, "startUpgradeFirmware  failed : " + mSmartError.getErrorCode() + " " + mSmartError.getErrorMsg());
				mHandler.sendEmptyMessage(FIRMWARE_UPGRADE_FAILED);
			}

		});
		// The file is read from the same SD-card folder that startDownloadFirmware wrote to.
		new TftpDownloader().execute(HttpDownLoader.createSDCardDir());
	}

	/**
	 * to download unique version
	 */
	private void doDownload()
	{
		// HttpDownLoader.downLoadFile runs off the main thread; its progress reaches the screen
		// through the download broadcasts, not through a return value.
		new Runner() {

			@Override
			public void run() {
				String url = mWifiNewVersion.firmwareUrl;
				HttpDownLoader.downLoadFile(url, ActivityWifiFirmwareVersionDetail.this, mUpdateInfo);
			}
		}.start();
	}

	/**
	 * to dismiss dialog
	 */
	private void dismissDialog() {
		// Clears the field only when the dialog was showing, so the next showProgress builds a new
		// one. Errors from dismissing during teardown are printed and ignored.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * to display dialog
	 */
	private void showProgress() {
		// Reuses an existing dialog and shows it again; a new one starts with the "getting info"
		// text and closes with the back key, not with a touch outside.
		try {
			{
				if (mProgressDialog == null) {
					mProgressDialog = new MyProgressDialog(this);
					mProgressDialog.setMessage(getResources().getText(R.string.getting_info));
					mProgressDialog.setCancelable(true);
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCanceledOnTouchOutside(false);

				}
				mProgressDialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver in onCreate, so the receiver is not kept after the activity
		// is gone.
		unregisterReceiver(receiver);
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * After a finished download the bar stays full and the button stays hidden, because the
	 * upgrade follows; only an error brings the button back. The parameters shadow the fields with
	 * the same names.
	 */
	private void initUpdateButton4Download(DataUpdateVersion mUpdateInfo, TextView mBtnUpdate) {
		if (mUpdateInfo != null) {
			if (mUpdateInfo.isFinished()) {
				// finished
				mPblayout.setVisibility(View.VISIBLE);
				mBtnUpdate.setVisibility(View.GONE);
				mPb.setMax(mUpdateInfo.mTotalLength);
				mPb.setProgress(mUpdateInfo.mCompleteLength);
			} else if (mUpdateInfo.isLoading()) {
				// isLoading
				mPblayout.setVisibility(View.VISIBLE);
				mBtnUpdate.setVisibility(View.GONE);
				mPb.setMax(mUpdateInfo.mTotalLength);
				mPb.setProgress(mUpdateInfo.mCompleteLength);
			} else if (mUpdateInfo.isError()) {
				// is error
				mPblayout.setVisibility(View.GONE);
				mBtnUpdate.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same as the download variant, except that a finished upgrade hides the bar and shows the
	 * button again.
	 */
	private void initUpdateButton4Upgrade(DataUpdateVersion mUpdateInfo, TextView mBtnUpdate) {
		if (mUpdateInfo != null) {
			if (mUpdateInfo.isFinished()) {
				mPblayout.setVisibility(View.GONE);
				mBtnUpdate.setVisibility(View.VISIBLE);
				mPb.setMax(mUpdateInfo.mTotalLength);
				mPb.setProgress(mUpdateInfo.mCompleteLength);
			} else if (mUpdateInfo.isLoading()) {
				// isLoading
				mPblayout.setVisibility(View.VISIBLE);
				mBtnUpdate.setVisibility(View.GONE);
				mPb.setMax(mUpdateInfo.mTotalLength);
				mPb.setProgress(mUpdateInfo.mCompleteLength);
			} else if (mUpdateInfo.isError()) {
				// is error
				mPblayout.setVisibility(View.GONE);
				mBtnUpdate.setVisibility(View.VISIBLE);
			}
		}
	}

	//async task for Firmware Upgrading
	private class TftpDownloader extends AsyncTask<String, Void, Boolean> {

		/**
		 * Switches mAppType to the upgrade type, so broadcasts from this point update the upgrade
		 * branch, and sizes the bar to framesOfFirmware.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//show some progress icons etc.
			mTVProgress.setText(getString(R.string.firmware_upgrading));

			mUpdateInfo.mAppType = TYPE_UPGRADE_FIRMWARE;//app type
			mUpdateInfo.mFileName = HttpDownLoader.createSDCardDir() + "/" +
					getFirmwareFilename(mWifiCurVersion.functionCode, mWifiCurVersion.hardwareAndProtocol);

			mPblayout.setVisibility(View.VISIBLE);
			mPb.setMax(mWifiNewVersion.framesOfFirmware);
			mPb.setProgress(0);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = true;
			String firmware_path = params[0];
			HelperLog.i(TAG,"开始固件升级doInBackground:" + firmware_path);
			DatagramSocket srv = null;
			try {
				// wait for the device's first TFTP request, then serve the firmware
				srv = new DatagramSocket(TFTP_SERVER_PORT);
				srv.setSoTimeout(UPGRADE_FIRMWARE_TIMEOUT);
				// 516 bytes is one TFTP packet: a 4-byte header plus a 512-byte data block.
				byte[] buf = new byte[516];
				DatagramPacket pkt = new DatagramPacket(buf, buf.length);
				srv.receive(pkt);
				pkt.getData();
				// The first request packet is handed over so the server can reply to that peer,
				// and the transfer runs on this background thread.
				TftpServer tftpServer = new TftpServer(pkt,firmware_path, ActivityWifiFirmwareVersionDetail.this);
				tftpServer.run();
				srv.close();
			}
			catch (Exception ex) {
				HelperLog.e(TAG, Log.getStackTraceString(ex));
				result = false;
			}
			finally {
				// Closing again in finally covers the exception path, where the close above is
				// skipped.
				if (srv != null) {
					srv.close();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			HelperLog.e(TAG, "正在固件升级onPostExecute:" + result + " mIsUpgradeCompleted" + mIsUpgradeCompleted);
			//update UI and show some result (error message etc.)
			if(result && !mIsUpgradeCompleted) {
				mPblayout.setVisibility(View.GONE);
				mBtnUpdate.setVisibility(View.VISIBLE);

				showProgress();
				mProgressDialog.setMessage(getString(R.string.firmware_upgrade_wait_result));
			}
		}
	}

	/**
	 * Set by either TCP upgrade outcome, so onPostExecute can tell whether a result dialog is
	 * already up.
	 */
	private boolean mIsUpgradeCompleted = false;
	/**
	 * Runs every step on the main thread. Cases that call mProgressDialog.setMessage need the
	 * dialog to exist from showProgress, because dismissDialog sets the field to null.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case CONNECT_DEVICE_FAILED:
					dismissDialog();
					showDialog(getString(R.string.firmware_connect_device_failed), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mIsUnconfiguredDevice) {
								reconnectRouter();
							}
							finish();
						}});
					break;

				case CONNECTING_DEVICE:
					mProgressDialog.setMessage(getString(R.string.firmware_connecting_device));
					break;

				// Step two of the unconfigured-device chain: connected to the device's access
				// point, now find the device by scan.
				case CONNECT_DEVICE_OK:
					mProgressDialog.setMessage(getString(R.string.firmware_getting_device_info));
					getBaseInformation();
					break;

				case GET_DEVICE_INFO_OK:
					mProgressDialog.setMessage(getString(R.string.firmware_getting_device_version));
					getWifiFirmwareVersion();
					break;

				case GET_DEVICE_INFO_FAILED:
					dismissDialog();
					showDialog(getString(R.string.firmware_get_version_failed), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mIsUnconfiguredDevice) {
								reconnectRouter();
							}
							finish();
						}
					});
					break;

				// End of the version chain; an unconfigured device gives the router back so the
				// user can check the server next.
				case GET_WIFI_VERSION_OK:
					dismissDialog();
					displayVersionInfo();
					if (mIsUnconfiguredDevice) {
						reconnectRouter();
					}
					break;

				case GETTING_WIFI_VERSION:
					mProgressDialog.setMessage(getString(R.string.firmware_getting_device_version));
					break;

				case GET_WIFI_VERSION_FAILED:
					dismissDialog();
					showDialog(getString(R.string.firmware_get_version_failed), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mIsUnconfiguredDevice) {
								reconnectRouter();
							}
							finish();
						}
					});
					break;

				// Uses mWifiNewVersion, so it is only reached after a server check has found a new
				// version.
				case FIRMWARE_UPGRADING:
					mPblayout.setVisibility(View.VISIBLE);
					mBtnUpdate.setVisibility(View.GONE);
					mPb.setMax(mWifiNewVersion.framesOfFirmware);
					mPb.setProgress(0);
					break;

				case FIRMWARE_UPGRADE_OK:
					mIsUpgradeCompleted = true;
					dismissDialog();
					mPblayout.setVisibility(View.GONE);
					mBtnUpdate.setVisibility(View.VISIBLE);

					// Confirming sends the reboot command and closes the screen.
					showDialog(getString(R.string.firmware_upgrade_ok), mClickToReboot);
					break;

				case FIRMWARE_UPGRADE_FAILED:
					mIsUpgradeCompleted = true;
					dismissDialog();
					mPblayout.setVisibility(View.GONE);
					mBtnUpdate.setVisibility(View.VISIBLE);

					showDialog(getString(R.string.firmware_upgrade_failed), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mIsUnconfiguredDevice) {
								reconnectRouter();
							}
							finish();
						}
					});
					break;

				case RECONNECT_WAN_WIFI_FAILED:
					//there is no message to do this
					break;

				// Restores the button so the user can try again, and returns to the router.
				case RECONNECT_MIDEA_WIFI_FAILED:
					dismissDialog();
					showStringMsg(R.string.firmware_connect_device_failed);

					//fail upgrade
					mPblayout.setVisibility(View.GONE);
					mBtnUpdate.setVisibility(View.VISIBLE);
					reconnectRouter();
					break;

				// The flag is cleared after the check starts, so a repeated router broadcast
				// cannot start a second check.
				case RECONNECT_WAN_WIFI_OK:
					if(mIsInCheckingVersion) {
						mProgressDialog.setMessage(getString(R.string.firmware_getting_server_version));
						checkFirmwareOnServer();
						mIsInCheckingVersion = false;
					}

					break;

				case RECONNECT_MIDEA_WIFI_OK:
					if(mIsUpgradding) {
						dismissDialog();
						startUpgradeFirmware();
						mIsUpgradding = false;
					}
					break;

				// Falls through on purpose: success and failure both return the phone to the
				// router.
				case REBOOT_DEVICE_WIFI_OK:
					//to do nothing
				case REBOOT_DEVICE_WIFI_FAILED:
					if (mIsUnconfiguredDevice) {
						reconnectRouter();
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Shows a one-button tip dialog; nothing is shown once the activity is finishing, so late
	 * callbacks do not open windows on a closing screen.
	 */
	private void showDialog(String info, DialogInterface.OnClickListener ok) {
		if (!isFinishing()) {
			MideaDialog mTipsDialog = new MideaDialog(ActivityWifiFirmwareVersionDetail.this);
			mTipsDialog.setmTitle(getString(R.string.tip));
			mTipsDialog.setSingleButton(true);
			mTipsDialog.setMessage(info);
			mTipsDialog.setButton1(getString(R.string.confirm), ok);
			mTipsDialog.show();
		}
	}

	/**
	 * Puts the version read from the device into the labels; the date label formats year and week
	 * through the firmware_version_date format string, then the details block becomes visible.
	 */
	private void displayVersionInfo() {
			mTVVersionId.setText(getString(R.string.firmware_version_number, mWifiCurVersion.version));
			String s = getString(R.string.firmware_version_date);
			mTVUpdateTime.setText(getString(R.string.update_time, String.format(s, mWifiCurVersion.release_year, mWifiCurVersion.release_weeks)));

			mLinearLayout.setVisibility(View.VISIBLE);
	}
}
