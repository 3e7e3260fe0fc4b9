/*
 * Runs the first step of appliance setup: joining the appliance's own Wi-Fi access point and
 * giving it a device ID before handing over to FragmentApplianceConfigure. The chain goes
 * connectAppliance, then onConnectResult(true), which sets a fresh current device and posts a LAN
 * broadcast request. doDisposeNotice then moves the chain on as each reply arrives: broadcast
 * reply, then createSocket, then the socket reply, then an optional device-ID assignment and
 * channel change, then gotoConfigure. Each step reads and writes the shared MainApplication
 * current device. Any failing step calls onConnectResult(false), which retries the whole
 * connection until retryCount reaches maxRetries.
 */
package com.branoro.ai.appliances.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityApplianceConfigure;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyNetAssignDevIDRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataChannelChange;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataType;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.AppNameResolver;
import com.branoro.ai.appliances.utilitys.AutoHeightListView;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

import java.util.ArrayList;

/**
 * 描述：第一步，连接AP设备的Wi-Fi
 */
public class FragmentApplianceConnect extends FragmentApplianceSetBase {

	/**
	 * Log tag shared by every log call in this fragment.
	 */
	private final String TAG = "FragmentApplianceConnect";
  ImageButton eyeButton;

	private TextView helpTitle;

	/**
	 * Passed to postBroadcastRequest as the delay before the broadcast notice is posted once the
	 * Wi-Fi link is up.
	 */
	private final long broadcastTimeout = 10000;
	/**
	 * Copied into each broadcast request body as its mFrequency.
	 */
	private final long broadcastFrequency = 2000;
	/**
	 * connectAppliance increments retryCount before each attempt, so the sequence is: attempt 1
	 * gives count 1, attempt 2 gives 2, attempt 3 gives 3. After the third failure, 3 >= 3 stops
	 * retrying.
	 */
	private final int maxRetries = 3;
	/**
	 * Filled by the reply to the notice posted in onCreate. It stays null until that reply
	 * arrives, and while it is null the already-bound check in the broadcast handler is skipped.
	 */
	private ArrayList<DataHome> homes = null;
	int retryCount = 0;

	public FragmentApplianceConnect() {
		// Tells the shared base class that this step connects to the appliance in access-point
		// mode.
		mIsApMode = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((ActivityApplianceConfigure) getActivity()).setStep(0);
		((ActivityApplianceConfigure) getActivity())
				.updateTitle(getString(R.string.appliance_connect_title));
		// Requests the account's homes early, so the list is usually ready before a broadcast
		// reply needs it for the duplicate-binding check.
		postNotice(new Notice(2, 3,
				73514, (short) 102,
				String.valueOf(MainApplication.getUserId())));
	}

