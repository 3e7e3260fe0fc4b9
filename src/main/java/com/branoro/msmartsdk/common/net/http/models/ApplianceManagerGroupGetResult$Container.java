/*
 * Represents one entry of a manager-group listing, pairing a device type (hex code plus Chinese
 * and English type names) with a manager (hex code plus Chinese and English names). The getters
 * parse the hex strings, and the three builder methods wrap the parsed values into DataType,
 * DataManager and DataManagerDevice objects. A new object is built on every call, and the
 * reference to the enclosing result is taken at construction.
 */
package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.datas.DataManager;
import com.branoro.msmartsdk.common.datas.DataManagerDevice;
import com.branoro.msmartsdk.common.datas.DataType;
import com.branoro.msmartsdk.common.utils.Util;

public class ApplianceManagerGroupGetResult$Container {
    final ApplianceManagerGroupGetResult outer;

    public ApplianceManagerGroupGetResult$Container(ApplianceManagerGroupGetResult result) {
        this.outer = result;
    }

    private String mngCode;
    private String type;
    private String typeNameZh;
    private String typeNameEn;
    private String mngNameZh;
    private String mngNameEn;

    public DataType getDataType() {
        DataType datatype = new DataType(getDeviceType(), typeNameZh, typeNameEn);
        return datatype;
    }

    public byte getDeviceType() {
        // The type is a hex string parsed into a single byte.
        return Util.hexStringToByte(type);
    }

    public Long getManagerCode() {
        // The manager code is a hex string parsed into a Long.
        return Util.hexStringToLong(mngCode);
    }

    public String getManagerNameEn() {
        return mngNameEn;
    }

    public String getManagerNameZh() {
        return mngNameZh;
    }

    public DataManager getDataManager() {
        DataManager dataManager = new DataManager(getManagerCode(), getManagerNameZh(), getManagerNameEn());

        return dataManager;
    }

    public DataManagerDevice getDataManagerDevice() {
        // Links the manager and the device type by their codes only, without the names.
        DataManagerDevice dataManagerDevice = new DataManagerDevice(getManagerCode(), getDeviceType());

        return dataManagerDevice;
    }

}
