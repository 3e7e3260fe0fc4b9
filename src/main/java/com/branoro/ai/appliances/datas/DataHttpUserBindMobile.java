/*
 * Binds a new mobile number via "user/mobile/modify", sending the new password, number and
 * verification code from public fields. getEntity encrypts only the password and logs the entity
 * before and after getEncodeEntity. setResponse records the error state and any resetId returned.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpUserBindMobile extends DataHttpIn{
	
	public static final String TAG = "DataHttpUserBindMobile";
	
    
    private static final long serialVersionUID = -4579445690723214106L;
    
    private final static String COMMOND = "user/mobile/modify";
    
    private final static String PASSWORD = "password";  //新的密码
    private final static String MOBILE = "newMobile";  //手机号码
    private final static String VERIFYCODE = "verifyCode"; //验证码
	private static final String SRC = "src";
    
    /**
     * Filled from result.resetId whenever the reply has a result object, whether or not errorCode
     * is zero.
     */
    public String mResetId; //验证呢对应的手机核对成功后返回
    
	public String mMobileNumber;
	public String mPassword;
	public String mVerifyCode;
	private String mSrc = "0";

	public DataHttpUserBindMobile(){
		super(COMMOND);
	}
	@Override
	public String getEntity() {
		// Only the password goes through encodeAES128Ex; the number and code are sent in plain
		// text.
		String mEntity = super.getEntity() + "&" + PASSWORD + "=" + encodeAES128Ex(mPassword)
		+ "&" + MOBILE + "=" + mMobileNumber
		+ "&" + VERIFYCODE + "=" + mVerifyCode;
		HelperLog.i(TAG, "签名前entity：" + mEntity);
		mEntity = getEncodeEntity(mEntity);
		HelperLog.i(TAG, "签名后entity：" + mEntity);
		
		return mEntity;
	}
	
	/**
	 * Always returns 0, even when parsing throws, so callers must read mErrorCode instead. If
	 * "result" lacks resetId, the exception is caught after mErrorCode has already been set.
	 */
	@Override
	public int setResponse(String responseString) {
		HelperLog.i(TAG, "setResponse:" + responseString);
		try {
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			
			mErrorCode = Integer.valueOf(person.getString("errorCode"));
			
			if (mErrorCode != 0) { // request failed
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);								
				} else {
					mErrorMsg = person.getString("msg");					
				}				
			}
			
			if(person.has("result")){
				mResetId = person.getJSONObject("result").getString("resetId");				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}



}
