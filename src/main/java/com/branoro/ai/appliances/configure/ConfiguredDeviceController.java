/*
 * Finds appliances that answer a LAN broadcast on the current Wi-Fi and adds the ones the user
 * ticks to the home. init registers for 73011 notices and starts a chain of replies (73952, then
 * 73951, then 73514) that loads the device types and the account's homes before the broadcast
 * 74300 is posted. Each broadcast reply is checked against those types and homes before it lands
 * in homeDevices. connectSelectedDevices then runs a chain for each selected device (socket 74110,
 * information 74100, add 73500), and pendingCount tracks how many chains are still open.
 * handleNotice moves every chain forward, so the owner must pass it these replies.
 */
package com.branoro.ai.appliances.configure;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.branoro.ai.appliances.common.INoticeExchanger;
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
import com.branoro.ai.appliances.datas.DataType;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.WifiConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Logic of the pad page of appliances already on the home's Wi-Fi, the same steps as
 * ActivityConfiguredDevice: finds them by LAN broadcast (known types, not yet in a home), and adds
 * the selected ones to the home (socket, device information, bind).
 */
public class ConfiguredDeviceController {
    private final INoticeExchanger noticeExchanger;
    private final ConfiguredDeviceViewManager viewManager;
    /**
     * Devices found by broadcast and not yet in any home, one entry per SN. The view manager shows
     * this same list object, so changes here appear after refreshList.
     */
    private final List<HomeDevice> homeDevices = new ArrayList<>();
    /**
     * Package-private and shared with the view manager, whose row click listener adds and removes
     * entries keyed by sn.hashCode(). A successful 73500 reply removes the devices it added.
     */
    final SparseArray<HomeDevice> selectedDevices = new SparseArray<>();
    /**
     * Homes of the account from the 73514 reply. It stays null if that reply failed, and then no
     * found device is skipped as already added.
     */
    private ArrayList<DataHome> homes;
    /**
     * Device types from the 73951 reply. While this is null, broadcast replies add nothing.
     */
    private ArrayList<DataType> types;
    private String homeId;
    /**
     * Counts the selected devices whose add chain has not ended. It is -1 until
     * connectSelectedDevices runs, so endOne cannot reach 0 before then. Example: with two devices
     * selected it starts at 2, and each socket failure, information failure or 73500 reply lowers
     * it by one.
     */
    private int pendingCount = -1;

    public ConfiguredDeviceController(INoticeExchanger fragment, Context context, ConfiguredDeviceViewManager viewManager) {
        this.noticeExchanger = fragment;
        this.viewManager = viewManager;
    }

    public void init(String homeId, View rootView) {
        this.homeId = homeId;
        // The lists are handed over before initView, so the views built there read the same
        // objects this controller changes.
        viewManager.setData(homeDevices, selectedDevices);
        viewManager.initView(rootView);
        // Registers for 73011 notices, which handleNotice reads as connectivity changes. It uses
        // the largest long as the time value and this object's hashCode(); destroy posts 73012
        // with the same hashCode().
        noticeExchanger.postNotice(new Notice(2, 3, 73011, 1000000002, hashCode()), Long.MAX_VALUE);
        // the type table is refreshed from the cloud (73952) before it is read (73951)
        noticeExchanger.postNotice(new Notice(2, 3, 73952, (short) 41, "0xFF"), 20000L);
    }

    public void destroy() {
        viewManager.dismissLoading();
        // Every device still in selectedDevices has its channel data posted under 74111, whether
        // or not connectSelectedDevices ran.
        for (int i = 0; i < selectedDevices.size(); i++) {
            postSocket(74111, selectedDevices.valueAt(i));
        }
        // Ends the 74300 broadcast that the 73514 reply started.
        releaseBroadcast();
        noticeExchanger.postNotice(new Notice(2, 3, 73012, 2, hashCode()));
    }

    /**
     * Adds the selected appliances; returns false when none is selected.
     */
    public boolean connectSelectedDevices() {
        if (selectedDevices.size() == 0) {
            return false;
        }
        // The broadcast is stopped before any socket is requested, and nothing in this class
        // starts it again.
        releaseBroadcast();
        viewManager.beginLoading();
        // Set before the first socket request, so replies count down from the full number.
        pendingCount = selectedDevices.size();
        for (int i = 0; i < selectedDevices.size(); i++) {
            postSocket(74110, selectedDevices.valueAt(i));
        }
        return true;
    }

