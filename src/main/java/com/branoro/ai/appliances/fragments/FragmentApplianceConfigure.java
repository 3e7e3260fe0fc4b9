/*
 * Walks an appliance through Wi-Fi provisioning as a step machine held in currentStep: join the
 * appliance's own access point, open a socket, read device information, send the chosen router
 * SSID and password, switch the appliance to station mode, rejoin the router, find the appliance
 * on the LAN by broadcast using its serial number, then register it. startConfigure checks the
 * user's network choice and calls dispatchCurrentStep, which picks the entry step from scan and
 * connection state. Each later step is advanced inside doDisposeNotice when the matching
 * asynchronous notice comes back. Failures go to onConnectResult(false), which restarts the
 * attempt until configureCount reaches MAX_CONFIGURE_COUNT and then shows a message for the step
 * that failed. The appliance's details are shared through MainApplication.getCurrentDevice(),
 * which is read and filled in along the way.
 */
package com.branoro.ai.appliances.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityApplianceConfigure;
import com.branoro.ai.appliances.activitys.ActivityApplianceDetail;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyDevGetInformationRequest;
import com.branoro.ai.appliances.datas.DataBodyDevGetInformationResponse;
import com.branoro.ai.appliances.datas.DataBodyNetConfigWifiRequest;
import com.branoro.ai.appliances.datas.DataBodyNetConfigWifiResponse;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.appliances.datas.DataBodyNetSwitchWifiModeRequest;
import com.branoro.ai.appliances.datas.DataBodyNetSwitchWifiModeResponse;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MToast;
import com.branoro.ai.appliances.utilitys.AutoHeightListView;
import com.branoro.ai.appliances.utilitys.CustomerDropdown;
import com.branoro.ai.appliances.utilitys.DataAccessPoint;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentApplianceConfigure extends FragmentApplianceSetBase implements IDataHeaderAppliances {
    private final String TAG4 = "FragmentApplianceConfigure";
    /**
     * Step numbers stored in currentStep; onConnectResult maps each one to a failure message, and
     * dispatchCurrentStep switches on them, so a new step needs a case in both places.
     */
    private final int STEP_CREATE_SOCKET = 1;
    private final int STEP_GET_DEVICE_INFO = 2;
    private final int STEP_SET_WIFI = 3;
    private final int STEP_SWITCH_MODE = 4;
    private final int STEP_CONNECT_ROUTER = 5;
    private final int STEP_CONNECT_APPLIANCE_AP = 6;
    private final int STEP_SEND_BROADCAST = 7;
    private final int STEP_ADD_DEVICE = 8;
    /**
     * Milliseconds handed to postBroadcastConfigure as the search timeout and interval on every
     * broadcast start, including each restart after a receive timeout.
     */
    private final long broadcastTimeout = 10000;
    private final long broadcastInterval = 2000;
    /**
     * Attempt limit checked against configureCount, which startConfigure bumps on every call, so a
     * value of 3 allows the first attempt plus two automatic retries.
     */
    private final int MAX_CONFIGURE_COUNT = 3;
    /**
     * Number of broadcast restarts allowed after receive timeouts; the timeout that pushes
     * receiveRetryCount past this ends the search as a failed attempt.
     */
    private final int MAX_BROADCAST_RETRY = 3;
    private RelativeLayout addWlanFooter;
    /**
     * dispatchCurrentStep overwrites this starting value before acting on it; onDestroy reads the
     * final value to decide whether to release the socket.
     */
    private int currentStep = STEP_GET_DEVICE_INFO;
    /**
     * Bumped even when startConfigure then returns early because no network is selected or the
     * password is missing.
     */
    int configureCount = 0;
    /**
     * Set from the appliance's Wi-Fi config fail reasons 1 to 4; any other reason leaves the
     * previous text, and a successful config clears it.
     */
    private String errorMessage;

    /**
     * Security value of the router chosen in the list, copied back into mSecurityType whenever the
     * phone is about to join the router.
     */
    protected int apSecurity;

    /**
     * Broadcast receive timeouts seen in the current search; reset to 0 whenever a search starts
     * fresh and checked again when the restart notice arrives.
     */
    protected int receiveRetryCount;

    //user for communicating with appliance ap
    protected String applianceSsid;
    /**
     * Filled in by startConfigure from the current device's SSID and fixed values, and copied into
     * mSsid, mPassword and mSecurityType just before the appliance access point is joined.
     */
    protected String appliancePassword;
    protected int applianceSecurity;

    //user for communicating with router
    protected String routerSsid;
    /**
     * Taken from the selected list entry and the password box in startConfigure; sent to the
     * appliance by sendWifiConfig and reused when the phone rejoins the router.
     */
    protected String routerPassword;

    /**
     * Runs before onCreate, so mAutoConnect is already false when the base class's lifecycle
     * methods run.
     */
    public FragmentApplianceConfigure() {
        mAutoConnect = false;
    }

    /**
     * The host activity must be ActivityApplianceConfigure, since the title and step indicator are
     * set through casts; this screen is step 1 of that indicator.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityApplianceConfigure) getActivity()).updateTitle(getString(R.string.appliance_configure_title));
        ((ActivityApplianceConfigure) getActivity()).setStep(1);
    }

    @Override
    public void onDestroy() {
        HelperLog.info(TAG4, "ondestroy release broadcast");
        // Any broadcast search is stopped first. The socket is released unless the device was
        // already being added; on that path the mode-switch step has released it already, after
        // the appliance moved to station mode.
        releaseBroadcastConfigure(0);
        if (currentStep != STEP_ADD_DEVICE) {
            HelperLog.info(TAG4, "ondestroy release socket");
            releaseSocket();
        }

        super.onDestroy();
    }

    /**
     * Binds the base class's view fields and wires the list, its add-network footer and the retry
     * button. The footer and the retry button share clickListener, which already exists here
     * because field initializers run at construction.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_appliance_configure, container, false);

        mEmptyView = _view.findViewById(R.id.divider1);
        mListView = (AutoHeightListView) _view.findViewById(R.id.wifi_list);
        mPasswordInput = (EditText) _view.findViewById(R.id.password_input);
        mPasswordInput.addTextChangedListener(new EditTextWatcher(mPasswordInput));
        mProgress = (ProgressBar) _view.findViewById(R.id.connecting_progress_bar);
        mHintText = (TextView) _view.findViewById(R.id.connect_info);
        mStatusText = (TextView) _view.findViewById(R.id.fail_info);
        // Inflated without a parent so it can serve as a list footer; addFooterView is called
        // before setAdapter, which older ListView versions require.
        addWlanFooter = (RelativeLayout) inflater.inflate(R.layout.wifi_add_wlan, null, false);
        addWlanFooter.setOnClickListener(clickListener);
        mListView.addFooterView(addWlanFooter);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(itemClickListener);

        mRetryButton = (Button) _view.findViewById(R.id.bottom_button_confirm);
        mRetryButton.setOnClickListener(clickListener);

        passwordBackground = (RelativeLayout) _view.findViewById(R.id.password_bg);
        passwordEyeButton = (ImageButton) _view.findViewById(R.id.imgEye);
        passwordEyeButton.setOnClickListener(new PasswordEyeClickListener(this));

        return _view;
    }

    RelativeLayout passwordBackground;
    ImageButton passwordEyeButton;

    /**
     * Handles asynchronous results by notice id and advances currentStep; ids not listed go to the
     * base class, and handled ones return 0. Most branches act only on mStatus 3, and several also
     * check currentStep, so a notice that arrives while another step is active does nothing.
     */
    @Override
    protected int doDisposeNotice(Notice notice) {
        switch (notice.mId) {
            // Replies or failures for the three requests posted with this id: device information,
            // Wi-Fi config and mode switch.
            case 74100:
                if (notice.mStatus == 3) {
                    HelperLog.info(TAG4, "response notice : " + notice);
                    // Only a successful reply carrying a message body is dispatched by message
                    // type; anything else falls to the timeout handling below.
                    if (notice.isOk() && notice.mData != null && notice.mData instanceof DataMessageAppliances) {
                        DataMessageAppliances data = (DataMessageAppliances) notice.mData;
                        // response types are the request types with the high bit set
                        switch (data.mMessageType) {
                            case -32736: {
                                // Saves the subtype and protocol version on the current device so
                                // that later requests are built with them, then moves on to
                                // sending the Wi-Fi settings.
                                DataBodyDevGetInformationResponse response = (DataBodyDevGetInformationResponse) data.mDataBody;
                                if (response != null) {
                                    HelperLog.debug("testSubType", TAG4 + String.valueOf(response.mDeviceSubType));
                                    HelperLog.info(TAG4, "get device information ok!");
                                    MainApplication.getCurrentDevice().deviceSubType = response.mDeviceSubType;
                                    MainApplication.getCurrentDevice().deviceProtocolVersion = data.mDeviceProtocol;
                                    currentStep = STEP_SET_WIFI;
                                    sendWifiConfig();
                                }
                                break;
                            }
                            case -32664: {
                                DataBodyNetConfigWifiResponse response = (DataBodyNetConfigWifiResponse) data.mDataBody;
                                // Result 0 means the appliance accepted the router settings; the
                                // phone records the SSID on the current device and asks the
                                // appliance to switch mode.
                                if (response.result == 0) {
                                    HelperLog.info(TAG4, "set wifi ok!");
                                    MainApplication.getCurrentDevice().connectedSsid = mSsid;
                                    currentStep = STEP_SWITCH_MODE;
                                    switchToStaMode();
                                    errorMessage = null;
                                } else {
                                    HelperLog.error(TAG4, "wifi config result:" + response.failReason);
                                    switch (response.failReason) {
                                        case 1:
                                            errorMessage = getString(R.string.appliance_configure_error_1);
                                            break;
                                        case 2:
                                            errorMessage = getString(R.string.appliance_configure_error_2);
                                            break;
                                        case 3:
                                            errorMessage = getString(R.string.appliance_configure_error_3);
                                            break;
                                        case 4:
                                            errorMessage = getString(R.string.appliance_configure_error_4);
                                            break;
                                    }
                                    // Read before onConnectResult because a retry goes through
                                    // startConfigure and bumps configureCount. With no retry left,
                                    // the step is reset only after onConnectResult has shown the
                                    // message for the failing step. Example: at configureCount 3,
                                    // retrying is false, the Wi-Fi setting failure text is shown,
                                    // then currentStep becomes STEP_CREATE_SOCKET.
                                    boolean retrying = configureCount < MAX_CONFIGURE_COUNT;
                                    onConnectResult(false);
                                    if (!retrying) {
                                        currentStep = STEP_CREATE_SOCKET;
                                    }
                                }
                                break;
                            }
                            case -32639: {
                                HelperLog.info(TAG4, "swich wifi mode 1!");
                                DataBodyNetSwitchWifiModeResponse response = (DataBodyNetSwitchWifiModeResponse) data.mDataBody;
                                // Mode 2 is the value sent by switchToStaMode. When it comes back,
                                // the socket to the appliance is closed and the base class fields
                                // are pointed back at the router credentials before the phone
                                // joins it.
                                if (response.mode == 2) {
                                    HelperLog.info(TAG4, "swich wifi mode ok!");
                                    releaseSocket();

                                    currentStep = STEP_CONNECT_ROUTER;
                                    mSsid = routerSsid;
                                    mPassword = routerPassword;
                                    mSecurityType = apSecurity;
                                    connectToRouter();
                                } else {
                                    HelperLog.error(TAG4, "wifi switch result:" + response.mode);
                                    boolean retrying = configureCount < MAX_CONFIGURE_COUNT;
                                    onConnectResult(false);
                                    if (!retrying) {
                                        currentStep = STEP_CREATE_SOCKET;
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Failure handling differs by step: missing device information is
                        // tolerated and the Wi-Fi settings are sent anyway; a failed mode switch
                        // re-runs dispatchCurrentStep, which picks the next step from what the
                        // phone can see now; at any other step it counts as a failed attempt.
                        if (currentStep == STEP_GET_DEVICE_INFO) {
                            HelperLog.error(TAG4, "get device information timeout!");
                            currentStep = STEP_SET_WIFI;
                            sendWifiConfig();
                        } else if (currentStep == STEP_SWITCH_MODE) {
                            HelperLog.error(TAG4, "switch mode timeout!");
                            dispatchCurrentStep();
                        } else {
                            HelperLog.info(TAG4, "response timeout!");
                            boolean retrying = configureCount < MAX_CONFIGURE_COUNT;
                            onConnectResult(false);
                            if (!retrying) {
                                currentStep = STEP_CREATE_SOCKET;
                            }
                        }
                    }
                }
                break;
            case 74111:
                if (notice.mStatus == 3) {
                    HelperLog.info(TAG4, "response notice : " + notice);
                }
                break;
            case 74110:
                if (notice.mStatus == 3) {
                    HelperLog.info(TAG4, "response notice : " + notice);
                    // Socket creation result, acted on only while creating the socket; success
                    // starts the device-information request and failure counts as a failed
                    // attempt.
                    if (currentStep == STEP_CREATE_SOCKET) {
                        if (notice.isOk()) {
                            HelperLog.info(TAG4, "create socket ok!");
                            currentStep = STEP_GET_DEVICE_INFO;
                            requestDeviceInformation();
                        } else {
                            HelperLog.info(TAG4, "create socket fail!");
                            onConnectResult(false);
                        }
                    }
                }
                break;
            case 74300:
                // Broadcast search updates use their own status value; mResult 5 is a receive
                // timeout, 9 the end of a search, 0 a received reply, and anything else ends the
                // search as a failure.
                if (notice.mStatus == 1000000003) {
                    HelperLog.info(TAG4, "response notice : " + notice);
                    if (currentStep == STEP_SEND_BROADCAST) {
                        if (notice.mResult == 5) {
                            HelperLog.info(TAG4, "receive broadcast timeout");
                            // Example: the first three timeouts raise the count to 1, 2 and 3 and
                            // release with 1, after which the 74302 notice restarts the search;
                            // the fourth makes it 4, releases with 0 and reports failure.
                            receiveRetryCount++;
                            if (receiveRetryCount <= MAX_BROADCAST_RETRY) {
                                HelperLog.error(TAG4, "receive broadcast fail retry for (release) : " + receiveRetryCount);
                                releaseBroadcastConfigure(1);
                            } else {
                                releaseBroadcastConfigure(0);
                                HelperLog.info(TAG4, "receive broadcast refresh!");
                                onConnectResult(false);
                            }
                        } else if (notice.mResult == 9) {
                            HelperLog.info(TAG4, "receive broadcast end");
                        } else if (notice.mResult == 0) {
                            if (notice.mData != null) {
                                HelperLog.info(TAG4, "receive broadcast");
                                DataMessageAppliances data = (DataMessageAppliances) notice.mData;
                                DataBodyNetLanBroadcastResponse response = (DataBodyNetLanBroadcastResponse) data.mDataBody;
                                // A reply counts only when its serial number equals the current
                                // device's; replies from other appliances are ignored and the
                                // search keeps running until it times out.
                                if (response != null && response.mDeviceSN != null && MainApplication.getCurrentDevice() != null && MainApplication.getCurrentDevice().sn != null) {
                                    if (response.mDeviceSN.equals(MainApplication.getCurrentDevice().sn)) {
                                        HelperLog.info(TAG4, "sn : " + response.mDeviceSN + "; ssid : " + response.mSSID + "; ip:" + response.mDeviceIP);
                                        // The id, address and port from the reply are stored on
                                        // the current device before the add request is posted,
                                        // because postAddDeviceNotice builds its record from that
                                        // device.
                                        MainApplication.getCurrentDevice().deviceId = data.mDeviceID;
                                        MainApplication.getCurrentDevice().ip = response.mDeviceIP;
                                        MainApplication.getCurrentDevice().port = response.mDevicePort;
                                        HelperLog.info(TAG4, "broadcast new deiviceid : " + MainApplication.getCurrentDevice().deviceId);
                                        currentStep = STEP_ADD_DEVICE;
                                        HelperLog.info(TAG4, "add device!");
                                        postAddDeviceNotice();
                                        releaseBroadcastConfigure(0);
                                    }
                                }
                            }
                        } else {
                            releaseBroadcastConfigure(0);
                            HelperLog.info(TAG4, "receive broadcast fail 2");
                            onConnectResult(false);
                        }
                    }
                }
                break;
            case 74302:
                if (notice.mStatus == 3) {
                    HelperLog.info(TAG4, "response notice : " + notice);
                    if (currentStep == STEP_SEND_BROADCAST) {
                        // Restarts the search only when a timeout has raised receiveRetryCount
                        // into the range 1 to MAX_BROADCAST_RETRY; a count of 0, as in a fresh
                        // search, or one past the limit does nothing.
                        if (receiveRetryCount >= 1 && receiveRetryCount <= MAX_BROADCAST_RETRY) {
                            HelperLog.error(TAG4, "receive broadcast fail retry for (create) : " + receiveRetryCount);
                            startBroadcastSearch();
                        }
                    }
                }
                break;
            case 73500:
                if (notice.mStatus == 3) {
                    HelperLog.info(TAG4, "response notice : " + notice);
                    // Result 20001 is handled like success, so the detail screen still opens when
                    // the add request reports it.
                    if (notice.isOk() || notice.mResult == 20001) {
                        HelperLog.info(TAG4, "add device ok!");
                        if (notice.mData != null) {
                            // The first device in the returned list is opened on the detail screen
                            // with the home id, name and description copied from this activity's
                            // intent, and this activity finishes; an empty list does nothing.
                            ArrayList<DataDevice> devices = (ArrayList<DataDevice>) notice.mData;
                            if (devices.size() > 0) {
                                DataDevice device = devices.get(0);
                                hideInputs();
                                Intent intent = new Intent(getActivity(), ActivityApplianceDetail.class);
                                intent.putExtra("is_add", true);
                                intent.putExtra("homeId", getActivity().getIntent().getStringExtra("family_id"));
                                intent.putExtra("homeName", getActivity().getIntent().getStringExtra("homeName"));
                                intent.putExtra("family_desc", getActivity().getIntent().getStringExtra("family_desc"));
                                intent.putExtra("deviceInfo", device);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    } else {
                        HelperLog.info(TAG4, "add device fail!");
                        onConnectResult(false);
                    }
                }
                break;
            default:
                return super.doDisposeNotice(notice);
        }
        return 0;
    }

    /**
     * Joins the network in mSsid, which callers set to either the router or the appliance access
     * point. If the phone is already on it, success is reported at once; otherwise a 60 second
     * timeout is scheduled, and a connect that cannot start counts as a failed attempt.
     */
    private void connectToRouter() {
        if (WifiConnectionManager.getInstance().isConnectedTo(mSsid)) {
            onConnectResult(true);
        } else {
            hideKeyboard();
            mConnectingSsid = mSsid;
            mConnecting = startWifiConnect();
            if (mConnecting) {
                scheduleConnectTimeout(60000);
            } else {
                showRetry();
                onConnectResult(false);
            }
        }
    }

    @Override
    protected void onConnectResult(boolean ok) {
        if (ok) {
            HelperLog.info(TAG4, "connect wifi success");
            if (currentStep == STEP_CONNECT_APPLIANCE_AP) {
                currentStep = STEP_CREATE_SOCKET;
                HelperLog.info(TAG4, "create direct socket");
                createSocket();
            } else {
                currentStep = STEP_SEND_BROADCAST;
                HelperLog.info(TAG4, "create broadcast");
                receiveRetryCount = 0;
                startBroadcastSearch();
                MainApplication.getCurrentDevice().connectedSsid = mSsid;
            }
        } else {
            HelperLog.info(TAG4, "setFinish false");
            if (configureCount >= MAX_CONFIGURE_COUNT) {
                HelperLog.info(TAG4, "fail!");
                releaseSocket();
                showRetry();
                MToast.show(getActivity().getApplicationContext(), R.string.fail_for_router);
                mListView.setEnabled(true);

                switch (currentStep) {
                    case STEP_CREATE_SOCKET:
                        mStatusText.setText(R.string.fail_for_creating_socket);
                        break;
                    case STEP_GET_DEVICE_INFO:
                        mStatusText.setText(R.string.fail_for_getting_device_information);
                        break;
                    case STEP_SET_WIFI:
                        mStatusText.setText(R.string.fail_for_setting_network_information);
                        break;
                    case STEP_SWITCH_MODE:
                        mStatusText.setText(R.string.fail_for_switching_mode);
                        break;
                    case STEP_CONNECT_ROUTER:
                        mStatusText.setText(R.string.fail_for_connecting_router_wifi);
                        break;
                    case STEP_CONNECT_APPLIANCE_AP:
                        mStatusText.setText(R.string.fail_for_connecting_appliance_wifi);
                        break;
                    case STEP_SEND_BROADCAST:
                        mStatusText.setText(R.string.fail_for_searching_appliance);
                        break;
                    case STEP_ADD_DEVICE:
                        mStatusText.setText(R.string.fail_for_adding_appliance);
                        break;
                    default:
                        mStatusText.setText(R.string.appliance_configure_prompt_error);
                        break;
                }
            } else {
                HelperLog.info(TAG4, "retry!");
                startConfigure();
            }
        }
    }

    /**
     * Used both for the first search and for each restart after a receive timeout, always with the
     * same timeout and interval.
     */
    protected void startBroadcastSearch() {
        HelperLog.info(TAG4, "step--->send broadcast");
        super.postBroadcastConfigure(broadcastTimeout, broadcastInterval);
    }

    /**
     * Builds the registration record from the current device, including the serial number, subtype
     * and protocol version filled in earlier, and takes the home id from the activity intent; the
     * reply comes back as notice 73500.
     */
    private void postAddDeviceNotice() {
        HelperLog.info(TAG4, "step--->add device");
        DataDevice deviceInfo = new DataDevice(MainApplication.getCurrentDevice().deviceId, MainApplication.getCurrentDevice().deviceType, MainApplication.getCurrentDevice().name, MainApplication.getCurrentDevice().ssid, (byte) 0x01, MainApplication.getCurrentDevice().name);
        deviceInfo.mHomeId = getActivity().getIntent().getStringExtra("family_id");
        deviceInfo.mSn = MainApplication.getCurrentDevice().sn;
        deviceInfo.mDeviceSubType = MainApplication.getCurrentDevice().deviceSubType;
        deviceInfo.mProtocolVersion = MainApplication.getCurrentDevice().deviceProtocolVersion;
        ArrayList<Object> datas = new ArrayList<Object>();
        datas.add(deviceInfo);
        Notice notice = new Notice(2, 3, 73500, (short) 102, datas);
        HelperLog.info(TAG4, "post notice : " + notice);
        postNotice(notice);
    }

    private void requestDeviceInformation() {
        HelperLog.info(TAG4, "step--->get device information");

        // Built with the device id, protocol version and subtype known so far; the reply or
        // failure comes back as notice 74100 with a 4000 ms wait, against 5000 for the Wi-Fi
        // config and 10000 for the mode switch.
        DataMessageAppliances data = new DataMessageAppliances(MainApplication.getCurrentDevice().deviceType, MainApplication.getCurrentDevice().deviceId, MainApplication.getCurrentDevice().deviceProtocolVersion, MainApplication.getCurrentDevice().deviceSubType, (short) 32);
        data.mDataBody = new DataBodyDevGetInformationRequest();

        Notice notice = new Notice(2, 4, 74100, 2, (short) 31, data);
        HelperLog.info(TAG4, "post notice : " + notice);
        postNotice(notice, 4000);
    }

    private void sendWifiConfig() {
        HelperLog.info(TAG4, "step--->set wifi ssid and password");
        DataMessageAppliances data = new DataMessageAppliances(MainApplication.getCurrentDevice().deviceType, MainApplication.getCurrentDevice().deviceId, MainApplication.getCurrentDevice().deviceProtocolVersion, MainApplication.getCurrentDevice().deviceSubType, (short) 104);
        DataBodyNetConfigWifiRequest request = new DataBodyNetConfigWifiRequest();

        // mFlags was derived from the selected network's security in startConfigure, or set to 0
        // by the other-network dialog.
        request.encryptMode = mFlags;
        if (routerSsid != null) {
            // Lengths are byte counts in the platform default charset, UTF-8 on Android, not
            // character counts; for example, a 4-character SSID with one accented letter is 5
            // bytes. SSIDs of up to 32 bytes and WPA passphrases of up to 63 fit in the signed
            // byte field.
            request.ssidLenght = (byte) (routerSsid.getBytes().length);
        } else {
            request.ssidLenght = 0;
        }
        request.ssidContent = routerSsid;
        request.passwordLenght = (byte) (routerPassword.getBytes().length);
        request.passwordContent = routerPassword;

        data.mDataBody = request;

        Notice notice = new Notice(2, 4, 74100, 2, (short) 31, data);
        HelperLog.info(TAG4, "post notice : " + notice);
        postNotice(notice, 5000);
    }

    private void switchToStaMode() {
        HelperLog.info(TAG4, "step--->switch ap to sta");

        // The reply must echo mode 2 for the flow to go on to the router, and a failed reply
        // re-runs dispatchCurrentStep instead of counting as a failed attempt.
        DataMessageAppliances data = new DataMessageAppliances(MainApplication.getCurrentDevice().deviceType, MainApplication.getCurrentDevice().deviceId, MainApplication.getCurrentDevice().deviceProtocolVersion, MainApplication.getCurrentDevice().deviceSubType, (short) 129);
        DataBodyNetSwitchWifiModeRequest request = new DataBodyNetSwitchWifiModeRequest();
        request.mode = 2;

        data.mDataBody = request;

        Notice notice = new Notice(2, 4, 74100, (short) 31, data);
        HelperLog.info(TAG4, "post notice : " + notice);
        postNotice(notice, 10000);
    }

    /**
     * Entry point for an attempt and for each automatic retry. It bumps configureCount first and
     * cancels a connect still waiting on its timeout. A password is required only when the entry
     * is secured and its security value is not 0.
     */
    final void startConfigure() {
        HelperLog.info(TAG4, "start configure appliance, count = " + configureCount + ", mConnecting = " + mConnecting);
        configureCount++;
        if (mConnecting) {
            mConnecting = false;
            cancelConnectTimeout();
        }

        if (null == mAdapter || null == mAdapter.getSelectedAccessPoint()) {
            MToast.show(getActivity().getApplicationContext(), R.string.wifi_connect_select_prompt);
            return;
        }
        // The appliance access point is reached with the current device's SSID and fixed
        // credentials.
        applianceSsid = MainApplication.getCurrentDevice().ssid;
        appliancePassword = "12345678";
        applianceSecurity = 2;

        routerSsid = mAdapter.getSelectedAccessPoint().ssid;
        routerPassword = mPasswordInput.getText().toString();
        apSecurity = mAdapter.getSelectedAccessPoint().security;
        mPassword = routerPassword;

        if ((mAdapter.getSelectedAccessPoint().getSecurity() == DataAccessPoint.STATE_SECURED) && (null == mPassword || mPassword.isEmpty()) && (apSecurity != 0)) {
            MToast.show(getActivity().getApplicationContext(), R.string.appliance_configure_prompt_password);
            return;
        }
        mSsid = routerSsid;
        mSecurityType = apSecurity;
        // Security 3 is sent to the appliance as 2; other values pass through unchanged, so 1
        // stays 1.
        mFlags = (byte) ((mAdapter.getSelectedAccessPoint().security == 3) ? 2 : mAdapter.getSelectedAccessPoint().security);
        dispatchCurrentStep();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AccessPointItemClickListener(this);

    private final View.OnClickListener clickListener = new ConfigureClickListener(this);


    /**
     * Resets mFlags to 0, then shows a dialog for a network not in the list. The confirm listener
     * gets the SSID and password fields, the callback and the dialog, and SecuritySelectListener
     * gets the password area.
     */
    protected void showWifiSelectDialog(Callback callback) {
        //      reset flags for open access point
        mFlags = 0;
        final Dialog dialog_wifi = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        final View vi = LayoutInflater.from(getActivity()).inflate(R.layout.wifi_connect_dialog_view, null);
        TextView toastTitle = (TextView) vi.findViewById(R.id.title);
        toastTitle.setText(R.string.appliance_configure_other_network);
        EditText ssidInput = (EditText) vi.findViewById(R.id.ssid_input);
        RelativeLayout passwordArea = (RelativeLayout) vi.findViewById(R.id.password_area);
        CustomerDropdown security = (CustomerDropdown) vi.findViewById(R.id.security);
        security.setData(getActivity().getResources().getStringArray(R.array.wifi_security));
        security.setOnItemClickListener(new SecuritySelectListener(this, passwordArea));

        EditText passwordInput = (EditText) vi.findViewById(R.id.password_input);
        ImageView ssidRemoveIcon = (ImageView) vi.findViewById(R.id.ssid_remove_icon);
        ssidRemoveIcon.setOnClickListener(new SsidRemoveClickListener(this, ssidInput));
        TextView attachConfirm = (TextView) vi.findViewById(R.id.right_button);
        attachConfirm.setOnClickListener(new ConfirmClickListener(this, ssidInput, passwordInput, callback, dialog_wifi));
        TextView attachCancel = (TextView) vi.findViewById(R.id.left_button);
        attachCancel.setOnClickListener(new CancelClickListener(this, dialog_wifi));
        dialog_wifi.setContentView(vi);
        dialog_wifi.show();
    }

    final Callback connectCallback = new StepCallback(this);

    /**
     * Puts the screen into its busy state and locks the list, then chooses where to start from
     * Wi-Fi state, whatever step was current. If the appliance's SSID is in the scan results, the
     * phone uses the existing link or joins that access point. Otherwise it searches the LAN if it
     * is already on the network recorded after a successful config, or it joins the router.
     */
    private void dispatchCurrentStep() {
        mProgress.setVisibility(View.VISIBLE);
        mHintText.setText(R.string.appliance_configure_configuring);
        mHintText.setVisibility(View.VISIBLE);
        mStatusText.setVisibility(View.GONE);
        mRetryButton.setText(R.string.confirm);
        mRetryButton.setVisibility(View.GONE);
        // Scan results are only logged here; the decision below uses hasScanResult and
        // isConnectedTo.
        List scanResults = WifiConnectionManager.getInstance().getScanResults();
        mListView.setEnabled(false);
        for (int i = 0; null != scanResults && i < scanResults.size(); i++) {
            String temp = "scan result[" + i + "] = " + ((ScanResult) scanResults.get(i)).SSID;
            HelperLog.info(TAG4, temp);
        }

        boolean match = WifiConnectionManager.getInstance().hasScanResult(MainApplication.getCurrentDevice().ssid);

        if (match) {
            boolean same = WifiConnectionManager.getInstance().isConnectedTo(MainApplication.getCurrentDevice().ssid);
            if (same) {
                HelperLog.info(TAG4, "same ssid " + currentStep);
                currentStep = STEP_CREATE_SOCKET;
            } else {
                HelperLog.info(TAG4, "connect midea ap " + currentStep);
                currentStep = STEP_CONNECT_APPLIANCE_AP;
                // The router network held in mSsid is disabled before the appliance access point
                // is joined.
                WifiConnectionManager.getInstance().disableNetwork(mSsid);
            }
            // Cleared while the appliance access point is visible; the Wi-Fi config success and
            // the router-join success set it again.
            MainApplication.getCurrentDevice().connectedSsid = null;
        } else {
            boolean same = WifiConnectionManager.getInstance().isConnectedTo(MainApplication.getCurrentDevice().connectedSsid);
            if (same) {
                HelperLog.info(TAG4, "send broadcast" + currentStep);
                currentStep = STEP_SEND_BROADCAST;
            } else {
                HelperLog.info(TAG4, "connect wifi " + currentStep);
                currentStep = STEP_CONNECT_ROUTER;
            }
        }
        HelperLog.info(TAG4, "current step = " + currentStep);
        switch (currentStep) {
            case STEP_CREATE_SOCKET:
                HelperLog.info(TAG4, "create direct socket");
                createSocket();
                break;
            case STEP_GET_DEVICE_INFO:
                requestDeviceInformation();
                break;
            case STEP_SET_WIFI:
                sendWifiConfig();
                break;
            case STEP_SWITCH_MODE:
                switchToStaMode();
                break;
            // Each join step loads its own credentials into the base class fields that
            // connectToRouter and startWifiConnect read.
            case STEP_CONNECT_ROUTER:
                HelperLog.info(TAG4, "phone wifi connect" + currentStep);
                mSsid = routerSsid;
                mPassword = routerPassword;
                mSecurityType = apSecurity;
                connectToRouter();
                break;
            case STEP_CONNECT_APPLIANCE_AP:
                HelperLog.info(TAG4, "connect midea ap");
                mSsid = applianceSsid;
                mPassword = appliancePassword;
                mSecurityType = applianceSecurity;
                connectToRouter();
                break;
            case STEP_SEND_BROADCAST:
                // A fresh search starts with no timeouts counted, so the restart notice stays idle
                // until the first timeout.
                receiveRetryCount = 0;
                startBroadcastSearch();
                break;
            case STEP_ADD_DEVICE:
                postAddDeviceNotice();
                break;
        }
    }
}
