/*
 * Validates user input with static checks that mostly return Check_Result_Pass or
 * Check_Result_Error, plus a few boolean checks. Character checks delete every allowed character
 * with replaceAll and fail if anything is left, so an empty string passes them and a null one
 * throws. Most length checks count GBK bytes, one per ASCII character and two per Chinese
 * character. newCheckSN cuts a date code out of a serial, formats it with getShengChanRiQi and
 * hands the text to checkDeviceProductRiQi.
 */
package com.branoro.ai.appliances.ir;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class InputVerifyUtil {

	public static int Check_Result_Pass = 0;

	public static int Check_Result_Error = 1;

	public static int Check_Result_Phone_Error=21;

	public static int checkUserName(String userName) {
		String r;

		r = userName.replaceAll("[a-zA-Z0-9]", "");

		if (r.length() != 0) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}

	}

	public static int checkUserNameLength(String name) {
		int length = 0;
		try {
			// Allowed range is 4 to 16 bytes: "ab" is 2 bytes and fails, two Chinese characters
			// are 4 bytes and pass. If GBK were unsupported the catch falls through to an error.
			length = name.getBytes("GBK").length;
			if(length>16||length<4){
				return Check_Result_Error;
			}else{
				return Check_Result_Pass;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return  Check_Result_Error;
	}

	public static int checkPassword(String password) {
		String r;

		r = password.replaceAll("[a-zA-Z0-9]", "");

		// 密码内容不做限制，过滤结果不参与判断
		return Check_Result_Pass;

	}

	public static int checkPasswordLength(String password) {
		try {
			// Counts characters, not bytes, 6 to 20 inclusive; a null password throws inside the
			// try and is caught as an error.
			if (password.length() >= 6&&password.length()<=20) {
				return Check_Result_Pass;
			} else {
				return Check_Result_Error;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return Check_Result_Error;
		}

	}

	public static boolean checkPwdEqual(String password1, String password2) {

		return password1.equals(password2);
	}

	public static int checkPhoneNumber(String phoneMumber) {
		if (TextUtils.isEmpty(phoneMumber)||phoneMumber.length()!=11||!phoneMumber.startsWith("1")) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}

	}

	public static int checkWifiPwd(String pwdContent){
		
		return Check_Result_Pass;
	}
	
	public static boolean checkStringNotEmpty(String code) {

		return !TextUtils.isEmpty(code);
	}

	public static int checkDeviceName(String deviceName) {
		String r;
		r = deviceName.replaceAll("[\u4e00-\u9fa5a-zA-Z0-9]", "");

		if (r.length() != 0) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}

	}

	public static int checkDeviceNameLength(String deviceName) {
		int length = 0;
		try {
			length = deviceName.getBytes("GBK").length;
			// No lower bound: an empty name passes, and five Chinese characters (10 bytes) is the
			// longest all-Chinese name allowed.
			if (length > 10) {
				return Check_Result_Error;
			} else {
				return Check_Result_Pass;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Check_Result_Error;
	}
 
	public static boolean checkType(String spinnerText) {
		return true;
	}

	public static int checkSmartBoxName(String inputName) {
		String r;
		r = inputName.replaceAll("[\u4e00-\u9fa5a-zA-Z0-9]", "");
		if (r.length() != 0) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
	}

	public static int checkSmartBoxNameLength(String inputName) {
		// Counts characters rather than bytes, so 16 Chinese characters pass here.
		if (inputName.length() > 16) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
	}
	
	public static int checkRemoteControlName(String inputName) {
		String r;
		r = inputName.replaceAll("[\u4e00-\u9fa5a-zA-Z0-9]", "");
		if (r.length() != 0) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
	}
	
	/**
	 * 检查类型是否合法
	 */
	public static int checkRemoteControlType(String inputName) {
		String r;
		// The hyphen is last in the class, so besides letters and digits only ( ) - and / are allowed.
		r = inputName.replaceAll("[a-zA-Z0-9()/-]", "");
		if (r.length() != 0) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
	}


	public static int checkRemoteControlNameLength(String inputName) {
		int length = 0;
		try{
		length = inputName.getBytes("GBK").length;
		if (length > 12) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return Check_Result_Error;
	}
	
	/**
	 * 判断设置用户名是否合法
	 */
	public static int checkSettingUserName(String inputName) {
		String r;
		// Unlike the other name checks, digits are not allowed here.
		r = inputName.replaceAll("[\u4e00-\u9fa5a-zA-Z]", "");
		if (r.length() != 0) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
	}
	
	/**
	 * 判断设置用户名的长度是否合法
	 */
	public static int checkSettingUserNameLength(String inputName) {
		int length = 0;
		try{
		length = inputName.getBytes("GBK").length;
		if (length > 16) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return Check_Result_Error;
	}

	/**
	 * 验证设备的SN码是否正确
	 */
	public static int newCheckSN(String baozhuangSN){
		// This runs before the pattern check, so input shorter than 16 characters is rejected
		// first. Characters 11..15 hold the date code.
		if (baozhuangSN.length() < 16) {
			return Check_Result_Error;
		}
		String shengChanRiQiMa=baozhuangSN.substring(11,16);
		
		String shengChanRiQiText=getShengChanRiQi(shengChanRiQiMa);
		
		// Pattern.matches needs the whole string to match, so the serial must be exactly 22
		// characters: D, then 1 or 2, then 20 uppercase letters or digits. The date check must
		// pass as well.
		if (Pattern.matches("D[12]{1}[A-Z0-9]{20}", baozhuangSN)&&checkDeviceProductRiQi(shengChanRiQiText)) {
			return Check_Result_Pass;
		} else {
			return Check_Result_Error;
		}
	}
	
	public static int checkSN(String baozhuangSN) {
		  
		// Letters of either case or digits, exactly 22 of them; no leading D is required, unlike
		// newCheckSN.
		if (!Pattern.matches("^[a-zA-Z0-9]{22}$", baozhuangSN)) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
	}
		   
	/** 
     * 校验短信验证码是否只包含数字
     */    
	public static int checkYanZhengMa(String yanzhnegma){
		String r;
		r = yanzhnegma.replaceAll("[0-9]", "");
		if (r.length() != 0) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
	}
	
	public static int checkYanZhengMaLength(String yanzhnegma){
		int length = 0;
		try{
		length = yanzhnegma.getBytes("GBK").length;
		// Together with checkYanZhengMa this accepts exactly four digits, since each digit is one
		// GBK byte.
		if (length != 4) {
			return Check_Result_Error;
		} else {
			return Check_Result_Pass;
		}
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return Check_Result_Error;
	}
	
	public static boolean checkIsUrl(String content){
		// Upper-casing makes the match case-insensitive, and the scheme may appear anywhere in the
		// text, not only at the start.
		String regionString=content.toUpperCase();
		if (regionString.contains("HTTP://")||regionString.contains("HTTPS://")) {
			 return true;
		}
		return false;
	}
	
	public static int checkIsIRControlType(String str){
		int result=Check_Result_Error;
		
		// The prefix test is case-sensitive, so "rn" fails.
		if ( str.startsWith("RN")){
			 result=Check_Result_Pass;
		}
		return result;
	}
	
	public static int checkGongdanNO (String str) {
		
		String r;
		r = str.replaceAll("[a-zA-Z0-9]", "");

		// Requires exactly 14 characters, all ASCII letters or digits.
		if (r.length() == 0&&str.length()==14) {
			return Check_Result_Pass;
		} else {
			return Check_Result_Error;
		}
	}
	

	private static String getShengChanRiQi(String shengChanRiQi) {
		StringBuffer sb = new StringBuffer();
		try {
			// Example: "14A05" gives year 14, month A parsed as hex 10 and day 05, producing
			// "2014.10.05". All parsing happens before the first append, so on failure the result
			// holds only the unknown marker.
			String year = shengChanRiQi.substring(0, 2);
			int yue = Integer.valueOf(shengChanRiQi.substring(2, 3), 16);
			String ri = shengChanRiQi.substring(3, 5);
			sb.append("20").append(year).append(".");
			if (yue < 10) {
				sb.append("0");
			}
			sb.append(yue).append(".").append(ri);
		} catch (Exception e) {
			e.printStackTrace();
			sb.append("未知");
		}
		return sb.toString();
	}

	 /**
	  * 验证设备的生产日期是否晚于2014年7月
	  */
	 public static boolean checkDeviceProductRiQi(String productTime){
	  boolean isnew=false;
	  
	  System.out.println("productTime--------"+productTime);
	  
	  // The dot is escaped because split takes a regex. Text without a numeric year, such as the
	  // unknown marker, is treated as not new.
	  String[] split = productTime.split("\\.");
	  
	  int nian;
	  int yue;
	  try {
	   // Through newCheckSN the text either has two dots or is the marker, whose year fails to
	   // parse first, so split[1] is only read when it exists.
	   nian=Integer.parseInt(split[0]);
	   yue=Integer.parseInt(split[1]);
	  } catch (NumberFormatException e) {
	   return false;
	  }
	  
	  // The cutoff is after July 2014: 2014.07 gives false, 2014.08 gives true, and the day is
	  // ignored.
	  if(nian==2014&&yue<=7){
	   isnew=false;
	  }else if(nian==2014&&yue>7){
	   isnew=true;
	  }else if(nian<2014){
	   isnew=false;
	  }else if(nian>2014){
	   isnew=true;
	  }
	  return isnew;
	 }
	 
	 
	 
	 public static void main(String[] args) {
		 // Runs the serial check on a sample; the result is dropped, so only the date printed by
		 // checkDeviceProductRiQi shows.
		 newCheckSN("D11200PD00413930000484");
	 }
	 
}
