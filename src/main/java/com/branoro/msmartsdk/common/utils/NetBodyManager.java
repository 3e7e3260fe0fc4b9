package com.branoro.msmartsdk.common.utils;

import com.branoro.msmartsdk.common.datas.DataBodyAppliances;
import com.branoro.msmartsdk.common.datas.DataBodyBytesAppliances;
import com.branoro.msmartsdk.common.datas.DataBodyNetAppliances;
import com.branoro.msmartsdk.common.datas.DataMessageAppliances;
import com.branoro.msmartsdk.common.datas.IDataBodyNetAppliances;

public class NetBodyManager implements IDataBodyNetAppliances {

    public static byte[] parcel(DataMessageAppliances message) {
        return message.mDataBody.toBytes();
    }

    /**
     * Returns null when the body is not raw bytes or no decoder exists for mMessageType.
     */
    public static DataBodyAppliances parse(DataMessageAppliances message) {
        if (message.mDataBody instanceof DataBodyBytesAppliances) {
            DataBodyBytesAppliances data = (DataBodyBytesAppliances) message.mDataBody;
            DataBodyNetAppliances netAppliances = DataBodyNetAppliances.getBody(message.mMessageType);
            if (netAppliances != null) {
                DataBodyAppliances bodyAppliances = netAppliances.toObject(data.mBytes);
                // The message keeps its raw bytes body when decoding yields null, so the caller
                // still gets null.
                if (bodyAppliances != null) {
                    message.mDataBody = bodyAppliances;
                }
                return bodyAppliances;
            }
        }
        return null;
    }

}
