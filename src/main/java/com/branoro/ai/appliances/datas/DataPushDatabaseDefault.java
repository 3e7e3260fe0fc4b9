/*
 * Reads just the tips string from a JSON push body into mMsg; DataPush registers it under the
 * "default" path.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseDefault extends DataPushDatabaseMsg {

	private static final long serialVersionUID = -8866305404081693211L;
	private static final String TAG = "DataPushDatabaseDefault";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			// On invalid JSON or a missing tips key, mMsg keeps its earlier value and the error is
			// only logged.
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            mMsg = jsonBody.getString("tips");
		}
		catch (JSONException e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}
	
}
