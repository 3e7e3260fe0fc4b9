/*
 * Reads an accept flag, an account, a homegroup number and id, and a tips text from a JSON push
 * body, and exposes the flag through isAccept.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseHomegroupMemberAddResponse extends DataPushDatabaseHomeUser {

	private static final long serialVersionUID = 5731773561608018515L;
	public String mAccept;
	public String mMemberAccount;
	public String mHomegroupNumber;
	public String mHomegroupId;
	private static final String TAG = "DataPushHomegroupMemberAddResponse";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            mAccept = jsonBody.getString("accept");
            // The loginAccount key fills mMemberAccount here.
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
	
	/**
	 * Any non-empty value other than "0" counts as accepted. "1" and "false" give true, while "0",
	 * "" and a never-set null give false.
	 */
	public boolean isAccept()
	{
		return ((mAccept != null)&&(!mAccept.isEmpty())&&(!mAccept.equals("0")));
	}
}
