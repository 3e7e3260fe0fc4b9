/*
 * Carries an old home ID, a new home ID and a device ID. The home IDs are kept exactly as passed.
 * The device ID is stored only after Util.decToHexString converts it, so toString prints the
 * converted form.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;
import com.branoro.ai.appliances.utility.Util;

public class DataDeviceReactice extends Data {

	private static final long serialVersionUID = 5549939677782469721L;
	public String mOldHomeId;
	public String mNewHomeId;
	public String mDeviceId;

	public DataDeviceReactice(String oldHomeId, String newHomeId, String deviceid) {
		mOldHomeId = oldHomeId;
		mNewHomeId = newHomeId;
		// mDeviceId never holds the caller's original string, only what the conversion returns.
		mDeviceId = Util.decToHexString(deviceid);
	}

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("DataDeviceReactice<");
		sb.append("mOldHomeId:").append(mOldHomeId);
		sb.append(",mNewHomeId:").append(mNewHomeId);
		sb.append(",mDeviceId:").append(mDeviceId);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}
}