    /**
     * Packs the device's id, type, IP and port into channel data. handleNotice reads 74110 replies
     * as the socket result and takes the channel back from them.
     */
    private void postSocket(int id, HomeDevice device) {
        DataChannelAppliances data = new DataChannelAppliances();
        data.mDeviceID = device.deviceId;
        data.mDeviceType = device.deviceType;
        data.mHost = device.ip;
        data.mPort = device.port;
        noticeExchanger.postNotice(new Notice(2, 4, id, (short) 32, data));
    }

    private void releaseBroadcast() {
        // Carries this object's hashCode(), as the 74300 post did.
        noticeExchanger.postNotice(new Notice(2, 4, 74302, hashCode(), (short) 1, Integer.valueOf(0)));
    }

    /**
     * Sends one add request (73500) for the first found device with this id. It carries the stored
     * details plus the subtype and protocol read from the appliance and this page's homeId.
     */
    private void addDeviceToHome(String id, short subType, byte protocol) {
        for (HomeDevice hd : homeDevices) {
            if (hd.deviceId.equals(id)) {
                DataDevice data = new DataDevice();
                data.mDeviceId = hd.deviceId;
                data.mDeviceType = hd.deviceType;
                data.mSsid = hd.ssid;
                data.mDeivceName = hd.name;
                data.mSn = hd.sn;
                data.mDeviceSubType = subType;
                data.mProtocolVersion = protocol;
                data.mHomeId = homeId;
                ArrayList<Object> list = new ArrayList<>();
                list.add(data);
                noticeExchanger.postNotice(new Notice(2, 3, 73500, (short) 102, list));
                return;
            }
        }
        // No add request was sent, so no 73500 reply will end this device's chain.
        if (pendingCount > 0) {
            endOne();
        }
    }

    /**
     * Closes one device's chain. When the count reaches 0, each device still in selectedDevices
     * (the 73500 replies have removed the added ones) gets an add request with subtype 0 and
     * protocol 0, and then loading ends. Example: A and B are selected. A is added and removed,
     * then B's socket fails, so the count goes 2, 1, 0 and B is sent again without its
     * information. B's own 73500 reply drops the count to -1, so no second pass runs.
     */
    private void endOne() {
        pendingCount--;
        if (pendingCount == 0) {
            for (int i = 0; i < selectedDevices.size(); i++) {
                addDeviceToHome(selectedDevices.valueAt(i).deviceId, (short) 0, (byte) 0);
            }
            viewManager.endLoading();
        }
    }

    /**
     * Skips a device whose SN already appears in any home's device list. A device already listed
     * by SN only takes the new id, so repeated broadcast replies do not add duplicate rows.
     */
    private void addDevice(HomeDevice device) {
        if (homes != null) {
            for (DataHome home : homes) {
                if (home.mAllDevices == null) {
                    continue;
                }
                for (DataDevice data : home.mAllDevices) {
                    if (device.sn.equals(data.mSn)) {
                        return;
                    }
                }
            }
        }
        for (HomeDevice data : homeDevices) {
            if (data.sn.equals(device.sn)) {
                data.deviceId = device.deviceId;
                viewManager.refreshList();
                return;
            }
        }
        homeDevices.add(device);
        viewManager.refreshList();
    }

