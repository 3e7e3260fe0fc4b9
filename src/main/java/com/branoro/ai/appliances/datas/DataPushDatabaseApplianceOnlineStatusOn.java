/*
 * Reads applianceId and tips from a JSON push body into the inherited mApplianceId and mMsg; its
 * parsing matches the status-off class.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseApplianceOnlineStatusOn extends DataPushDeviceOnline
{
	private static final long serialVersionUID = 2296733478420875761L;

	private static final String TAG = "DataPushApplianceOnlineStatusOn";
	
	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			// Invalid JSON or a missing key is logged, and the object is returned anyway.
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            mApplianceId = jsonBody.getString("applianceId");
            mMsg = jsonBody.getString("tips");
		}
		catch (JSONException e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}

}
