package com.branoro.ai.appliances.datas;

/** Changes an appliance's name and description. */
public class DataHttpModifyDeviceInfo extends DataHttpIn {
	private static final long serialVersionUID = 856491628711916691L;

	private static final String COMMOND = "appliance/info/modify";

	/** The stored form of the id (DataHttpGetDevices' decToHexString), turned back before sending. */
	public String mDeviceId;
	public String mDeviceName;
	public String mDeviceDes;

	public DataHttpModifyDeviceInfo() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		return getEncodeEntity(super.getEntity() + "&applianceId=" + com.branoro.ai.appliances.utility.Util.hexToDecString(mDeviceId) + "&applianceName=" + mDeviceName + "&applianceDes=" + mDeviceDes);
	}
}