    /**
     * Returns 2 for notices it leaves to the fragment.
     */
    @SuppressWarnings("unchecked")
    public int handleNotice(Notice n) {
        // Each handled reply posts the next request: 73952 leads to 73951, then 73514, then the
        // 74300 broadcast; for each selected device 74110 leads to 74100, then 73500. Notices
        // handled here return 0.
        switch (n.mId) {
            case 73952:
                // The type read follows any status-3 reply, whatever its result.
                if (n.mStatus == 3) {
                    noticeExchanger.postNotice(new Notice(2, 3, 73951, (short) 102, "0xFF"));
                }
                return 0;
            case 73951:
                // If the type read fails, the chain stops here and no broadcast is started.
                if (n.mStatus == 3 && n.mResult == 0 && n.mData != null) {
                    types = (ArrayList<DataType>) n.mData;
                    noticeExchanger.postNotice(new Notice(2, 3, 73514, (short) 102, String.valueOf(MainApplication.getAccountId())));
                    return 0;
                }
                return 2;
            case 73514:
                if (n.mStatus != 3) {
                    return 2;
                }
                // A failed home read leaves homes unchanged, but the broadcast is still started.
                if (n.mResult == 0 && n.mData != null) {
                    homes = (ArrayList<DataHome>) n.mData;
                }
                DataBodyNetLanBroadcastRequest body = new DataBodyNetLanBroadcastRequest();
                body.mDeviceType = -1;
                DataMessageAppliances msg = new DataMessageAppliances();
                msg.mMessageType = 146;
                msg.mDeviceID = Util.getDeviceId(null, null);
                msg.mDataBody = body;
                // Posted with the largest long as the time value and this object's hashCode(); a
                // device type of -1 is set in the body.
                noticeExchanger.postNotice(new Notice(2, 4, 74300, 1000000002, hashCode(), (short) 31, msg), Long.MAX_VALUE);
                return 0;
            case 73011:
                if (n.mStatus == 1000000003 && n.mData instanceof DataConnectivity) {
                    DataConnectivity connectivity = (DataConnectivity) n.mData;
                    boolean enable = connectivity.mIsConnected && connectivity.isWifi();
                    // Losing Wi-Fi empties both the found list and the selected list. The SSID is
                    // read only while Wi-Fi is up.
                    if (!enable) {
                        homeDevices.clear();
                        selectedDevices.clear();
                        viewManager.refreshList();
                    }
                    viewManager.showScanning(enable, enable ? WifiConnectionManager.getInstance().getWifiInfo().getSSID() : null);
                    return 0;
                }
                return 2;
            case 74300:
                if (n.mStatus == 1000000003 && n.isOk() && n.mData instanceof DataMessageAppliances) {
                    DataMessageAppliances message = (DataMessageAppliances) n.mData;
                    DataBodyNetLanBroadcastResponse response = (DataBodyNetLanBroadcastResponse) message.mDataBody;
                    HomeDevice device = new HomeDevice(response.mSSID);
                    device.deviceId = message.mDeviceID;
                    device.deviceType = Util.getDeviceType(response.mSSID);
                    device.ip = response.mDeviceIP;
                    device.port = response.mDevicePort;
                    device.sn = response.mDeviceSN;
                    // A device is added only when its type matches an entry whose mType has four
                    // characters. The first match gives it its name, and the loop stops.
                    if (types != null) {
                        for (DataType data : types) {
                            if (data.mType != null && data.mType.length() == 4 && device.deviceType == Util.StringToByte(data.mType)) {
                                // The name is the type's Chinese or English name followed by the
                                // SSID from index 9 on. For a 13-character SSID, its last 4
                                // characters are appended.
                                device.name = (Util.checkChineseLanguage() ? data.mName : data.mEnglishName) + device.ssid.substring(9);
                                addDevice(device);
                                break;
                            }
                        }
                    }
                    return 0;
                }
                return 2;
            case 74110:
                if (n.mStatus != 3) {
                    return 2;
                }
                // On success the appliance is asked for its information (message type 32) with
                // 4000 as the time value. A failed socket ends that device's chain.
                if (n.mResult == 0 && n.mData instanceof DataChannelAppliances) {
                    DataChannelAppliances channel = (DataChannelAppliances) n.mData;
                    DataMessageAppliances data = new DataMessageAppliances(channel.mDeviceType, channel.mDeviceID, (byte) 0, (short) 0, (short) 32);
                    data.mDataBody = new DataBodyDevGetInformationRequest();
                    noticeExchanger.postNotice(new Notice(2, 4, 74100, 2, (short) 31, data), 4000L);
                } else {
                    endOne();
                }
                return 0;
            case 74100:
                if (n.mStatus != 3) {
                    return 2;
                }
                // The subtype and protocol from the answer go into the add request. A failed
                // answer ends the chain.
                if (n.mResult == 0 && n.mData instanceof DataMessageAppliances) {
                    DataMessageAppliances message = (DataMessageAppliances) n.mData;
                    addDeviceToHome(message.mDeviceID, ((DataBodyDevGetInformationResponse) message.mDataBody).mDeviceSubType, message.mDeviceProtocol);
                } else {
                    endOne();
                }
                return 0;
            case 73500:
                if (n.mStatus != 3) {
                    return 2;
                }
                // Result 20001 counts as success here too, as it does in the pad configure step.
                if ((n.isOk() || n.mResult == 20001) && n.mData != null) {
                    for (DataDevice data : (ArrayList<DataDevice>) n.mData) {
                        for (HomeDevice device : homeDevices) {
                            if (device.deviceId.equals(data.mDeviceId)) {
                                // The break leaves the for-each loop at once, so it never steps
                                // over the list it has just changed.
                                homeDevices.remove(device);
                                break;
                            }
                        }
                        for (int i = 0; i < selectedDevices.size(); i++) {
                            if (selectedDevices.valueAt(i).deviceId.equals(data.mDeviceId)) {
                                selectedDevices.remove(selectedDevices.keyAt(i));
                                break;
                            }
                        }
                    }
                    viewManager.refreshList();
                }
                // Also runs when the add failed, so each status-3 73500 reply closes one chain.
                endOne();
                return 0;
            default:
                return 2;
        }
    }
}
