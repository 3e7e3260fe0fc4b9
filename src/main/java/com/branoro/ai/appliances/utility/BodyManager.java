package com.branoro.ai.appliances.utility;

import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;

/** The body bytes of a LAN message: the appliance (0xAA) frame for device bodies, else the network body. */
public class BodyManager {

	public byte[] encodeBody(DataMessageAppliances dataMessage) {
		if (dataMessage == null || dataMessage.mDataBody == null) {
			return null;
		}
		if (dataMessage.mDataBody instanceof DataBodyDevAppliances) {
			return DevBodyManager.parcel(dataMessage);
		}
		return NetBodyManager.parcel(dataMessage);
	}
}
