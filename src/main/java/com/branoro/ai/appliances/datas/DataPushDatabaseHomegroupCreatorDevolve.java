/*
 * Reads a homegroup number and a tips text from a JSON push body into mHomegroupNumber and mMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseHomegroupCreatorDevolve extends DataPushDatabaseHomeUser {

	private static final long serialVersionUID = 2144770965034194317L;
	public String mHomegroupNumber;
	private static final String TAG = "DataPushHomegroupCreatorDevolve";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            // If homegroupNumber is missing, the exception skips tips as well; the error is logged
            // and the partly filled object is returned.
            mHomegroupNumber = jsonBody.getString("homegroupNumber");
            mMsg = jsonBody.getString("tips");
		}
		catch (JSONException e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}
}
