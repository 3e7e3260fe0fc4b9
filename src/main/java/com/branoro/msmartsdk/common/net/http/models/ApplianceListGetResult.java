/*
 * Turns Gson-parsed appliance entries into DataDevice objects. getList and
 * HomeContainer.getDeviceList both go through toDevices, which builds a new DataDevice for each
 * entry on every call, so changes to returned devices do not reach the parsed data.
 */
package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of appliance/list/get: the appliances of one home. */
public class ApplianceListGetResult implements Serializable {

    private List<Appliance> list = new ArrayList<Appliance>();

    public List<DataDevice> getList() {
        return Appliance.toDevices(list);
    }

    /**
     * An appliance as the cloud lists it: decimal id, serial number (AES with the data key), type
     * (hex), model number (the subtype), "1" for online and activated.
     */
    public static class Appliance implements Serializable {

        private String id;
        private String sn;
        private String type;
        private String modelNumber;
        private String onlineStatus;
        private String activeStatus;
        private String name;
        private String des;

        public DataDevice getDevice() {
            DataDevice device = new DataDevice();
            device.setDeviceId(id);
            device.setSN(Util.decodeAES128(sn));
            device.setType(Util.hexStringToByte(type));
            // A null or empty modelNumber parses as 0; any other text that is not a decimal number
            // throws NumberFormatException.
            device.setSubType(Util.intToShort(Integer.valueOf(modelNumber == null || modelNumber.isEmpty() ? "0" : modelNumber)));
            // Must follow setSN and setType, since it reads both back from the device; moving it
            // earlier would pass unset values.
            device.setSSID(Util.getSSIDFromSN(device.getSN(), device.getType()));
            // Only the exact text "1" counts as true; null, "0" or anything else gives false.
            device.setWanOnlineStatus("1".equals(onlineStatus));
            device.setActivateStatus("1".equals(activeStatus));
            device.setName(name);
            device.setDescription(des);
            return device;
        }

        /**
         * Returns a new list, in the same order as the parsed entries; an empty list gives an
         * empty result.
         */
        static List<DataDevice> toDevices(List<Appliance> appliances) {
            List<DataDevice> devices = new ArrayList<DataDevice>();
            for (Appliance appliance : appliances) {
                devices.add(appliance.getDevice());
            }
            return devices;
        }
    }
}
