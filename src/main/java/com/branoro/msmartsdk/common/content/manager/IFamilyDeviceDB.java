package com.branoro.msmartsdk.common.content.manager;

/** The links of appliances to families. */
public interface IFamilyDeviceDB {

    /** Drops the appliance with the serial number from every family and from the device table. */
    boolean deleteFamilyDeviceBySN(String sn);
}
