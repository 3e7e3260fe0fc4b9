/*
 * Reads only the tips string from a JSON push body into mMsg; DataPush registers it under the
 * user/login path.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseUserLogin extends DataPushDatabaseOther {

	private static final long serialVersionUID = 2284833352730049018L;
	private static final String TAG = "DataPushUserLogin";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			// Invalid JSON or a missing tips key is logged, mMsg keeps its earlier value, and the
			// object is returned.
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
