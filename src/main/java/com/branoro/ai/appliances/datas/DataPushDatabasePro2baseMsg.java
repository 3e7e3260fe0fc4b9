/*
 * Takes the device type from the path suffix and keeps the body string unparsed as mMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

public class DataPushDatabasePro2baseMsg extends DataPushDatabaseMsg {

	private static final long serialVersionUID = 999120719424996038L;
	public byte mDeviceType;
	private static final String TAG = "DataPushDatabasePro2baseMsg";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			// 路径中 "pro2base/msg/push/" 之后的部分为设备类型
			if(!mId.equals("pro2base/msg/push"))
            {
                // Skips the prefix and its slash. For mId "pro2base/msg/push/5" the offset is 17 +
                // 1 = 18, giving "5"; the bare path leaves mDeviceType 0.
                String str = mId.substring("pro2base/msg/push".length() + 1, mId.length());
                if ((str != null) && (!str.isEmpty()))
                {
                	mDeviceType = Util.StringToByte(str);
                }
            }
            
			// Any exception from the suffix handling, caught below, skips this assignment.
			mMsg = json;
		}
		catch (Exception e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}
	
}
