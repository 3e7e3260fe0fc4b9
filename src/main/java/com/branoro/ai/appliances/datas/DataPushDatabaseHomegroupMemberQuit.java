/*
 * Reads a member account, a homegroup number, a homegroup id and a tips text from a JSON push
 * body; its parsing matches the member-delete class.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseHomegroupMemberQuit extends DataPushDatabaseHomeUser {

	private static final long serialVersionUID = -7718359455435425408L;
	public String mMemberAccount;
	public String mHomegroupNumber;
	public String mHomegroupId;
	private static final String TAG = "DataPushHomegroupMemberQuit";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			// Invalid JSON or a missing key is logged, fields after the failing key stay
			// unchanged, and the object is still returned; a non-object body throws
			// ClassCastException instead.
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            mMemberAccount = jsonBody.getString("loginAccount");
            mHomegroupNumber = jsonBody.getString("homegroupNumber");
            mHomegroupId = jsonBody.getString("homegroupId");
            mMsg = jsonBody.getString("tips");
		}
		catch (JSONException e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}
}
