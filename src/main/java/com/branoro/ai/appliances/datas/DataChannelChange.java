/*
 * Adds mDeviceIDOld, a second device ID string, to a channel record. Every constructor except the
 * empty one sets it alongside the channel fields it passes to DataChannelAppliances.
 */
package com.branoro.ai.appliances.datas;

public class DataChannelChange extends DataChannelAppliances implements IDataBodyAppliances {
	/**
	 * NAME holds the same string as DataChannelAppliances.NAME, and serialVersionUID has the same
	 * value as well.
	 */
	public static final String NAME = "DataChannelAppliances";
	private static final long serialVersionUID = 165560844217856759L;

	public String mDeviceIDOld;

	public DataChannelChange() {

	}

	public DataChannelChange(DataChannelAppliances dataChannel, String deviceIDOld) {
		super(dataChannel);
		mDeviceIDOld = deviceIDOld;
	}


	public DataChannelChange( byte deviceType,String deviceID, String host, int port, String deviceIDOld) {
		super(deviceType, deviceID, host,port);
		mDeviceIDOld = deviceIDOld;
	}

	public DataChannelChange( byte deviceType,String deviceID, String host, int port, String sn, String deviceIDOld) {
		super(deviceType, deviceID, host,port,sn);
		mDeviceIDOld = deviceIDOld;
	}

	@Override
	public String toString() {
		// The output nests the parent's string, which in turn nests the base device string.
		return new StringBuffer()
				.append("DataChannelChange<")
				.append("mDeviceIDOld:")  	.append(mDeviceIDOld)
				.append(super.toString())
				.append(">")
				.toString();
	}

}
