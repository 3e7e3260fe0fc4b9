/*
 * Lists nearby appliances that a LAN broadcast finds and that are not yet in any of the account's
 * homes, lets the user tick some, and registers the ticked ones into a home. Startup runs a chain
 * of notices: the appliance type list (73951) arrives first, then the account's homes (73514), and
 * only then does the broadcast (74300) start, so each broadcast reply can be filtered against
 * both. Confirming the selection stops the broadcast and runs three steps for each device: socket
 * creation (74110), an information request (74100) and an add request (73500). pendingCount counts
 * the devices still in that chain, and when it reaches zero the activity closes.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.net.wifi.SupplicantState;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyDevGetInformationRequest;
import com.branoro.ai.appliances.datas.DataBodyDevGetInformationResponse;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataConnectivity;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataType;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityConfiguredDevice extends ActivityInside
{
  private static final String TAG = "ActivityConfiguredDevice";
  private ListView listView;
  private LinearLayout loadingLayout;
  private TextView scanText;
  private LayoutInflater inflater;
  /**
   * Homes of the account from the 73514 reply; addDevice drops any broadcast device whose serial
   * number appears in one of them. Stays null if that reply failed.
   */
  private ArrayList<DataHome> homes = null;
  /**
   * Known appliance types from the 73951 reply; while this is null, the 74300 case rejects every
   * broadcast reply.
   */
  private ArrayList<DataType> types = null;
  /**
   * Read from the "homeId" extra and used only when a push message closes the activity; the add
   * request reads the "family_id" extra instead.
   */
  private String homeId;
  private TopBar topBar;
  private ProgressDialog progressDialog;
  /**
   * Number of devices whose connect chain has not ended yet. It starts at -1, so a decrement
   * before connectSelectedDevices sets the real count moves it away from zero and cannot trigger
   * finishConfiguration.
   */
  private int pendingCount = -1;
  
  /**
   * 重写 onCreate 方法。 
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_appliance_configured_device);

    // 初始化数据
    initData();	
    // 初始化视图
    initViews();	
    // Runs after initViews because it touches listView, loadingLayout and scanText. The list is
    // shown only when Wi-Fi is connected, an SSID is known and association has completed; later
    // changes arrive as 73011 notices.
    setConnectedState((WifiConnectionManager.getInstance().isWifiConnected()) && 	
        (WifiConnectionManager.getInstance().getWifiInfo() != null) &&	
        (WifiConnectionManager.getInstance().getWifiInfo().getSSID() != null) &&	
        (WifiConnectionManager.getInstance().getWifiInfo().getSupplicantState() == SupplicantState.COMPLETED));

    // 获取设备类型名称
    requestApplianceNames();	
    // 监听 Wifi 变化
    postNotice(new Notice(
      2,
      3,
      73011,
      1000000002,
      hashCode()),
      Long.MAX_VALUE);
    // Read after the notices are posted; only handleForOther uses it.
    homeId = getIntent().getStringExtra("homeId");
    mLevel = 2;
  }

  /**
   * Creates the adapter before initViews attaches it to the list. The collections created here are
   * shared by the adapter, the click listener and the notice handler.
   */
  private void initData()
  {
    this.homeDevices = new ArrayList<>();
    this.selectedDevices = new SparseArray<>();
    this.adapter = new DeviceAdapter();
  }

  /**
   * When enabled, shows the list and its loading footer, with the current SSID in the scan text.
   * When disabled, drops every found and selected device, so a later reconnect starts from an
   * empty list.
   */
  private void setConnectedState(boolean enable) {
    if (enable)
    {
      this.loadingLayout.setVisibility(View.VISIBLE);
      this.listView.setVisibility(View.VISIBLE);
      String text = getString(R.string.appliance_scan_appliance);	
      text = String.format(text, new Object[] { WifiConnectionManager.getInstance().getWifiInfo().getSSID() });	
      this.scanText.setText(text);	
      HelperLog.debug("ActivityConfiguredDevice", "CONNECTIVITY_LISTEN notice : enable");	
    }
    else
    {
      this.homeDevices.clear();
      this.selectedDevices.clear();
      this.adapter.notifyDataSetChanged();
      this.loadingLayout.setVisibility(View.GONE);
      this.listView.setVisibility(View.GONE);
      HelperLog.debug("ActivityConfiguredDevice", "CONNECTIVITY_LISTEN notice : disable");	
    }
  }

  private void initViews()
  {
    this.inflater = ((LayoutInflater)getSystemService("layout_inflater"));

    String text = getResources().getString(R.string.family_near);	
    buildTopBar(text, this.clickListener);	

    this.listView = (ListView)findViewById(R.id.listView);	
    // The loading row is inflated without a parent and added as a footer, so it sits at position
    // getCount() in the list; the item listener relies on that.
    this.loadingLayout = ((LinearLayout)this.inflater.inflate(R.layout.loading_item, null, false));
    this.scanText = ((TextView)this.loadingLayout.findViewById(R.id.scan_appliance));	

    // Added before setAdapter, which older Android versions require for footer views.
    this.listView.addFooterView(this.loadingLayout);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this.itemClickListener);
  }

  /**
   * Adds or updates a broadcast device by serial number. A device listed in any home's mAllDevices
   * is dropped. If the serial number is already listed under another deviceId, the stored entry
   * takes the new id and the list refreshes. For example, sn S stored with id X and seen again
   * with id Y leaves one row for S carrying Y. Only an unseen serial number adds a row.
   */
  void addDevice(HomeDevice device) {
    boolean bExist = false;
    if (this.homes != null) {
      for (DataHome home : this.homes) {
        if (home.mAllDevices == null) {
          continue;
        }
        for (DataDevice data : home.mAllDevices) {
          // 已属于某个家庭的设备不再列出
          if (device.sn.equals(data.mSn)) {
            return;
          }
        }
      }
    }
    for (HomeDevice data : this.homeDevices) {
      if (data.sn.equals(device.sn)) {
        bExist = true;
        if (data.deviceId.equals(device.deviceId))
          continue;
        data.deviceId = device.deviceId;
        this.adapter.notifyDataSetChanged();
      }
    }

    if (!bExist) {
      this.homeDevices.add(device);
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * clickListener handles both the back button and the right-hand confirm text of this bar.
   */
  private void buildTopBar(String text, View.OnClickListener listener) {
    this.topBar = TopBar.createTopBar(this, text, listener);
    this.topBar.setRightText(getString(R.string.sure));	
    this.topBar.setRightTextVisibility(View.VISIBLE);
  }

  /**
   * Reuses one dialog and makes it non-cancelable while requests are pending; any exception from
   * showing it is ignored.
   */
  private void showProgress() {
    try	{
      if (this.progressDialog == null) {
        this.progressDialog = new ProgressDialog(this);
      }

      this.progressDialog.setMessage(getResources().getText(R.string.adding));	
      this.progressDialog.setCancelable(false);
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.show();
    }
    catch (Exception e) {
    }
  }

  /**
   * Nulls the field so that the next showProgress builds a fresh dialog.
   */
  private void dismissProgress() {
    try {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 重写 doDisposeNotice 方法。
   */
  @Override
  protected synchronized int doDisposeNotice(Notice n)
  {
    // Cases that break out of the switch fall through to return 2, and ids not listed here go to
    // the superclass.
    switch (n.mId)	
    {
    // Socket reply. On success the device moves on to the information request; on failure its
    // chain ends and the count goes down.
    case 74110:	
      if (n.mStatus == 3) {
        if ((n.mResult == 0) && (n.mData != null) && ((n.mData instanceof DataChannelAppliances)))
        {
          DataChannelAppliances channel = (DataChannelAppliances)n.mData;
          HelperLog.debug("ActivityConfiguredDevice", "create socket ok! deviceID:" + channel.mDeviceID);	
          getDeviceInformation(channel.mDeviceType, channel.mDeviceID);
        }
        else {
          this.pendingCount -= 1;
          HelperLog.debug("ActivityConfiguredDevice", "create socket fail!");	
          if (this.pendingCount == 0) {
            finishConfiguration();
          }
        }
      }
      return 0;
    // Type list reply. On success it stores the types and starts the home request, so the
    // broadcast never starts if this reply fails.
    case 73951:	
      if (n.mStatus != 3)
        break;
      HelperLog.info("ActivityConfiguredDevice", "doDisposeNotice ID_GET_APPLIANCE_NAME notice:", n);	
      if ((n.mResult == 0) && 
        (n.mType == 102) && 
        (n.mData != null)) {
        this.types = ((ArrayList)n.mData);
        requestAccountDevices();
        return 2;
      }

      break;
    // Home list reply. The broadcast starts whatever the result; on failure homes stays null, and
    // then no device is filtered out as already owned.
    case 73514:	
      if (n.mStatus != 3)
        break;
      HelperLog.info("ActivityConfiguredDevice", "doDisposeNotice ID_GET_ACCOUNT_DEVICE notice:", n);	
      if ((n.mResult == 0) && (n.mType == 102) && (n.mData != null)) {
        this.homes = ((ArrayList)n.mData);
      }
      startBroadcast();
      return 0;
    // Connectivity updates from the listener registered in onCreate; the list shows only while a
    // Wi-Fi connection is up.
    case 73011:	
      if (n.mStatus != 1000000003)
        break;
      HelperLog.debug("ActivityConfiguredDevice", "CONNECTIVITY_LISTEN notice :", n);	
      if ((n.mType == 23) && (n.mData != null)) {
        DataConnectivity connectivity = (DataConnectivity)n.mData;
        if (connectivity != null) {
          boolean enable = (connectivity.mIsConnected) && (connectivity.isWifi());
          setConnectedState(enable);
        }
      }
      return 0;
    // Broadcast reply. A device is kept only if its type, taken from the SSID, matches a
    // four-character mType in the type list. Its name is that type's Chinese or English name
    // followed by the SSID from the tenth character on. The serial number is set only for kept
    // devices, just before addDevice. Replies that fail the outer check return 1.
    case 74300:
      if ((n.mStatus == 1000000003) && n.isOk() && (n.mData != null) && (n.mData instanceof DataMessageAppliances)) {
        DataMessageAppliances msg = (DataMessageAppliances)n.mData;
        DataBodyNetLanBroadcastResponse body = (DataBodyNetLanBroadcastResponse)msg.mDataBody;
        HelperLog.debug("ActivityConfiguredDevice", "new ssid: " + body.mSSID + " ip: " + body.mDeviceIP + " port :" + body.mDevicePort);	
        HomeDevice device = new HomeDevice(body.mSSID);
        device.deviceId = msg.mDeviceID;
        device.deviceType = Util.getDeviceType(body.mSSID);
        device.ip = body.mDeviceIP;
        device.port = body.mDevicePort;

        // 只接受类型已知的设备
        boolean valid = false;
        if (this.types != null) {
          findValidDevice:
          for (DataType data : this.types) {
            if ((data.mType == null) || (data.mType.length() != 4) || 
              (device.deviceType != Util.StringToByte(data.mType)))
              continue;
            if (Util.checkChineseLanguage())
              device.name = (data.mName + device.ssid.substring(9));
            else {
              device.name = (data.mEnglishName + device.ssid.substring(9));
            }
            valid = true;
            break findValidDevice;
          }
        }

        if (valid) {
          device.sn = body.mDeviceSN;
          addDevice(device);
        }
        return 0;
      }
      return 1;
    // Add reply. A success, or result 20001, removes each returned device from both the found list
    // and the selection, so finishConfiguration later finds it gone. Success or not, this reply
    // ends one device's chain.
    case 73500:	
      if (n.mStatus == 3) {
        if (n.isOk() || (n.mResult == 20001)) {
          ArrayList devices = (ArrayList)n.mData;
          if (devices != null) {
            for (DataDevice data : (ArrayList<DataDevice>)devices) {
              HelperLog.debug("ActivityConfiguredDevice", "add device ok! deviceID:" + data.mDeviceId);	
              for (HomeDevice device : this.homeDevices) {
                if (device.deviceId.equals(data.mDeviceId)) {
                  // Breaking right after remove means the for-each iterator never advances over
                  // the modified list, which would throw ConcurrentModificationException.
                  this.homeDevices.remove(device);
                  break;
                }
              }

              for (int i = 0; i < this.selectedDevices.size(); i++) {
                HomeDevice device = this.selectedDevices.valueAt(i);
                if (device.deviceId.equals(data.mDeviceId)) {
                  // Break after the removal, since removing shifts the later indexes.
                  this.selectedDevices.remove(this.selectedDevices.keyAt(i));
                  break;
                }
              }
            }
            this.adapter.notifyDataSetChanged();
          }
        }
        else {
          HelperLog.debug("ActivityConfiguredDevice", "add device fail!");	
        }

        this.pendingCount -= 1;
        if (this.pendingCount == 0)
          finishConfiguration();
      }
      return 0;
    // Information reply. On success the subtype and protocol go into the add request; on failure
    // the device is counted down.
    case 74100:	
      if (n.mStatus == 3) {
        if ((n.mResult == 0) && (n.mData != null) && ((n.mData instanceof DataMessageAppliances)))
        {
          DataMessageAppliances message = (DataMessageAppliances)n.mData;
          HelperLog.debug("ActivityConfiguredDevice", "get device information ok! deviceID:" + message.mDeviceID);	
          DataBodyDevGetInformationResponse body = (DataBodyDevGetInformationResponse)message.mDataBody;
          // On success the chain continues, and the decrement comes with the 73500 reply, or in
          // addDeviceToHome when the device is no longer listed.
          addDeviceToHome(message.mDeviceID, body.mDeviceSubType, message.mDeviceProtocol);
        }
        else {
          this.pendingCount -= 1;
          HelperLog.debug("ActivityConfiguredDevice", "get device information fail!");	
          if (this.pendingCount == 0) {
            finishConfiguration();
          }
        }
      }
      return 0;
    // Member push. A member deletion goes to handleForOther and other messages go to the
    // superclass; this case always returns 0.
    case 74610:	
      HelperLog.debug("ActivityConfiguredDevice", "ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN", n);	
      if ((n.mStatus == 1000000003) && (n.mResult == 0)) {
        DataPushDatabaseMsg msg = (DataPushDatabaseMsg)n.mData;
        if (msg.mId.equals("homegroup/member/delete"))
          handleForOther(msg);
        else
          super.doDisposeNotice(n);
      }
      return 0;
    // Home push. Every successful message goes to handleForOther.
    case 74608:	
      HelperLog.debug("ActivityConfiguredDevice", "ID_DATA_PUSH_DATABASE_HOME_LISTEN", n);	
      if ((n.mStatus == 1000000003) && (n.mResult == 0)) {
        DataPushDatabaseMsg msg = (DataPushDatabaseMsg)n.mData;
        handleForOther(msg);
      }
      return 0;
    default:
      return super.doDisposeNotice(n);
    }
    return 2;
  }

  @Override
  protected void handleForOther(DataPushDatabaseMsg msg) {
    super.handleForOther(msg);
    if (msg.mId.equals("homegroup/delete"))
      finishViaDataPush(this.homeId, msg);
    else if (msg.mId.equals("homegroup/member/delete"))
      finishViaDataPush(this.homeId, msg);
  }

  /**
   * Asks for the current account's homes; the reply, handled in doDisposeNotice, starts the
   * broadcast.
   */
  private void requestAccountDevices()
  {
    Notice req = new Notice(
      2,
      3,
      73514,
      (short)102,
      String.valueOf(MainApplication.getAccountId()));
    postNotice(req);
  }

  /**
   * Asks for the appliance type list with the literal payload "0xFF"; the reply starts the home
   * request.
   */
  private void requestApplianceNames()
  {
    final Notice req = new Notice(
      2,
      3,
      73951,
      (short)102,
      "0xFF");

    this.postNotice(req);
  }

  /**
   * Starts the LAN broadcast with device type -1 and message type 146, sent under the id that
   * Util.getDeviceId(null, null) returns. Like the connectivity listener, it is posted with
   * Long.MAX_VALUE and this activity's hashCode, and each reply arrives as a 74300 notice.
   */
  private void startBroadcast()
  {
    HelperLog.debug("test broadCast", "create broadcast activity configured");	
    DataBodyNetLanBroadcastRequest body = new DataBodyNetLanBroadcastRequest();
    body.mDeviceType = -1;
    DataMessageAppliances msg = new DataMessageAppliances();
    msg.mMessageType = 146;
    msg.mDeviceID = Util.getDeviceId(null, null);
    msg.mDataBody = body;

    Notice n = new Notice(
      2,
      4,
      74300,
      1000000002,
      hashCode(),
      (short)31,
      msg);
    postNotice(n, Long.MAX_VALUE);
  }

  /**
   * Posts 74302 with this activity's hashCode, the value the broadcast notice carried. Called when
   * the selection is confirmed and again in onDestroy.
   */
  private void releaseBroadcast()
  {
    HelperLog.debug("test broadCast", "release broadcast activity configured");	
    Notice n = new Notice(
      2,
      4,
      74302,
      hashCode(),
      (short)1,
      Integer.valueOf(0));
    postNotice(n);
  }

  /**
   * Opens a channel to the device at the address its broadcast reply gave; the 74110 reply
   * continues the chain.
   */
  protected void createSocket(String deviceId, byte deviceType, String ip, int port)
  {
    HelperLog.debug("ActivityConfiguredDevice", "create socket deviceID = " + deviceId);	
    DataChannelAppliances data = new DataChannelAppliances();
    data.mDeviceID = deviceId;
    data.mDeviceType = deviceType;
    data.mHost = ip;
    data.mPort = port;
    Notice n = new Notice(
      2,
      4,
      74110,
      (short)32,
      data);
    postNotice(n);
  }

  /**
   * Posts 74111 for the device only while MainApplication.getInstance() is non-null.
   */
  protected void releaseSocket(String deviceId)
  {
    HelperLog.debug("ActivityConfiguredDevice", "release socket deviceID = " + deviceId);	
    if (MainApplication.getInstance() != null) {
      DataChannelAppliances data = new DataChannelAppliances();
      data.mDeviceID = deviceId;
      Notice n = new Notice(
        2,
        4,
        74111,
        (short)32,
        data);
      postNotice(n);
    }
  }

  /**
   * Asks the connected device for its information. This notice passes 4000 as the second
   * postNotice argument, where the listening notices pass Long.MAX_VALUE.
   */
  private void getDeviceInformation(byte type, String id)
  {
    DataMessageAppliances data = new DataMessageAppliances(type, id, (byte)0, (short)0, (short)32);
    data.mDataBody = new DataBodyDevGetInformationRequest();
    Notice n = new Notice(2, 4, 74100, 2, (short)31, data);
    postNotice(n, 4000L);
  }

  /**
   * Builds one DataDevice from the first found entry with this id and posts a 73500 add request
   * for it, taking the home id from the "family_id" extra.
   */
  private void addDeviceToHome(String id, short type, byte protocol) {
    ArrayList list = null;
    for (HomeDevice hd : this.homeDevices) {
      if (hd.deviceId.equals(id)) {
        DataDevice data = new DataDevice();
        data.mDeviceId = hd.deviceId;
        data.mDeviceType = hd.deviceType;
        data.mSsid = hd.ssid;
        data.mDeivceName = hd.name;
        data.mSn = hd.sn;
        data.mDeviceSubType = type;
        data.mProtocolVersion = protocol;
        data.mHomeId = getIntent().getStringExtra("family_id");	
        list = new ArrayList<>();
        list.add(data);
        HelperLog.debug("ActivityConfiguredDevice", "add device ssid = " + data.mSsid + ", id = " + data.mDeviceId);	
        Notice n = new Notice(2, 3, 73500, (short)102, list);
        postNotice(n);

        break;
      }
    }
    // No add request was sent, so no 73500 reply will end this device's chain.
    if ((list == null) && (this.pendingCount > 0)) {
      this.pendingCount -= 1;
      if (this.pendingCount == 0) {
        finishConfiguration();
      }
    }
  }

  /**
   * Collects the names of selected devices whose deviceId contains Util.getDeviceId(null, null);
   * the confirm button connects only when this list is non-empty.
   */
  final ArrayList<String> getSelectedNames() {
    ArrayList<String> ssids = new ArrayList<>();
    for (int i = 0; i < this.selectedDevices.size(); i++) {
      if (this.selectedDevices.valueAt(i).deviceId.contains(Util.getDeviceId(null, null))) {
        ssids.add(this.selectedDevices.valueAt(i).name);
      }
    }
    return ssids;
  }

  /**
   * Stops the broadcast, then disables the list so the selection cannot change, and sets
   * pendingCount before any socket is requested. For example, three ticked devices start the count
   * at 3; each chain that ends in a failure or an add reply counts it down, and
   * finishConfiguration runs at 0.
   */
  final void connectSelectedDevices() {
    releaseBroadcast();
    showProgress();
    this.listView.setEnabled(false);
    this.pendingCount = this.selectedDevices.size();
    for (int i = 0; i < this.selectedDevices.size(); i++) {
      HomeDevice device = this.selectedDevices.valueAt(i);
      HelperLog.debug("ActivityConfiguredDevice", "crete socket ssid = " + device.ssid + ", id = " + device.deviceId + ", ip = " + device.ip + ", port = " + device.port);	
      createSocket(device.deviceId, device.deviceType, device.ip, device.port);
    }
  }

  /**
   * Posts an add request with subtype 0 and protocol 0 for each device still selected, since a
   * successful add reply has already removed its device from selectedDevices. Devices no longer in
   * the found list are skipped. It then enables the list, closes the dialog and finishes.
   */
  private void finishConfiguration() {
    for (int i = 0; i < this.selectedDevices.size(); i++) {
      addDeviceToHome(this.selectedDevices.valueAt(i).deviceId, (short)0, (byte)0);
    }
    this.listView.setEnabled(true);
    dismissProgress();
    finish();
  }

  @Override
  protected void onDestroy()
  {
    // Releases the socket of each device still selected, stops the broadcast, and posts 73012 with
    // the hashCode that registered the 73011 connectivity listener.
    dismissProgress();
    for (int i = 0; i < this.selectedDevices.size(); i++) {
      releaseSocket(this.selectedDevices.valueAt(i).deviceId);
    }

    releaseBroadcast();
    postNotice(new Notice(2, 3, 73012, 2, hashCode()));
    super.onDestroy();
  }

  /**
   * Broadcast devices shown in the list, in the order they arrived.
   */
  List<HomeDevice> homeDevices;
  DeviceAdapter adapter;
  /**
   * Ticked devices, keyed by the hashCode of their serial number; getView uses the same key to
   * draw the checkbox.
   */
  SparseArray<HomeDevice> selectedDevices;
  /**
   * Toggles the tapped device in the selection and redraws the list so its checkbox changes.
   */
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
      // 点击的是列表底部的加载项
      if (pos == ActivityConfiguredDevice.this.adapter.getCount()) {
        return;
      }
      int keyHashCode = ((HomeDevice)ActivityConfiguredDevice.this.adapter.getItem(pos)).sn.hashCode();
      HelperLog.debug("ActivityConfiguredDevice", "keyHashCode : " + keyHashCode);	
      if (ActivityConfiguredDevice.this.selectedDevices.get(keyHashCode) != null) {
        ActivityConfiguredDevice.this.selectedDevices.remove(keyHashCode);
        HelperLog.debug("ActivityConfiguredDevice", "remove device pos = " + pos);	
      } else {
        ActivityConfiguredDevice.this.selectedDevices.put(keyHashCode, (HomeDevice)ActivityConfiguredDevice.this.adapter.getItem(pos));
        HelperLog.debug("ActivityConfiguredDevice", "add device pos = " + pos);	
      }
      ActivityConfiguredDevice.this.adapter.notifyDataSetChanged();
    }
  };
  /**
   * Back closes the screen. Confirm closes it at once when nothing is selected; otherwise it
   * starts connecting, but only if getSelectedNames returns at least one name.
   */
  private View.OnClickListener clickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.back) {
        finish();
      } else if (view.getId() == R.id.right) {
        if (ActivityConfiguredDevice.this.selectedDevices.size() == 0)
        {
          ActivityConfiguredDevice.this.finish();
          return;
        }

        ArrayList names = ActivityConfiguredDevice.this.getSelectedNames();
        if ((names != null) && (names.size() > 0))
          ActivityConfiguredDevice.this.connectSelectedDevices();
      }
    }
  };

  /**
   * Reads straight from homeDevices, so every change to that list has to be followed by
   * notifyDataSetChanged, as this activity does.
   */
  class DeviceAdapter extends BaseAdapter
  {
    public DeviceAdapter()
    {
    }

    @Override
    public int getCount()
    {
      return ActivityConfiguredDevice.this.homeDevices.size();
    }

    public HomeDevice getDevice(int position)
    {
      return ActivityConfiguredDevice.this.homeDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0; rows are told apart only by position.
      return 0L;
    }

    @Override
    public Object getItem(int position)
    {
      return getDevice(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder = null;
      HelperLog.debug("ActivityConfiguredDevice", "pos = " + position);	
      // Inflates a row only when no recycled view is passed in, and stores its TextView in a
      // holder tag so that recycled rows skip findViewById.
      if (convertView == null) {
        convertView = ActivityConfiguredDevice.this.inflater.inflate(R.layout.configured_device_list_item, parent, false);	

        holder = new ViewHolder();
        holder.nameText = ((TextView)convertView.findViewById(R.id.item));	
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder)convertView.getTag();
      }

      HomeDevice device = getDevice(position);

      HelperLog.debug("ActivityConfiguredDevice", "convertView : " + convertView.hashCode() + "parent : " + parent.hashCode() + "holder : " + holder.hashCode());	
      holder.nameText.setText(device.name);

      if ((ActivityConfiguredDevice.this.homeDevices != null) && (ActivityConfiguredDevice.this.homeDevices.size() > 0)) {
        // The checkbox shows whether this serial number's hash is in selectedDevices.
        HomeDevice dev = ActivityConfiguredDevice.this.selectedDevices.get(device.sn.hashCode());
        if (dev != null)
          holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_checked, 0);
        else
          holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_normal, 0);
      }
      else {
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }

      return convertView;
    }

    private class ViewHolder
    {
      TextView nameText;
    }
  }
}
