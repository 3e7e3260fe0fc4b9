/*
 * Reads a member account, a user id, a homegroup number, a homegroup id and a tips text from a
 * JSON push body into public fields.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseHomegroupMemberJoinSend extends DataPushDatabaseHomeUser {

	private static final long serialVersionUID = 2378476828871354281L;
	public String mMemberAccount;
	/**
	 * Hides DataPush.mUserId. parse fills the inherited field from the header's second field,
	 * while parseBody fills this one from the JSON userId key, so the value a reader sees depends
	 * on the reference type.
	 */
	public String mUserId;
	public String mHomegroupNumber;
	public String mHomegroupId;
	private static final String TAG = "DataPushHomegroupMemberJoinSend";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            mMemberAccount = jsonBody.getString("loginAccount");
            mUserId = jsonBody.getString("userId");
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
