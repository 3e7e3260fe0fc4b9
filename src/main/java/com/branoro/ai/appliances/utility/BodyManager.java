package com.branoro.ai.appliances.utility;

import com.branoro.ai.appliances.datas.DataBodyAppliances;
import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataMessageAppliances;

/** The body of a LAN message, to and from bytes: the appliance (0xAA) frame for device bodies, else the network body. */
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

	/** The body object of a received message: an appliance body by its command type, else the network body. */
	public DataBodyAppliances parse(DataMessageAppliances dataMessage) {
		if (dataMessage.mDataBody instanceof DataBodyDevAppliances) {
			return new DevBodyManager().parse(dataMessage);
		}
		return NetBodyManager.parse(dataMessage);
	}
}
