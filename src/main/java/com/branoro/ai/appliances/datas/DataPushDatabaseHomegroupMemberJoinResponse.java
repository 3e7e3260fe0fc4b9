/*
 * Reads an accept flag, two accounts, a homegroup number and id, and a tips text from a JSON push
 * body, and exposes the flag through isAccept.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseHomegroupMemberJoinResponse extends DataPushDatabaseHomeUser {

	private static final long serialVersionUID = -2593967045014095620L;
	public String mAccept;
	public String mParentAccount;
	public String mMemberAccount;
	public String mHomegroupNumber;
	public String mHomegroupId;
	private static final String TAG = "DataPushHomegroupMemberJoinResponse";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            mAccept = jsonBody.getString("accept");
            // Unlike the add-response class, the accounts come from adminAccount and memAccount
            // rather than loginAccount.
            mParentAccount = jsonBody.getString("adminAccount");
            mMemberAccount = jsonBody.getString("memAccount");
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
	
	/**
	 * Example: "1" gives true; "0", an empty string, or null when accept was missing gives false.
	 */
	public boolean isAccept()
	{
		return ((mAccept != null)&&(!mAccept.isEmpty())&&(!mAccept.equals("0")));
	}
}
