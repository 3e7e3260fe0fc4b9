/*
 * Extends the device record with a host, a port and an mSn string. The constructors that take a
 * host pass protocol 0 and sub-type 0 to the base. The copy constructor duplicates all three added
 * fields after the base copy.
 */
package com.branoro.ai.appliances.datas;

public class DataChannelAppliances extends DataAppliances implements IDataBodyAppliances {
	public static final String NAME = "DataChannelAppliances";
	private static final long serialVersionUID = 165560844217856759L;

	public String mHost;
	public int mPort;
	public String mSn;

	public DataChannelAppliances() {

	}

	public DataChannelAppliances(DataChannelAppliances dataChannel) {
		super(dataChannel);
		// A null source leaves mHost, mPort and mSn at null, 0 and null.
		if (dataChannel != null) {
			mHost = dataChannel.mHost;
			mPort = dataChannel.mPort;
			mSn = dataChannel.mSn;
		}
	}


	/**
	 * With this form mSn stays null.
	 */
	public DataChannelAppliances( byte deviceType,String deviceID, String host, int port) {
		super(deviceType, deviceID, (byte)0,(short)0);
		mHost = host;
		mPort = port;
	}

	public DataChannelAppliances( byte deviceType,String deviceID, String host, int port, String sn) {
		super(deviceType, deviceID, (byte)0,(short)0);
		mHost = host;
		mPort = port;
		mSn = sn;
	}

	@Override
	public String toString() {
		// Labels follow values with no separator, e.g. host "h" and port 80 print as
		// mHost:hmPort:80.
		return new StringBuffer()
				.append("DataChannelAppliances<")
				.append("mHost:")  			.append(mHost)
				.append("mPort:")           .append(mPort)
				.append("mSn:")	     		.append(mSn)
				.append(super.toString())
				.append(">")
				.toString();
	}

}
