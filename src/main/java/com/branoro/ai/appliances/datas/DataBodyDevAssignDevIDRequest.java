/*
 * Request body for device command 0x0E; toBytes converts the deviceSN hex string into the bytes
 * that are sent.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

//C_TO_D_0x0E
public class DataBodyDevAssignDevIDRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = -8182042689928939941L;

    public String deviceSN;

    public DataBodyDevAssignDevIDRequest() {

        this.mCommandType = 0x0E;
    }


    @Override
    public byte[] toBytes() {
        byte[] eventBytes = Util.hexStringToBytes(deviceSN);
        return eventBytes;
    }
}
