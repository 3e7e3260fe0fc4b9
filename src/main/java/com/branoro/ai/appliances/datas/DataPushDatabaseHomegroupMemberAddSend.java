/*
 * Reads an account, a homegroup number, a homegroup id and a tips text from a JSON push body into
 * public fields.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseHomegroupMemberAddSend extends DataPushDatabaseHomeUser {

	private static final long serialVersionUID = -9086958458040056945L;
	public String mParentAccount;
	public String mHomegroupNumber;
	public String mHomegroupId;
	private static final String TAG = "DataPushHomegroupMemberAddSend";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            // loginAccount is stored as mParentAccount, unlike the member-delete and quit classes,
            // which store it as mMemberAccount.
            mParentAccount = jsonBody.getString("loginAccount");
            mHomegroupNumber = jsonBody.getString("homegroupNumber");
            mHomegroupId = jsonBody.getString("homegroupId");
            // A missing key earlier in the list stops parsing before tips; the error is only
            // logged.
            mMsg = jsonBody.getString("tips");
		}
		catch (JSONException e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}
	
}
