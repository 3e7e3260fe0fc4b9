/*
 * Converts a message body between raw bytes and a typed object. parcel serializes the current
 * body, and parse looks up a decoder for the message type and replaces a raw-bytes body with the
 * decoded object.
 */
package com.branoro.ai.appliances.utility;

import com.branoro.ai.appliances.datas.DataBodyAppliances;
import com.branoro.ai.appliances.datas.DataBodyBytesAppliances;
import com.branoro.ai.appliances.datas.DataBodyNetAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.IDataBodyNetAppliances;

public class NetBodyManager implements IDataBodyNetAppliances {

	public static byte[] parcel(DataMessageAppliances dataMessage){
		return dataMessage.mDataBody.toBytes();
	}
	
	/**
	 * Returns null when the body is not raw bytes, when no decoder exists for the message type, or
	 * when decoding yields null; in each of these cases mDataBody is left unchanged.
	 */
	public static DataBodyAppliances parse(DataMessageAppliances dataMessage){
		DataBodyAppliances dataBody = null;
		if(dataMessage.mDataBody instanceof DataBodyBytesAppliances){
			DataBodyBytesAppliances bodyBytes = (DataBodyBytesAppliances)dataMessage.mDataBody;
			DataBodyNetAppliances dataBodyNetApp = DataBodyNetAppliances.getBody(dataMessage.mMessageType);
			if(dataBodyNetApp != null){
				dataBody = dataBodyNetApp.toObject(bodyBytes.mBytes);
				if(dataBody != null){
					dataMessage.mDataBody = dataBody;
				}
			}
			
		}
		return dataBody;
	}
	
}
