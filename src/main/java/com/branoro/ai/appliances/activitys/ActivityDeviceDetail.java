/*
 * Shows one device's home and name, lets the home's creator rename or delete the device, and opens
 * the device's plugin screen. When a plugin for the device type is installed, onCreate posts a LAN
 * broadcast. A reply whose SN matches the device stores the reply's device id and opens a channel.
 * Two seconds later a retry requests the plugin card (75210), preferring that stored id. The
 * card's message is cached in pluginMessage and reused by clickToPlugin, while pluginReady and
 * startPluginOnReady keep repeated taps from starting the plugin twice. A progress dialog covers
 * each wait and times out after 12 s, and onPause resets the click flags and releases the
 * broadcast.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.appliances.datas.DataCardAppliances;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DeviceInfo;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

public class ActivityDeviceDetail extends ActivityInside implements
        View.OnClickListener {
    private static final String TAG = "ActivityDeviceDetail";

    /**
     * Posted 12 s after the progress dialog appears; its handler dismisses the dialog and shows
     * the device-not-connected toast. A 75210 reply or onPause removes it first.
     */
    private static final int MSG_TIMEOUT = 1;
    /**
     * Posted 2 s after startBroadcast, so the plugin card request follows the broadcast and a
     * matching broadcast reply can set postDeviceId before it.
     */
    private static final int MSG_POST_RETRY = 2;

    /**
     * Required intent extra: initViews, startBroadcast and postPluginGet read it without a null
     * check. onDestroy clears it.
     */
    private DataDevice device;
    /**
     * True while a tap may start the plugin. clickToPlugin clears it. A failed 75100 reply and
     * onPause set it back, and a 75210 reply sets it back only when no tap is waiting.
     */
    private boolean pluginReady = true; //防连点，大量消息
    /**
     * Set when a tap arrives before pluginMessage exists, so that the 75210 reply starts the
     * plugin itself.
     */
    private boolean startPluginOnReady = false;
    /**
     * Card message from the 75210 reply, with the device's subtype copied in. Once it is set, taps
     * start the plugin straight from it, and later card requests show no progress dialog.
     */
    protected DataMessageAppliances pluginMessage;
    private TextView homeNameView;
    private TextView deviceNameView;
    private ImageView arrowView;

    private TopBar topBar;
    /**
     * Read from the intent; only the creator gets the delete button and the clickable rename row.
     */
    private boolean isCreator;

    ConfirmDialog confirmDialog;

    /**
     * Tells onResume whether to request the plugin card. It starts true, but startBroadcast clears
     * it, so the first onResume skips the request and the 2 s retry sends it. The retry,
     * postPluginGet and a 74110 reply set it again.
     */
    private boolean postPending = true;


    /**
     * Created lazily and set to null on dismiss, so each wait gets a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Device id from a broadcast reply whose SN matches this device. When it is non-empty, plugin
     * card requests use it instead of device.mDeviceId.
     */
    private String postDeviceId;

    /**
     * Compared with the DataHome of 73313 replies to decide whether this screen must close.
     */
    private int homeId;
    private String deviceName;
    private String homeName;
    private int homeSize;
    private int unusedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_detail);
        // Must run before initViews, which reads device, isCreator and deviceName.
        readIntentExtras();
        initViews();
        startBroadcast();//start to broadcast if needed
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        homeId = intent.getIntExtra("homeId", 0);
        deviceName = intent.getStringExtra("deviceName");
        homeName = intent.getStringExtra("homeName");
        homeSize = intent.getIntExtra("homeSize", 0);
        // Missing extras fall back to 0, null or false, but a missing device makes initViews throw
        // on device.mDeviceType.
        device = (DataDevice) getIntent().getSerializableExtra("device");
        isCreator = getIntent().getBooleanExtra("isCreator", false);
    }

    /**
     * Requests the plugin card (75210). Uses postDeviceId when a broadcast found one and
     * device.mDeviceId otherwise. Does nothing when no plugin is installed for the device type.
     * Setting postPending again makes the next onResume repeat the request.
     */
    private void postPluginGet() {
        if (isPluginInstalled(this, device.mDeviceType)) {
            HelperLog.debug(TAG, "mPostDeviceId = " + postDeviceId);
            postPending = true;
            DataCardAppliances dataCardAppliances = new DataCardAppliances(device.mDeviceType, device.mProtocolVersion,
                    TextUtils.isEmpty(postDeviceId) ? device.mDeviceId : postDeviceId, device.mDeviceSubType);
            Notice post = new Notice(2, 5, 75210, (short) 30, dataCardAppliances);
            // postNotice receives 26000L here, while the progress dialog's own timeout is 12 s.
            postNotice(post, 26000L);
            HelperLog.debugMethod(TAG, "postPluginGet", post);
            if (pluginMessage == null) showProgress();
        }
    }

    /**
     * Broadcasts for devices of any type (mDeviceType -1, message type 146), keyed by this
     * activity's hashCode. Replies come back as 74300 notices and are matched by SN in
     * doDisposeNotice.
     */
    private void startBroadcast() {
        if (isPluginInstalled(this, device.mDeviceType)) {
            postPending = false;
            HelperLog.debug(TAG, "create broadcast >> activity device");
            DataBodyNetLanBroadcastRequest request = new DataBodyNetLanBroadcastRequest();
            request.mDeviceType = -1;
            DataMessageAppliances message = new DataMessageAppliances();
            message.mMessageType = 146;
            message.mDeviceID = Util.getDeviceId(null, null);
            message.mDataBody = request;
            Notice post = new Notice(2, 4, 74300, 1000000002, hashCode(), (short) 31, message);

            //广播请求
            postNotice(post, Long.MAX_VALUE);
            // The retry sends the card request even if no broadcast reply matches; in that case
            // device.mDeviceId is used.
            getHandler().sendEmptyMessageDelayed(MSG_POST_RETRY, 2000L);
            if (pluginMessage == null) showProgress();
        }
    }

    /**
     * Posts 74302 with the same hashCode() that startBroadcast passed, pairing the release with
     * that broadcast. Runs in onPause and in onDestroy, whether or not a broadcast was started.
     */
    private void releaseBroadcast() {
        //释放广播
        HelperLog.debug(TAG, "release broadcast >> activity main");
        Notice release = new Notice(2, 4, 74302, hashCode(), (short) 1, Integer.valueOf(1));
        postNotice(release);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Texts come from the intent extras, or from deviceName after a rename.
        homeNameView.setText(homeName);
        deviceNameView.setText(deviceName);
        // False on the first resume after startBroadcast, so the 2 s retry sends the first request
        // instead.
        if (postPending) {
            postPluginGet();
        }
    }


    private void initViews() {
        setupTopBar(deviceName, this);
        Button enterPluginButton = (Button) findViewById(R.id.enter_plugin_main);
        Button delDevice = (Button) findViewById(R.id.del_device);
        Button moveButton = (Button) findViewById(R.id.move_device_home);
        // The move button is hidden for every user.
        moveButton.setVisibility(View.GONE);
        arrowView = (ImageView) findViewById(R.id.arrowRight);
        // Non-creators get no delete button, and the rename row gets no listener, is not clickable
        // and has a transparent background.
        if (isCreator) {
            arrowView.setVisibility(View.VISIBLE);
            delDevice.setVisibility(View.VISIBLE);
            delDevice.setOnClickListener(this);
            findViewById(R.id.modify_device_name).setOnClickListener(this);
        } else {
            delDevice.setVisibility(View.GONE);
            arrowView.setVisibility(View.INVISIBLE);
            findViewById(R.id.modify_device_name).setClickable(false);
            findViewById(R.id.modify_device_name).setBackgroundColor(Color.TRANSPARENT);
        }
        // Without an installed plugin the enter button is hidden, and startBroadcast and
        // postPluginGet post nothing either.
        if (isPluginInstalled(this, device.mDeviceType)) {
            enterPluginButton.setOnClickListener(this);
        } else {
            enterPluginButton.setVisibility(View.GONE);
        }
        // Looked up here but filled in onResume.
        homeNameView = (TextView) findViewById(R.id.device_home);
        deviceNameView = (TextView) findViewById(R.id.device_name);
    }

    /**
     * Finds the TopBar once and skips styling when the layout has none. The listener is this
     * activity, whose onClick closes the screen for the back image.
     */
    private void setupTopBar(String title, View.OnClickListener buttonListener) {
        if (topBar == null) {
            topBar = (TopBar) findViewById(R.id.top_bar);
        }
        if (topBar != null) {
            topBar.setTextColor(this.getResources().getColor(R.color.all_red));
            topBar.setTitle(title);
            topBar.setButtonClickListener(buttonListener);
            topBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the rename screen. RESULT_OK carries the new name, which is applied to the
        // device, the label and the title.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            deviceName = data.getStringExtra("deviceName");
            device.mDeivceName = deviceName;
            deviceNameView.setText(deviceName);
            topBar.setTitle(deviceName);
        }
    }

    /**
     * Shows an indeterminate, non-cancelable dialog. MSG_TIMEOUT is scheduled only when the dialog
     * was not already showing, so repeated calls while it shows add no extra timeouts. Exceptions
     * are printed and ignored.
     */
    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getText(R.string.getting_info));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
                getHandler().sendEmptyMessageDelayed(MSG_TIMEOUT, 12000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the two local messages and returns 0; any other message goes to the base class.
     */
    @Override
    protected int doHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMEOUT:
                dismissProgress();
                Toast.makeText(this, R.string.device_no_connect, Toast.LENGTH_SHORT).show();
                break;
            case MSG_POST_RETRY:
                // Forces the card request even though startBroadcast cleared postPending.
                postPending = true;
                postPluginGet();
                break;
            default:
                return super.doHandleMessage(msg);
        }
        return 0;
    }

    /**
     * Nulling the field lets showProgress build a new dialog next time. This does not remove
     * MSG_TIMEOUT; the callers do that.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a channel (74110) to the IP and port of a matching broadcast reply; the 74110 reply
     * only sets postPending.
     */
    private void createSocket(byte type, String deviceId, String sn, String ip, int port) {
        HelperLog.debug(TAG, "device detail createSocket.");
        DataChannelAppliances channel = new DataChannelAppliances(type, deviceId, ip, port, sn);
        postNotice(new Notice(2, 4, 74110, (short) 32, channel));
    }

    /**
     * Dispatches replies by notice id. Status 3 marks replies to home and delete requests, and
     * status 1000000003 marks broadcast and push notices. Unlisted ids return 2 without reaching
     * the base class.
     */
    @Override
    protected int doDisposeNotice(Notice notice) {
        switch (notice.mId) {
            case 73313:
                // A DataHome with this screen's homeId closes the screen; other homes are ignored.
                if (notice.mStatus == 3 && notice.mResult == 0
                        && notice.mType == 100 && notice.mData != null) {
                    DataHome data = (DataHome) notice.mData;
                    if (data == null) return 1;
                    if (data.mHomeId == homeId) {
                        finish();
                    }
                }
                return 1;
            case 73506:
                // Reply to the 73506 delete: 0 closes the screen, and 5, 94, 40 and 42 each show a
                // fixed toast. -1 shows the server's error text and also closes the screen for
                // error code 3201. Other codes show nothing.
                HelperLog.info(TAG, "delete remote device response.");
                if (notice.mStatus == 3) {
                    if (notice.mResult == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        finish();//删除设备后结束当前界面
                    } else if (notice.mResult == 5 || notice.mResult == 94) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_no_exist), Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.not_have_permissions), Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            DataDevice data = (DataDevice) notice.mData;
                            Toast.makeText(getApplicationContext(), data.mErrorMsg, Toast.LENGTH_SHORT).show();
                            if (data.mErrorCode == 3201) finish();
                        }
                    } else if (notice.mResult == 42) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_server_fail), Toast.LENGTH_SHORT).show();
                    }
                }
                return 0;
            case 73509:
                // Reply to the 73509 delete: 0 closes the screen and -1 shows a failure toast.
                if (notice.mStatus == 3) {
                    if (notice.mResult == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                        finish();//删除设备后结束当前界面
                    } else if (notice.mResult == -1) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                return 0;
            case 74110:
                // A channel reply lets the next onResume request the plugin card again, now with
                // postDeviceId.
                postPending = true;
                return 2;
            case 74300: {
                //通过广播发现设备，广播地址，ssid，设备IP地址
                if ((notice.mStatus == 1000000003) && (notice.isOk()) && (notice.mData != null)
                        && (notice.mData instanceof DataMessageAppliances)) {
                    DataMessageAppliances dataMessage = (DataMessageAppliances) notice.mData;
                    DataBodyNetLanBroadcastResponse res = (DataBodyNetLanBroadcastResponse) dataMessage.mDataBody;
                    // A reply lacking SSID or device IP returns 1. A complete reply for another SN
                    // returns 0 and changes nothing.
                    if ((null != res) && (null != res.mSSID) && (null != res.mDeviceIP)) {
                        HelperLog.debugMethod(TAG, "doDisposeNotice", "ID_CHANNEL_BROADCAST_CREATE new ssid: " + res.mSSID + " deviceid: " + dataMessage.mDeviceID + " ip: " + res.mDeviceIP + " port :"
                                + res.mDevicePort + " SN :" + res.mDeviceSN);
                        // Matching is by serial number, and the channel's device type is derived
                        // from the reply's SSID.
                        if (device.mSn.equals(res.mDeviceSN)) {
                            postDeviceId = dataMessage.mDeviceID;
                            HelperLog.error(TAG, "ID_CHANNEL_BROADCAST_CREATE mPostDeviceId = " + postDeviceId);
                            createSocket(Util.getDeviceType(res.mSSID), dataMessage.mDeviceID, res.mDeviceSN, res.mDeviceIP, res.mDevicePort);
                        }
                        return 0;
                    }
                    return 1;
                }
                return 1;
            }
            case 74608: {
                HelperLog.debugMethod(TAG, "ID_DATA_PUSH_DATABASE_HOME_LISTEN", notice.toString());
                // Home pushes go to handleForOther whenever status is 1000000003 and result is 0.
                if (notice.mStatus == 1000000003 && notice.mResult == 0) {
                    handleForOther((DataPushDatabaseMsg) notice.mData);
                }
                return 0;
            }
            case 74610: {

                HelperLog.debugMethod(TAG, "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", notice.toString());
                if (notice.mStatus == 1000000003 && notice.mResult == 0) {
                    DataPushDatabaseMsg dataPushDatabaseMsg = (DataPushDatabaseMsg) notice.mData;
                    // Member deletion is handled here; any other member push goes to the base
                    // class.
                    if (dataPushDatabaseMsg.mId.equals("homegroup/member/delete")) {
                        handleForOther(dataPushDatabaseMsg);
                        return 0;
                    }
                    super.doDisposeNotice(notice);
                }
                return 0;
            }
            // Plugin card reply. A card with a message is cached, and the dialog and its timeout
            // are cleared. Example: after a tap with no card cached, startPluginOnReady is true,
            // so pluginReady becomes !true = false and startPlugin runs. Later taps then only show
            // progress. A failed result sends MSG_TIMEOUT at once.
            case 75210:
                if (notice.mResult == 0) {
                    if (notice.mData != null) {
                        DataPluginCardBase data = (DataPluginCardBase) notice.mData;
                        if (data.dataMessage != null) {
                            pluginMessage = data.dataMessage;
                            pluginMessage.mDeviceSubType = device.mDeviceSubType;
                            HelperLog.debug(TAG, "name = " + deviceName + " ,subtype = " + (int) pluginMessage.mDeviceSubType);
                            pluginReady = !startPluginOnReady;
                            dismissProgress();
                            getHandler().removeMessages(MSG_TIMEOUT);
                            //start plugin if clicked
                            if (startPluginOnReady) {
                                startPlugin(pluginMessage);
                            }
                        }
                    }
                } else {
                    getHandler().sendEmptyMessage(MSG_TIMEOUT);
                }
                return 2;
            case 75100:
                //插件启动返回
                HelperLog.info(TAG, "ID_PLUGIN_START,notice:" + notice);
                // A failed start sets pluginReady so the button works again; after a successful
                // start it stays false until onPause.
                if (notice.mResult != 0) {
                    pluginReady = true;
                    HelperLog.info(TAG, "ID_PLUGIN_START,notice.mResult != RESULT_OKAY:" + ActivityDeviceDetail.this);
                }
                return 0;
        }
        return 2;
    }


    /**
     * A device whose mActiveStatus is the string "true" is deleted through 73506, with 15000L
     * passed to postNotice. Any other device is deleted through 73509. doDisposeNotice handles
     * both replies.
     */
    final void deleteDevice() {
        HelperLog.error(TAG, "doDlete deviceName = " + deviceName+" ,activeStatus = " + device.mActiveStatus);
        if (device.mActiveStatus.equals("true")) {
            HelperLog.info(TAG, "delete remote device");

            Notice postDelDevice = new Notice(2, 3, 73506, (short) 102, device);
            postNotice(postDelDevice, 15000L);
        } else {
            HelperLog.info(TAG, "delete local device");
            Notice delete = new Notice(2, 3, 73509, (short) 102, device);
            postNotice(delete);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_device_name:
                Intent intent = new Intent(this, ActivityDeviceInfoEdit.class);
                // The rename screen takes a DeviceInfo with the cloud's (decimal) id; the stored id is hex.
                DeviceInfo info = new DeviceInfo();
                info.deviceId = Util.hexToDecString(device.mDeviceId);
                info.deviceName = deviceName;
                intent.putExtra("device", info);
                // Request code 0 matches onActivityResult, which applies the returned name.
                startActivityForResult(intent, 0);
                break;
            case R.id.enter_plugin_main:
                //进入界面
                clickToPlugin();
                break;
            case R.id.del_device:
                // The confirm dialog is built once and reused, and a tap while it shows does
                // nothing.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(this, getString(R.string.del_device), getString(R.string.sure_to_delete_device));
                    confirmDialog.setOnConfirmListener(new DeleteDeviceConfirmListener(this));
                }
                if (!confirmDialog.isShowing()) confirmDialog.show();
                break;
            case R.id.topbar_back_img:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginReady = true;
        startPluginOnReady = false;
        releaseBroadcast();
        dismissProgress();
        getHandler().removeMessages(MSG_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        device = null;
        pluginMessage = null;
        homeId = 0;
        homeSize = 0;
        deviceName = null;
        postDeviceId = null;
        releaseBroadcast();
    }

    /**
     * With a card cached, the first tap starts the plugin at once. Without one, the tap sets
     * startPluginOnReady and requests the card. A second tap before the reply finds pluginReady
     * false and only shows the dialog.
     */
    private void clickToPlugin() {
        HelperLog.info(TAG, "button clickToPlugin" + this);
        if (pluginReady) {
            startPluginOnReady = false;
            pluginReady = false;
            if (pluginMessage != null) {
                startPlugin(pluginMessage);
            } else {
                startPluginOnReady = true;
                postPluginGet();
            }
        } else {
            showProgress();
        }
    }

    /**
     * Posts 75100 with the card message; doDisposeNotice handles the reply.
     */
    private void startPlugin(DataMessageAppliances message) {
        Notice start = new Notice(2, 5, 75100, (short) 31, message);
        postNotice(start);
    }

}
