package com.branoro.msmartsdk.common.content.manager;

import android.content.ContentValues;

import com.branoro.msmartsdk.common.content.DeviceTypeName;
import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.datas.DataType;

import java.util.List;

/** The appliances of the user's families, keyed by serial number, and the appliance type names. */
public interface IDeviceDB {

    List<DataType> queryAllTypes();

    long insertDeviceTypeName(DeviceTypeName typeName);

    /** The appliance with the decimal id, or null. */
    DataDevice queryDeviceByDeviceId(String deviceId);

    List<DataDevice> queryAllDevicesByUserId(Long userId);

    List<DataDevice> queryAllDevicesByFamilyId(Long familyId);

    List<DataDevice> queryAllDevicesByFamilyId(String familyId);

    /** Inserts or replaces the appliance (a DataDevice entity) and links it to the family. */
    long insertDevice(Long familyId, ContentValues device, boolean activated);

    long insertDevice(String familyId, ContentValues device, boolean activated);

    int updateDevice(ContentValues device);

    /** Unlinks the appliance from the family; the appliance row goes with its last link. */
    boolean deleteDevice(Long familyId, String sn);

    boolean deleteDevice(String familyId, String sn);

    int updateDeviceId(String sn, String deviceId);

    int updateWanOnlineStatus(String sn, boolean online);

    int updateLanOnlineStatus(String sn, boolean online);

    int updateActivateStatus(String sn, boolean activated);
}