	@Override
	public void onDestroy() {
		// The socket is released only while the current device still carries the default ID from
		// Util.getDeviceId(null, null), meaning no new ID was written. The broadcast setup is
		// released in every case.
		if (MainApplication.getCurrentDevice() != null
				&& MainApplication.getCurrentDevice().deviceId != null
				&& MainApplication.getCurrentDevice().deviceId.equals(Util.getDeviceId(
				(String) null, (String) null))) {
			HelperLog.i(TAG, "ondestroy release direct socket");
			releaseSocket();
		}
		releaseBroadcastConfigure(0);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 				Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_appliance_connect,
				container, false);
		mEmptyView = view.findViewById(R.id.divider1);
		mListView = (AutoHeightListView) view.findViewById(R.id.wifi_list);
		mProgress = (ProgressBar) view
				.findViewById(R.id.connecting_progress_bar);
		mHintText = (TextView) view.findViewById(R.id.connect_info);
		mStatusText = (TextView) view.findViewById(R.id.fail_info);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemClickListener);
		mPasswordInput = (EditText) view.findViewById(R.id.password_input);
		// Pre-fills the password field and puts the cursor at its end, so the common case needs no
		// typing.
		mPasswordInput.setText("12345678");
		mPasswordInput.setSelection("12345678".length());
		mPasswordInput.addTextChangedListener(new EditTextWatcher(mPasswordInput));

		mRetryButton = (Button) view
				.findViewById(R.id.bottom_button_confirm);
		mRetryButton.setOnClickListener(confirmClickListener);
		eyeButton = (ImageButton) view
				.findViewById(R.id.imgEye);
		eyeButton.setOnClickListener(new EyeToggleListener(this));

		helpTitle = (TextView) view
				.findViewById(R.id.help_configure_appliances_title);
		// Underlines the help title so it reads as a link.
		helpTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    helpTitle.setOnClickListener(new HelpClickListener(this));
		return view;
	}

	@Override
	protected int doDisposeNotice(Notice notice) {
		// Handles the replies for each stage of the connect chain. Replies whose mStatus is not 3
		// fall through to return 2 for notices 73514, 74110 and 74112, but 74300 and 74100 still
		// return 0. Unknown IDs go to the base class.
		switch (notice.mId) {
			case 73514:
				if (notice.mStatus == 3) {
					if (notice.mResult == 0) {
						HelperLog.d(TAG,
								"doDisposeNotice ID_GET_ACCOUNT_DEVICE notice:"
										+ notice);
						if (notice.mType == 102
								&& notice.mData != null) {
							// Unchecked cast; the list is kept only when the reply type is 102.
							homes = (ArrayList<DataHome>) notice.mData;

							return 0;
						}
					}
					return 0;
				}
				break;
			case 74300:
				if (notice.mStatus == 3) {
					HelperLog.i(TAG, "response notice : " + notice);
					// The broadcast is stopped as soon as any final reply arrives, whether or not
					// it succeeded.
					releaseBroadcastConfigure(0);
					if (notice.mResult == 0 && notice.mData != null) {
						HelperLog.i(TAG, "receive broadcast sucess");
						DataMessageAppliances data =
								(DataMessageAppliances) notice.mData;
						DataBodyNetLanBroadcastResponse lanBroadcastResponse =
								(DataBodyNetLanBroadcastResponse)data.mDataBody;
						// A reply from a different SSID is ignored without failing, and the
						// attempt neither proceeds nor retries.
						if (lanBroadcastResponse.mSSID
								.equals(MainApplication.getCurrentDevice().ssid)) {
							boolean hasFind = false;
							if (homes != null) {
								for (DataHome home : homes) {
									if (home.mAllDevices != null) {
										for (DataDevice device :
												home.mAllDevices) {
											// the appliance is already bound to another home
											if (lanBroadcastResponse.mDeviceSN != null
													&& lanBroadcastResponse
															.mDeviceSN.equals
															(device.mSn)
													&& !getActivity().getIntent().getStringExtra
														("family_id")
														.equals(String.valueOf(home.mHomeId))) {
												HelperLog.i(TAG, "configured home : "
														+ home.mHomeName + ", id : "
														+ String.valueOf(home.mHomeId));
												hasFind = true;
												showRetry();
												mRetryButton.setText(R.string.next);
												MToast.show(getActivity()
																.getApplicationContext(),
														String.format(
																getString(R.string
																				.fail_for_already_configured_for_other_home),
																home.mHomeName));
												break;
											}
										}
									}
								}
							}
							if (!hasFind) {
								// Records the SN and the device's current ID from the reply;
								// createSocket then opens the direct channel, whose reply arrives
								// as notice 74110.
								MainApplication.getCurrentDevice().sn = lanBroadcastResponse.mDeviceSN;
								MainApplication.getCurrentDevice().deviceId =
										data.mDeviceID;
								createSocket();
							}
						}
						return 0;
					} else if (notice.mResult != 9){
						HelperLog.i(TAG, "receive broadcast fail");
						mStatusText.setText(R.string.fail_for_getting_device_id);
						onConnectResult(false);
						return 0;
					}
				}
				return 0;
			case 74100:
				if (notice.mStatus == 3) {
					HelperLog.i(TAG, "response notice : " + notice);
					if (notice.isOk() && notice.mData != null
							&& notice.mData instanceof DataMessageAppliances) {
						HelperLog.i(TAG, "set device id success!");
						DataMessageAppliances appliance = (DataMessageAppliances) notice.mData;
						// Differences between the written and read-back IDs are only logged; the
						// value read back from the appliance always wins.
						if (!MainApplication.getCurrentDevice().deviceId.equals(appliance.mDeviceID)) {
							HelperLog.i(TAG, "write deviceId : " + MainApplication.getCurrentDevice().deviceId
									+ "; read deviceId : " + appliance.mDeviceID);
						}
						MainApplication.getCurrentDevice().deviceId = appliance.mDeviceID;
						HelperLog.i(TAG, "new deviceID = " + MainApplication.getCurrentDevice().deviceId);
						// Posted after 5000 ms; it moves the open channel from the default ID to
						// the new device ID at the device's IP and HomeDevice.PORT, and its reply
						// arrives as 74112.
						postNotice(new Notice(2, 4,
								74112,
								(short) 32,
								new DataChannelChange(MainApplication.getCurrentDevice().deviceType,
										MainApplication.getCurrentDevice().deviceId,
										MainApplication.getCurrentDevice().ip,
										HomeDevice.PORT,
										Util.getDeviceId((String) null,
												(String) null))), 5000);
						return 0;
					} else {
						HelperLog.i(TAG, "set device id fail!");
						mStatusText.setText(R.string.fail_for_assigning_device_id);
						onConnectResult(false);
					}
				}
				return 0;
			case 74110:
				if (notice.mStatus == 3) {
					HelperLog.i(TAG, "response notice : " + notice);
					if (notice.mResult == 0 && notice.mType == 32
							&& notice.mData != null) {
						HelperLog.i(TAG, "create direct socket success!");
						DataChannelAppliances dataChannelAppliances =
								(DataChannelAppliances)notice.mData;
						// A channel still reporting the default ID means the appliance has no
						// assigned ID yet, so one is written first; any other ID skips straight to
						// the configure step.
						if (dataChannelAppliances.mDeviceID.equals(Util.getDeviceId(
								(String) null, (String) null))) {
							// SetDeviceId
							HelperLog.i(TAG, "set device id to wifi!");
							postAssignDeviceId();
							return 0;
						} else {
							HelperLog.i(TAG, "current deviceID = "
									+ dataChannelAppliances.mDeviceID);
							gotoConfigure();
							return 0;
						}
					}
					// Reached when the result, type or data check above fails.
					HelperLog.i(TAG, "create direct socket fail!");
					mStatusText.setText(R.string.fail_for_creating_socket);
					onConnectResult(false);
					return 0;
				}
				break;
			case 74112:
				if (notice.mStatus == 3) {
					HelperLog.i(TAG, "response notice : " + notice);
					if (notice.mResult == 0) {
						gotoConfigure();
					} else {
						HelperLog.i(TAG, "change devio change fail!");
						mStatusText.setText(R.string.fail_for_assigning_device_id);
						onConnectResult(false);
					}
					return 0;
				}
				break;
			default:
				return super.doDisposeNotice(notice);
		}
		return 2;
	}

	/**
	 * Builds a broadcast request for the current device's type and SSID, addressed with its
	 * current ID, and posts it as notice 74300 after the given delay. The reply is handled in
	 * doDisposeNotice.
	 */
	protected void postBroadcastRequest(long delay) {
		HelperLog.i(TAG, "create broadcast configure fragment" + this);
		DataBodyNetLanBroadcastRequest dataBodyNetLanBroadcastRequest =
				new DataBodyNetLanBroadcastRequest();
		dataBodyNetLanBroadcastRequest.mDeviceType =
				MainApplication.getCurrentDevice().deviceType;
		dataBodyNetLanBroadcastRequest.mSSID =
				MainApplication.getCurrentDevice().ssid;
		dataBodyNetLanBroadcastRequest.mFrequency = broadcastFrequency;

		DataMessageAppliances data =
				new DataMessageAppliances();
		data.mMessageType = 146;
		data.mDeviceID =
				MainApplication.getCurrentDevice().deviceId;
		data.mDataBody = dataBodyNetLanBroadcastRequest;

		Notice notice = new Notice(2, 4,
				74300,
				2, hashCode(),
				(short) 31, data);
		HelperLog.i(TAG, "post notice : " + notice);
		postNotice(notice, delay);
	}

	private void postAssignDeviceId() {
		DataBodyNetAssignDevIDRequest dataBody =
				new DataBodyNetAssignDevIDRequest();
		// The new ID is derived from the device SSID and the SN taken from the broadcast reply, so
		// this must run after that reply has set sn.
		dataBody.mDeviceID = Util.getDeviceId(MainApplication.getCurrentDevice().ssid,
				MainApplication.getCurrentDevice().sn);
		dataBody.mDeviceSN = MainApplication.getCurrentDevice().sn;

		// The message itself is sent from the default ID, because the appliance has not yet taken
		// the new one.
		DataMessageAppliances dataMessageAppliances =
				new DataMessageAppliances(MainApplication.getCurrentDevice().deviceType,
						Util.getDeviceId((String) null, (String) null), (byte)0, (short)0,
						(short) 67);
		dataMessageAppliances.mDataBody = dataBody;

		Notice notice = new Notice(2, 4,
				74100, 2,
				(short) 31, dataMessageAppliances);

		HelperLog.i(TAG, "post notice : " + notice);
		postNotice(notice, 5000);
	}

	/**
	 * Ends this step: it clears the connecting flag, hides the progress UI, shows the button and
	 * swaps FragmentApplianceConfigure into R.id.middle.
	 */
	private void gotoConfigure() {
		HelperLog.i(TAG, "goto configure");
		mConnecting = false;
		mHintText.setVisibility(View.GONE);
		mProgress.setVisibility(View.GONE);
		mHintText.setVisibility(View.GONE);
		mRetryButton.setVisibility(View.VISIBLE);
		replaceFragment(R.id.middle, new FragmentApplianceConfigure());
	}

	@Override
	protected void onConnectResult(boolean success) {
		if (success) {
			HelperLog.i(TAG, "connect wifi " + mAdapter.getSelectedAccessPoint().ssid + "success!");
			HomeDevice homeDevice = new HomeDevice(mAdapter.getSelectedAccessPoint().ssid);
			if (mTypes != null) {
				for (DataType dataType : mTypes) {
					// Only four-character type codes are matched. The name is the localized type
					// name followed by the SSID from index 9 onward; with no type list loaded,
					// AppNameResolver supplies the name instead.
					if (dataType.mType != null && dataType.mType.length() == 4
							&& homeDevice.deviceType == (byte) Util.appTypeToInt(dataType.mType)) {
						if (Util.checkChineseLanguage()) {
							homeDevice.name = dataType.mName
									+ mSsid.substring(9);
						} else {
							homeDevice.name = dataType.mEnglishName
									+ mSsid.substring(9);
						}
						break;
					}
				}
			} else {
				homeDevice.name = AppNameResolver.getDeviceName(getActivity(), mSsid);
			}
			// Starts with the default ID; the broadcast reply and the optional assignment replace
			// it later.
			homeDevice.deviceId = Util.getDeviceId((String) null,
					(String) null);
			MainApplication.setCurrentDevice(homeDevice);
			HelperLog.i(TAG, "send broadcast");
			postBroadcastRequest(broadcastTimeout);
		} else {
			HelperLog.i(TAG, "setFinish false");
			// Once the retries are used up, the socket is released, the retry button is shown and
			// the list can be picked again.
			if (retryCount >= maxRetries) {
				releaseSocket();
				HelperLog.i(TAG, "fail!");
				showRetry();
				MToast.show(getActivity().getApplicationContext(),
						R.string.fail_for_appliance);
				mListView.setEnabled(true);
			} else {
				// retry
				HelperLog.i(TAG, "retry!");
				connectAppliance();
			}
		}
	}

	/**
	 * Each call counts as one attempt, including calls made for retries. A selected access point
	 * is required; otherwise only a prompt is shown.
	 */
	final void connectAppliance() {
		HelperLog.i(TAG, "start connect appliance, count = " + retryCount);
		retryCount++;
		mPassword = mPasswordInput.getText().toString();
		if (mAdapter != null && mAdapter.getSelectedAccessPoint() != null) {
			mSsid = mAdapter.getSelectedAccessPoint().ssid;
			// The security type is always set to 2 here, whatever the access point reports.
			mSecurityType = 2;
			// If the phone is already on the appliance SSID, the Wi-Fi join is skipped and the
			// chain continues directly with onConnectResult(true).
			if (WifiConnectionManager.getInstance().isConnected(mSsid)) {
				HelperLog.i(TAG, "wifi already connected, ssid = "
						+ mSsid);
				onConnectResult(true);
				mHintText.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.VISIBLE);
				mHintText.setText(R.string.appliance_connect_connecting);
				mStatusText.setVisibility(View.GONE);
				mRetryButton.setVisibility(View.GONE);
				return;
			}
			// A secured access point with an empty password only shows a prompt, and that attempt
			// still counts toward retryCount.
			if (mAdapter.getSelectedAccessPoint().getSecurity()
					== DataAccessPoint.STATE_SECURED
			 && (mPassword == null || mPassword.isEmpty())) {
				MToast.show(getActivity().getApplicationContext(),
						R.string.appliance_configure_prompt_password);
			} else {

				mListView.setEnabled(false);
				mHintText.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.VISIBLE);
				mHintText.setText(R.string.appliance_connect_connecting);
				mStatusText.setText(R.string.fail_for_connecting_appliance_wifi);
				mStatusText.setVisibility(View.GONE);
				mRetryButton.setVisibility(View.GONE);
				mAdapter.getSelectedAccessPoint().password = mPassword;
				mConnectingSsid = mAdapter.getSelectedAccessPoint().ssid;
				// If the join starts, a 60-second timeout is armed; if startWifiConnect reports
				// failure, the failure path runs at once.
				mConnecting = startWifiConnect();
				if (mConnecting) {
					scheduleConnectTimeout(60000L);
				} else {
					HelperLog.i(TAG, "connect wifi fail, ssid = " + mSsid);
					onConnectResult(false);
				}
			}
		} else {
			MToast.show(getActivity().getApplicationContext(),
					R.string.appliance_connect_select_prompt);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new WifiItemClickListener(this);

	private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);
}
