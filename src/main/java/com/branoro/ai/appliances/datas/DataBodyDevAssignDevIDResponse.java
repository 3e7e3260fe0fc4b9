/*
 * Response for command 0x0E that reads the assigned device id by turning the whole received body
 * into a hex string, then returns this.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

public class DataBodyDevAssignDevIDResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -1469378769391711461L;
    public String deviceID;

    public DataBodyDevAssignDevIDResponse() {

        this.mCommandType = 0x0E;
    }

    @Override
    public DataBodyDevAssignDevIDResponse toObject(byte[] bytesData) {
        this.deviceID = Util.bytesToHexString(bytesData);
        return  this;
    }
}
