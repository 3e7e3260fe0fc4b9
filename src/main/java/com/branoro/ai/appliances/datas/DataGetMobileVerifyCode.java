package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * Request data holding a phone number and a verification code type string. The constants give the
 * type codes "1", "2" and "3" used for registration, password change and phone binding. The
 * constructor stores the type without checking it against these constants.
 */
public class DataGetMobileVerifyCode extends DataPhrase{
	public String mPhoneNumber;//手机号码
	public String mType;//验证码类型 1标识注册,2标识密码修改,3标识绑定手机号
	
	public static final String TYPE_REGIST = "1";
	public static final String TYPE_CHANGE_PASSWORD = "2";
	public static final String TYPE_BIND_MOBILE = "3";
	private static final long serialVersionUID = -1107103264712512307L;
	public DataGetMobileVerifyCode(String phoneNumber, String type){
		mPhoneNumber = phoneNumber;
		mType = type;
	}
	
	public DataGetMobileVerifyCode(){
		
	}

}
