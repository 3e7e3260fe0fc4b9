/*
 * Searches users by nickname. getEntity sends the nickname parameter, and setResponse turns each
 * element of result.list into a DataUser appended to mDataUserList. A nonzero errorCode only sets
 * mErrorMsg, and the private fields act as scratch values for each item.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpSearchUserAccordingNickname extends DataHttpIn
{
	private static final long serialVersionUID = -7896273014355046237L;

	private static final String COMMOND = "user/nickname/search";
	private static final String NICK_NAME = "nickname";
	
	/**
	 * Search term for the request; unlike the scratch field mNickName, setResponse does not touch
	 * it.
	 */
	public String mNickname;
	
	private String mPhone;
	private String mSex;
	private String mAddress;
	private String mEmail;
	private String mNickName;
	private String mAge;
	private String mUserId;
	private String mMobile;

	/**
	 * Null until the first user is parsed, so an empty list or an early failure leaves it null. It
	 * is never cleared, so reusing the instance appends.
	 */
	public ArrayList<DataUser> mDataUserList = null;

	public DataHttpSearchUserAccordingNickname()
	{
		super(COMMOND);
	}

	@Override
	public String getEntity()
	{
		String mEntity = super.getEntity();
		mEntity = mEntity
		            + "&" + NICK_NAME + "=" + mNickname;

		String paraValue = getEncodeEntity(mEntity);

		return paraValue;
	}

	@Override
	public int setResponse(String response)
	{
		int res = -1;
		try
		{
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			if (0 != mErrorCode)
			{
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if (null != eMsgId)
				{
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
				}
				else
				{
					mErrorMsg = jsonObj.getString("msg");
				}
			}
			else
			{
				JSONObject result = jsonObj.getJSONObject("result");
				JSONArray homegroup = result.getJSONArray("list");

				for(int i=0; i<homegroup.length(); i++)
				{
					JSONObject item = homegroup.getJSONObject(i);
					// These three keys are optional and are reset for each item, so a missing one
					// becomes null instead of keeping the previous user's value. The other keys
					// are required: a missing one throws, the method returns -1, and earlier users
					// stay in the list.
					mPhone = null; mEmail = null; mMobile = null;
					if (item.has("phone")) mPhone = item.getString("phone");
					mSex = item.getString("sex");
					mAddress = item.getString("address");
					if (item.has("email")) mEmail = item.getString("email");
					// The reply key is nickName with a capital N, while the request parameter is
					// nickname.
					mNickName = item.getString("nickName");
					mAge = item.getString("age");
					mUserId = item.getString("userId");
					if (item.has("mobile")) mMobile = item.getString("mobile");

					DataUser dataUser = new DataUser(mUserId, "", "", mNickName, mAge, mSex, mAddress, mMobile, mPhone, mEmail, "");
					if (mDataUserList == null)
					{
						mDataUserList = new ArrayList<DataUser>();
					}
					mDataUserList.add(dataUser);
				}
			}
			res = 0;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			res = -1;
		}
		return res;
	}
}
