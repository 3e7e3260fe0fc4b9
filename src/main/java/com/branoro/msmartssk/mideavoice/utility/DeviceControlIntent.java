/*
 * Holds a serializable record of a device id, name, type byte, message id, a DataDeviceState and a
 * list of function ids, all as public fields. Its toString renders them as one compact line of
 * text.
 */
package com.branoro.msmartssk.mideavoice.utility;

import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;

import java.io.Serializable;
import java.util.List;

public class DeviceControlIntent implements Serializable {

    public String deviceId;
    public String deviceName;
    public byte deviceType;
    public short messageId;
    public DataDeviceState tempState;   // 生成的设备
    public List<Integer> funcIds = null;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{").
                append("deviceId:"+ deviceId).append(",").
                append("deviceName:"+ deviceName).append(",").
                append("deviceType:" + deviceType).append(",").
                append("messageId:"+ messageId).append(",");

        // A null list prints funcIds:null; otherwise ids are joined by commas. For example, [3, 5]
        // gives funcIds:[3,5] and an empty list gives funcIds:[]. tempState is never printed.
        if(funcIds == null) {
            sb.append("funcIds:null");
        } else {
            sb.append("funcIds:[");
            for (int funcId:funcIds) {
                sb.append(funcId).append(",");
            }
            // Removes the comma after the last id; for an empty list it is skipped, because the
            // last character is then "[" and must stay.
            if (!funcIds.isEmpty()) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("]");
        }
        sb.append("}");

        return sb.toString();
    }
}
