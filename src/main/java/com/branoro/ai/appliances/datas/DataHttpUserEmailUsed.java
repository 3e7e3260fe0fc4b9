/*
 * Checks through "user/email/used" whether the address in mEmail is already taken. getEntity
 * appends the email to the base entity and signs it. setResponse stores errorCode and, on success,
 * the top-level emailStatus, or an error message on failure.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpUserEmailUsed extends DataHttpOut {
	private static final long serialVersionUID = 6041768999791134197L;
	private final static String COMMOND = "user/email/used";

	private final static String EMAIL = "email";

	// 请求参数
	public String mEmail;
	
	// 返回数据
	public int mEmailStatus;

	public DataHttpUserEmailUsed() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		
		String mEntity = super.getEntity() + "&" + EMAIL + "=" + mEmail;

		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String responseString) {
		int result = -1;
		try {
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject person = (JSONObject) jsonParser.nextValue();

			mErrorCode = Integer.valueOf(person.getString("errorCode"));
			// emailStatus is read from the top level of the reply, not from a result object; a
			// missing key sends control to the catch and the method returns -1.
			if (mErrorCode == 0) { // request success
				mEmailStatus = person.getInt("emailStatus");
				
			}else {
				// failed to get data
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if(eMsgId != null){
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);				
				}else{
					mErrorMsg = person.getString("msg");
				}
			}
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
