/*
 * Pairs a long device ID with a one-byte status code; not Serializable.
 */
package com.branoro.ai.appliances.datas;

public class DeviceStatus {
    public long deviceID;
    public	byte statusID;
}
