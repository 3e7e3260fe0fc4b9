/*
 * Extends a device record with an account ID and a home ID. The full constructor takes both as
 * arguments and the copy constructor takes them from another instance. The type-based constructors
 * read both from MideaApplication's static getters and pass an empty device ID to the base.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.MideaApplication;

public class DataButler extends DataAppliances {
	public static final String NAME = "DataButlerEx";
	private static final long serialVersionUID = 7421660952336342460L;
	
	public int mAcountId;
	public String mHomeId;

	
	public DataButler(){
		
	}
	
	public DataButler(int acountId, String homeId, byte deviceType, String deviceID, byte deviceProtocol, short deviceSubType) {
		super(deviceType, deviceID, deviceProtocol, deviceSubType);
		mAcountId = acountId;
		mHomeId = homeId;
	}

	/**
	 * Copy constructor: the source goes to the base copy first, and a null source leaves mAcountId
	 * at 0 and mHomeId at null.
	 */
	public DataButler(DataButler dataButler) {
		super(dataButler);
		if(dataButler!=null){
			mAcountId = dataButler.mAcountId;
			mHomeId = dataButler.mHomeId;
		}
	}
	
	/**
	 * Reads account and home once, at construction, so later changes in MideaApplication do not
	 * reach this object.
	 */
	public DataButler(byte deviceType, byte deviceProtocol, short deviceSubType){
		super(deviceType, "", deviceProtocol, deviceSubType);
		mAcountId = MideaApplication.getAcountID();
		mHomeId = MideaApplication.getHomeId();
	}
	
	public DataButler(byte deviceType){
		super(deviceType, "");
		mAcountId = MideaApplication.getAcountID();
		mHomeId = MideaApplication.getHomeId();
	}
	
	@Override
	public String toString() {
		// The base class string is appended right after mHomeId, with no separator, before the
		// closing bracket.
		return new StringBuffer()
				.append("DataButler<")
				.append("mAcountId:")				.append(mAcountId)
				.append(",mHomeId:")				.append(mHomeId)
				.append(super.toString())
				.append(">")
				.toString();
	}

}
