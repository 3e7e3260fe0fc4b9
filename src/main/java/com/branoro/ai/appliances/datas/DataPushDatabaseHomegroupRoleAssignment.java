/*
 * Reads an account, a homegroup number, a role id and a tips text from a JSON push body into
 * public fields.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushDatabaseHomegroupRoleAssignment extends DataPushDatabaseHomeUser {

	private static final long serialVersionUID = -2035655535343731202L;
	public String mParentAccount;
	public String mHomegroupNumber;
	public String mRoleId;
	private static final String TAG = "DataPushHomegroupRoleAssignment";

	@Override
	protected DataPush parseBody(String json) 
	{
		try
		{
			JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonBody = (JSONObject)jsonParser.nextValue();
            // loginAccount becomes mParentAccount; roleId is kept as a string with no check on its
            // value.
            mParentAccount = jsonBody.getString("loginAccount");
            mHomegroupNumber = jsonBody.getString("homegroupNumber");
            mRoleId = jsonBody.getString("roleId");
            // tips is read last, so a missing earlier key leaves mMsg at its earlier value; the
            // error is only logged.
            mMsg = jsonBody.getString("tips");
		}
		catch (JSONException e)
		{
			HelperLog.log(TAG, "parseBody", e.getMessage());
		}
		return this;
	}

}
