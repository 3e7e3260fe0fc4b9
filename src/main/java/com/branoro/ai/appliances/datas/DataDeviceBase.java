/*
 * Extends the device record with an error code and message; every constructor forwards its
 * arguments unchanged to a matching DataAppliances constructor. mErrorCode starts at -1 and
 * mErrorMsg at null.
 */
package com.branoro.ai.appliances.datas;

public class DataDeviceBase  extends DataAppliances
{
    private static final long serialVersionUID = -475342817314976198L;
	public int mErrorCode = -1;
	public String mErrorMsg;
	
	public DataDeviceBase(){
	    super();
	}
	
	/**
	 * This form takes the ID first, then type, sub-type and protocol, unlike the type-first forms
	 * below.
	 */
	public DataDeviceBase(String deviceId, byte type, short deviceSubType, byte protocolVersion){
		super(deviceId,type,deviceSubType,protocolVersion);
	}
	
	public DataDeviceBase(DataAppliances dataAppliances){
	    super(dataAppliances);
	}
    
    public DataDeviceBase(String deviceId){
        super(deviceId);
    }
    
    public DataDeviceBase(byte deviceType, String deviceID, byte deviceProtocol){
        super(deviceType,deviceID,deviceProtocol);
    }
    
    public DataDeviceBase(byte deviceType, String deviceID, short deviceSubType){
        super(deviceType,deviceID,deviceSubType);
    }
    
    public DataDeviceBase(byte deviceType, String deviceID){
        super(deviceType,deviceID);
    }

    @Override
    public String toString(){
        // Prints under the prefix "DataDevice<", the same one DataDevice.toString uses, and leaves
        // the error code and message out.
        return new StringBuffer()
                .append("DataDevice<")
                .append("mDeviceID:")               .append(mDeviceID)
                .append(",mDeviceType:")            .append(mDeviceType)
                .append(super.toString())
                .append(">")
                .toString();
    }
}
