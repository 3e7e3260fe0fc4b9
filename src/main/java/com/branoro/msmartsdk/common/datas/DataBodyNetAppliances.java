package com.branoro.msmartsdk.common.datas;

import android.util.SparseArray;


/**
 * Base for bodies keyed by header message subtype. It implements IDataHeaderAppliances so the
 * subtype constants can be used unqualified.
 */
public class DataBodyNetAppliances extends DataBodyAppliances implements IDataHeaderAppliances {

    public static final String NAME = "DataBodyNetAppliances";

    /**
     * Keys are the int form of short subtypes, so codes at or above 0x8000 are stored as negative
     * numbers. For example, 0x8068 is stored as -32664, not 32872, and lookups must use the same
     * sign-extended value.
     */
    private static SparseArray<String> bodyClassNames = new SparseArray();

    public DataBodyNetAppliances() {

    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append(NAME).append('<')
                .append(super.toString())
                .append('>')
                .toString();
    }

    @Override
    public byte[] toBytes() {
        // The default body is one zero byte. The default toObject below parses nothing and returns
        // this.
        byte[] data = new byte[1];
        return data;
    }

    @Override
    public DataBodyAppliances toObject(byte[] bytes) {
        return this;
    }

    /**
     * A later put with the same subtype replaces the earlier class name. The last registration in
     * the static block wins.
     */
    public static void putBody(int msgSubType, String body) {
        bodyClassNames.put(msgSubType, body);
    }

    /**
     * Returns null for an unregistered subtype. Otherwise a new instance is built from the stored
     * class name on every call.
     */
    public static DataBodyNetAppliances getBody(int msgSubType) {
        DataBodyNetAppliances dataBody = null;
        String className = bodyClassNames.get(msgSubType);
        if (className != null) {
            dataBody = (DataBodyNetAppliances)newBody(className);
        }
        return dataBody;
    }

    static {
        putBody(IDataHeaderAppliances.NET_CONFIG_WIFI_RESPONSE, "com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiResponse");
        putBody(IDataHeaderAppliances.NET_SWITCH_WIFIMODE_RESPONSE, "com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeResponse");

        // Both broadcast codes decode into the same response class.
        putBody(IDataHeaderAppliances.NET_LAN_BROADCAST_RESPONSE_1, "com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastResponse");
        putBody(IDataHeaderAppliances.NET_LAN_BROADCAST_RESPONSE_2, "com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastResponse");

        putBody(IDataHeaderAppliances.NET_LAN_ROUTER_REQUEST,"com.branoro.msmartsdk.common.datas.DataBodyNetLanRouterRequest");
        putBody(IDataHeaderAppliances.NET_LAN_ROUTER_RESPONSE,"com.branoro.msmartsdk.common.datas.DataBodyNetLanRouterResponse");

        putBody(IDataHeaderAppliances.NET_ASSIGN_DEV_ID_RESPONSE, "com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDResponse");

        //获取WIFI 固件版本
        putBody(IDataHeaderAppliances.GET_WIFI_FIRMWARE_VERSION_REQUEST, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareVersionRequest");
        putBody(IDataHeaderAppliances.GET_WIFI_FIRMWARE_VERSION_RESPONSE, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareVersionResponse");

        //升级wifi固件
        putBody(IDataHeaderAppliances.UPGRADE_WIFI_FIRMWARE_REQUEST, "com.branoro.msmartsdk.common.datas.DataBodyNetLanWifiFirmwareUpgradeRequest");
        putBody(IDataHeaderAppliances.UPGRADE_WIFI_FIRMWARE_RESPONSE, "com.branoro.msmartsdk.common.datas.DataBodyNetLanWifiFirmwareUpgradeResponse");

        putBody(IDataHeaderAppliances.NET_WIFI_REBOOT_REQUEST, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareRebootRequest");
        putBody(IDataHeaderAppliances.NET_WIFI_REBOOT_RESPONSE, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareRebootResponse");
    }
}
