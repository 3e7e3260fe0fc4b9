/*
 * Parses a device report push from a JSON object. It reads the appliance id and an encrypted
 * message, then decrypts the message with a key built from the inherited mUserId.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.binddevice.sdk.utility.AES128Coder;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MD5Encoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDeviceReport extends DataPushDeviceMsg {
	private static final String TAG = "DataPushDeviceReport";


	private static final long serialVersionUID = -5427852485691608653L;

	public String mApplianceId;
	
    @Override
    protected DataPush parseBody(String response) {
        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject o = (JSONObject) jsonParser.nextValue();
            // Keys are read in order, so a missing applianceId throws before mMsg is touched and
            // leaves mMsg at its earlier value.
            mApplianceId = o.getString("applianceId");
            mMsg = o.getString("msg");
            
			if (null != mMsg) {
				// 密钥:MD5(用户ID+盐值), 转换成小写后取32位MD5值的前16个字符
				try {
					String partKey;
						partKey = MD5Encoder.encode32(mUserId
								+ "YOUR_PUSH_KEY_SALT")
								.toLowerCase().substring(0, 16);
					
					mMsg = AES128Coder.decode(mMsg, partKey);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from hashing or decryption clears mMsg, so mMsg holds either
					// plain text or null, never the ciphertext.
					mMsg = null;
				}
			}
           
        } catch (JSONException e) {
            // Only the message is logged; fields parsed before the failing key keep their new
            // values.
            HelperLog.log(TAG, "parseBody", e.getMessage());
        }
        // Runs even after a JSON error; it resolves to DataPushMsg.parseBody, which returns this
        // without changes.
        super.parseBody(response);
        return this;
    }
	
	

}
