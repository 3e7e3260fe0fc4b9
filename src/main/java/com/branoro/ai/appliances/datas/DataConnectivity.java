/*
 * Records a network connection's type code and two connection flags, and classifies the type.
 * Codes 0 and 2 to 5 count as mobile and 1 counts as WiFi; any other code is neither.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;

public class DataConnectivity extends Data implements IDataConnectivity {
	private static final long serialVersionUID = -3536975902402877494L;
	
	private final int TYPE_MOBILE = 0;
	private final int TYPE_WIFI = 1;
	private final int TYPE_MOBILE_MMS = 2;
	private final int TYPE_MOBILE_SUPL = 3;
	private final int TYPE_MOBILE_DUN = 4;
	private final int TYPE_MOBILE_HIPRI = 5;
	

	public int mType;
	public boolean mIsConnected;
	public boolean mIsWanConnected;
	
	public DataConnectivity(){
		
	}
	
	public DataConnectivity(int type, boolean isConnected, boolean isWanConnected){
		mType = type;
		mIsConnected = isConnected;
		mIsWanConnected = isWanConnected;
	}
	
	@Override
	public String toString() {
		return new StringBuffer()
				.append("DataConnectivity<")
				.append("mType:")                .append(mType)
				.append(",mIsConnected:")        .append(mIsConnected)
				.append(",mIsWanConnected:")     .append(mIsWanConnected)
				.append(super.toString())
				.append(">")
				.toString();
	}
	
	public boolean isWifi(){
		return mType == TYPE_WIFI;
	}
	
	public boolean isMobile(){
		return mType == TYPE_MOBILE || 
		mType == TYPE_MOBILE_MMS ||
		mType == TYPE_MOBILE_SUPL ||
		mType == TYPE_MOBILE_DUN ||
		mType == TYPE_MOBILE_HIPRI;
	} 
	
	/**
	 * WAN counts as connected only when both flags are true, e.g. mIsWanConnected true with
	 * mIsConnected false gives false.
	 */
	public boolean isWanConnected(){
		return mIsConnected && mIsWanConnected;
	}
}
