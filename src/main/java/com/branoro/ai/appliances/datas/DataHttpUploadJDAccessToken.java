/*
 * Saves third-party account tokens on the server through "user/third/access/set". getEntity
 * encrypts the access and refresh tokens with encodeAES128, turns the expiry into a date string
 * and passes everything through getEncodeEntity. setResponse records only the error code and
 * message.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.Util;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpUploadJDAccessToken extends DataHttpIn {

	private static final long serialVersionUID = 8760690122397887647L;
	private final static String COMMOND = "user/third/access/set";
	
	private static final String ACCESS_TOKEN = "tAccessToken";
	private static final String REFRESH_TOKEN = "tRefreshToken";
	private static final String EXPIRE_TIME = "tExpireTime";
	private String mAccessTocken;
	private String mRefreshToken;
	private String mExpireToken;

	public DataHttpUploadJDAccessToken(String accessToken, String refreshToken, String expireToken) {
		super(COMMOND);
		mAccessTocken = accessToken;
		mRefreshToken = refreshToken;
		mExpireToken = expireToken;
	}

	@Override
	public String getEntity() {
		// mExpireToken must hold a decimal millisecond-style long; null or non-numeric text throws
		// NumberFormatException out of getEntity, since nothing here catches it.
		String mEntity = super.getEntity() + "&" + ACCESS_TOKEN + "=" + encodeAES128(mAccessTocken) + "&"
				+ REFRESH_TOKEN + "=" + encodeAES128(mRefreshToken) + "&" + EXPIRE_TIME + "=" + Util.timestamp2DateString(Long.parseLong(mExpireToken));
		return getEncodeEntity(mEntity);
	}
	
	/**
	 * Returns 0 when the reply parses and -1 otherwise; a zero errorCode leaves mErrorMsg
	 * untouched.
	 */
	@Override
	public int setResponse(String responseString) {
		int result = -1;
		try {
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			mErrorCode = Integer.valueOf(person.getString("errorCode"));
			if(mErrorCode != 0){ //request failed
				Integer eMsgId= HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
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
