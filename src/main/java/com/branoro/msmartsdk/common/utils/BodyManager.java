package com.branoro.msmartsdk.common.utils;

import com.branoro.msmartsdk.common.datas.DataBodyAppliances;
import com.branoro.msmartsdk.common.datas.DataBodyDevAppliances;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.datas.IDataBodyDevAppliances;
import com.branoro.msmartsdk.common.datas.IDataHeaderAppliances;

/**
 * 报文Body管理器。
 * <p>
 * 用于MessageManager类内部，不对外公开。
 */
public class BodyManager implements IDataBodyDevAppliances,IDataHeaderAppliances {

    /**
     * 序列化Body实例。
     *
     * @param dataMessage 报文
     * @return Body实例
     */
    public byte[] parcel(DataMessageAppliances dataMessage) {
        if (dataMessage.mDataBody instanceof DataBodyDevAppliances) {
            // 发送到设备
            return DevBodyManager.parcel(dataMessage);
        } else {
            // 发送到网络层
            return NetBodyManager.parcel(dataMessage);
        }
    }

    /**
     * 解析Body实例。
     *
     * @param dataMessage 报文
     * @return Body实例
     */
    public DataBodyAppliances parse(DataMessageAppliances dataMessage) {
        DataBodyAppliances dataBody = null;

        switch (dataMessage.mMessageType) {
            // 具体设备的响应、通知
            case -32736:
            case -32663:
            case 64: // 0x40
            case 68: // 0x44
                dataBody = getDevBodyManager().parse(dataMessage);
                if (dataBody != null) {
                    dataMessage.mDataBody = dataBody;
                }
                break;
            // 网络层的响应、通知
            case -32701:
            case -32664:
            case -32646:
            case -32639:
            case -32638:
            case -32633:
            case -32632:
            case 122: // 0x7A
            case 176: // 0xB0
                dataBody = NetBodyManager.parse(dataMessage);
                if (dataBody != null) {
                    dataMessage.mDataBody = dataBody;
                }
                break;
        }

        return dataBody;
    }

    /**
     * 获取设备管理器。
     * <p>
     * 方便需要扩展时重写。
     *
     * @return DevBodyManager
     */
    protected DevBodyManager getDevBodyManager() {
        return new DevBodyManager();
    }

}
