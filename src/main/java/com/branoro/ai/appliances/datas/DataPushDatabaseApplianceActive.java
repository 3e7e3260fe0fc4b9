/*
 * Reads an appliance id, old and new homegroup numbers and ids, and a tips text from a JSON push
 * body into public fields, and adds them to toString.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseApplianceActive extends DataPushDatabaseDevice {

	private static final long serialVersionUID = 622161148313443715L;
	public String mApplianceId;
	public String mHomegroupNumberOld;
	public String mHomegroupIdOld;
	public String mHomegroupNumberNew;
	public String mHomegroupIdNew;
	private static final String TAG = "DataPushDatabaseApplianceActive";
	
	@Override
	public String toString() 
	{
		String result = "DataPushDatabaseApplianceActive<";
		result += " mApplianceId:" + mApplianceId;
		result += ", mHomegroupIdOld:" + mHomegroupIdOld;
		result += ", mHomegroupNumberOld:" + mHomegroupNumberOld;
		result += ", mHomegroupIdNew:" + mHomegroupIdNew;
		result += ", mHomegroupNumberNew:" + mHomegroupNumberNew;
		result += super.toString();
		result += " >";
		return result;
	}

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(json);
            // A body that is not a JSON object fails this cast with a ClassCastException, which
            // the catch below does not handle.
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            // Keys are read in order. The first missing one throws and is logged, and it and every
            // later field keep their earlier values; the object is still returned.
            mApplianceId = jsonBody.getString("applianceId");
            mHomegroupNumberOld = jsonBody.getString("oldHomegroupNumber");
            mHomegroupIdOld = jsonBody.getString("oldHomegroupId");
            mHomegroupNumberNew = jsonBody.getString("newHomegroupNumber");
            mHomegroupIdNew = jsonBody.getString("newHomegroupId");
            mMsg = jsonBody.getString("tips");
		}
		catch (JSONException e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}
}
