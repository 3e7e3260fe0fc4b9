/*
 * Sends account, device-binding, app-version, weather and network-test requests to a remote
 * service and turns the replies into error codes or parsed maps. Most methods put string
 * parameters into a map. The service protocol formats that map as XML under a function name,
 * encodes it as UTF-8 and passes it down the pubHandle chain to a kernel. The ToListMap variants
 * parse the reply XML back into rows, and the ToMap variants keep only the first row. A path
 * without an "http" prefix gets the host from the manager's service URL, and the kernel is chosen
 * again on each send.
 */
package com.ixralin.api.command;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selmeria.protocol.Response;
import com.selmeria.protocol.ServiceProtocol;
import com.selmeria.protocol.XmlProtocol;
import com.selmeria.think.APIManager;
import com.selmeria.think.ServiceAPI;
import com.selmeria.think.ServiceKernel;
import com.selmeria.think.SmartBox;
import com.selmeria.utility.MD5Util;
import com.ixralin.api.APIManagerNullException;
import com.ixralin.api.EnumProtocol;
import com.ixralin.api.net.ResponseNet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on getKernel, getManager, getServiceProtocol and getContext from BaseCommand; getKernel
 * can throw APIManagerNullException, which most methods pass on to the caller.
 */
public class CmdService extends BaseCommand {
	static final String tag = "CmdService";
	public CmdService(Context context, APIManager manager) {
		super(context, manager);
	}
	
	/***
	 * 用户注册
	 * 
	 * @param boxSN
	 * @param sUser
	 * @param sPass
	 * @param smsCode
	 * @param sMobile
	 * @return 0 成功
	 * @throws APIManagerNullException 
	 */
	@Deprecated
	public int userRegister(String boxSN, String sUser, String sPass,
			String smsCode, String sMobile) throws APIManagerNullException {
		// Wraps the three fields into a UserInfo and delegates with auth method 0, so smsCode
		// becomes the verification code that keys the request signing in the newer overload.
		UserInfo userInfo = new UserInfo();
		userInfo.setUser(sUser);
		userInfo.setPass(sPass);
		userInfo.setMobile(sMobile);
		return userRegister(0, smsCode, userInfo);
	}

	/**
	 * 密码修改
	 * 
	 * @param oldPass
	 * @param newPass
	 * @return
	 * @throws APIManagerNullException 
	 */
	public int userModifyPass(String oldPass, String newPass) throws APIManagerNullException {
		// The kernel's modifyPass takes an empty first argument and then the new password before
		// the old one, so the order is reversed relative to this method's parameters.
		return getKernel().modifyPass("", newPass, oldPass);
	}

	public int userModifyUserName(String newUser, String password) throws APIManagerNullException {
		return getKernel().modifyUserName(newUser, password);
	}

	/**
	 * 老接口
	 * 
	 * @param sAddress
	 * @param boxSN
	 * @param sUser
	 * @param sUserPass
	 * @return
	 * @throws APIManagerNullException 
	 */
	@Deprecated
	public int userBindBoxV1(String sAddress, String boxSN,
			String sUser, String sUserPass) throws APIManagerNullException {
		// The old binding sends the given address and user credentials, with empty strings in the
		// two trailing positions used by the V2 binding for the device key.
		return getKernel().binUser(sAddress, boxSN, sUser, sUserPass,
				"", "");
	}

	/**
	 * 
	 * @param boxSN
	 * @param sDeviceKey
	 *                 设备密钥
	 * @return
	 * @throws APIManagerNullException 
	 */
	public int userBindBoxV2(String boxSN, String sDeviceKey) throws APIManagerNullException {
		// Unlike V1, the address comes from the manager's service URL and the user credentials are
		// left empty; the device key goes in the fifth position.
		return getKernel().binUser(getManager().getServiceUrl(),
				boxSN, "", "", sDeviceKey, "");
	}
	/***
	 * 绑定设备到用户
	 * @param boxSN
	 * @param devName
	 * @param devKey
	 * @param params
	 * @return
	 * @throws APIManagerNullException
	 */
	public int userBindBoxV2(String boxSN,String devName, String devKey,Map<String,String> params) throws APIManagerNullException{
		// A null map is replaced; a map supplied by the caller is written into directly, so it
		// ends up holding devSN, devName and signCode after the call.
		if(params == null){
			params = new HashMap<String,String>();
		}
		params.put("devSN", boxSN);
		String encodeDevName = devName;
		try{
			// Any exception here, such as a null devName, leaves encodeDevName at the unencoded
			// value, and that value is then sent.
			encodeDevName = URLEncoder.encode(devName);
		}catch(Exception e){}
		params.put("devName", encodeDevName);
		String url = "/v2/user/info";
		// The device key is never put in params; only the MD5 of the serial followed by the key is
		// sent. For example, serial "A1" and key "k" hash the string "A1k".
		String signCode = MD5Util.getMD5String(boxSN + devKey);
		params.put("signCode", signCode);
		// Posts with enc 1 and no sign or data key under function "bindDev"; the parsed first row
		// is discarded and only the error code is returned.
		int errCode = this.pubHandleToMap(url, 1, null, null, "bindDev", params).getErrCode();
		return errCode;
	}

	/**
	 * 查询用户智能机顶盒列表
	 * @return 错误码：参考Response
	 * @throws APIManagerNullException 
	 */
	public Response<List<SmartBox>> querySmart() throws APIManagerNullException {
		// The kernel fills lstBox in place and returns an error code, so the response carries
		// both; on error the list may still be empty.
		Response<List<SmartBox>> response = null;
		List<SmartBox> lstBox = new ArrayList<SmartBox>();
		ServiceKernel kernel = getKernel();
		int error = kernel.queryUserDeviceListFromServer(lstBox);
		response = new Response<List<SmartBox>>(error);
		response.setT(lstBox);
		return response;
	}

	/**
	 * 注销智能盒子
	 * @param boxSn
	 *            智能盒子编号
	 * @return 成功：0
	 * @throws APIManagerNullException 
	 * 
	 */
	public int userUnBindBox(String boxSn) throws APIManagerNullException {
		// The serial is sent under the key "devId", not "devSN" as in binding, with enc 0 to the
		// same path that binding uses.
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("devId", boxSn);
		ResponseNet response = this.pubHandle("/v2/user/info", 0, "unBindDev", paramsMap);
		return response.getError();
	}
	
	
	/**
	 * The byte-array enum overloads ignore the enum's function name when sending, because the body
	 * is already formatted; it is only used by the parsing variants.
	 */
	public ResponseNet pubHandle(EnumProtocol.BaseEnum myEnum,byte[] body) throws APIManagerNullException{
		return pubHandle(myEnum.getUrl(), myEnum.getEnc(), body, null, null);
	}

	public ResponseNet pubHandle(EnumProtocol.BaseEnum myEnum,Map<String,String> params) throws APIManagerNullException{
		return pubHandle(myEnum.getUrl(), myEnum.getEnc(),myEnum.getFunName(), params);
	}

	
	/**
	 * Goes through the full parse to a row list and then keeps only its error code.
	 */
	public int  pubHandleToInt(EnumProtocol.BaseEnum myEnum,byte[] body) throws APIManagerNullException{
		return pubHandleToListMap(myEnum, body).getErrCode();
	}
	public int  pubHandleToInt(EnumProtocol.BaseEnum myEnum,Map<String,String> params) throws APIManagerNullException{
		return pubHandleToListMap(myEnum, params).getErrCode();
	}
	public Response<List<Map<String,String>>> pubHandleToListMap(EnumProtocol.BaseEnum myEnum,byte[] body) throws APIManagerNullException{
		return pubHandleToListMap(myEnum.getUrl(), myEnum.getEnc(), null, null,myEnum.getFunName(), body);
	}
	public Response<List<Map<String,String>>> pubHandleToListMap(EnumProtocol.BaseEnum myEnum,Map<String,String> params) throws APIManagerNullException{
		return pubHandleToListMap(myEnum.getUrl(), myEnum.getEnc(), null, null,myEnum.getFunName(), params);
	}
	
	
	public Response<Map<String,String>> pubHandleToMap(EnumProtocol.BaseEnum myEnum,byte[] body) throws APIManagerNullException{
		return pubHandleToMap(myEnum.getUrl(), myEnum.getEnc(), null, null, myEnum.getFunName(), body);
	}
	public Response<Map<String,String>> pubHandleToMap(EnumProtocol.BaseEnum myEnum,Map<String,String> params) throws APIManagerNullException{
		return pubHandleToMap(myEnum.getUrl(), myEnum.getEnc(), null, null, myEnum.getFunName(), params);
	}
	
	/**
	 * Formats params as XML, sends it and returns the raw reply without parsing. Any exception
	 * raised while formatting, encoding or sending is logged and becomes a ResponseNet with error
	 * -1 rather than propagating.
	 */
	public ResponseNet pubHandle(String url,int enc,String funName,Map<String,String> params) throws APIManagerNullException{
		ResponseNet response = null;
		try {
			ServiceProtocol sp = getServiceProtocol();
			String xml =  sp.formatMap(funName, params);
			Log.d(tag,"post xml="+xml);
			byte[] body = null;
			// If formatMap yields null, a null body is sent instead of failing.
			if(xml != null){
				body = xml.getBytes("utf-8");
			}
			response = pubHandle(url,enc,body);
		} catch (Exception e) {
			Log.e(tag, "pubHandle " + funName + " error", e);
			response = new ResponseNet(-1);
		}
		return response;
	}
	/**
	 * 发送命令
	 * 
	 * @param url
	 *            地址，一般为完整的url或者/v2/??? 也支持http://host:port/v2/
	 * @param enc
	 *            加密方式
	 * @param body
	 *            正文
	 * @return 请求的返回结果
	 * @throws APIManagerNullException 
	 */
	public ResponseNet pubHandle(String url, int enc, byte[] body) throws APIManagerNullException {
		// Defaults to no sign key, no data key and a timeout of 0.
		return pubHandle(url, enc, body, null, null);
	}

	/**
	 * 发送命令
	 * 
	 * @param url
	 *            地址，一般为完整的url或者/v2/??? 也支持http://host:port/v2/
	 * @param enc
	 *            加密方式
	 * @param body
	 *            正文
	 * @param signKey
	 *            签名key
	 * @param dataKey
	 *            数据key
	 * @return
	 * @throws APIManagerNullException 
	 */
	public ResponseNet pubHandle(String url, int enc, byte[] body,
			String signKey, String dataKey) throws APIManagerNullException {
		return pubHandle(url, enc, body, signKey, dataKey, 0);
	}
	
	/**
	 * 发送命令
	 * 
	 * @param url
	 *            地址，一般为完整的url或者/v2/??? 也支持http://host:port/v2/
	 * @param enc
	 *            加密方式
	 * @param body
	 *            正文
	 * @param signKey
	 *            签名key
	 * @param dataKey
	 *            数据key
	 * @param timeOut
	 * 			   超时时间（单位：秒）
	 * @return
	 * @throws APIManagerNullException 
	 */
	public ResponseNet pubHandle(String url, int enc, byte[] body,
			String signKey, String dataKey, int timeOut) throws APIManagerNullException {
		// getKernel failures are swallowed here so that callers without a configured manager
		// kernel can still send through the remote kernel.
		ServiceKernel kernel = null;
		try {
			kernel = getKernel();
		} catch (APIManagerNullException e) {
			// 此处不处理，因为有些地方不需要kernel
		}
		// The remote kernel is used both when no local kernel exists and when its model is below
		// 2.
		if (kernel == null || kernel.getModel() < 2) {
			kernel = ServiceAPI.getRemoteKernel();
		}
		// timeOut is in seconds and is converted to milliseconds only when positive, so 15 becomes
		// 15000, while 0 or a negative value is passed to the kernel unchanged.
		int timeout = timeOut;
		if(timeOut > 0){
			timeout = timeOut * 1000;
		}
		
		// Any URL not starting with "http" is treated as a path: "/v2/user/info" becomes the host
		// of the manager's service URL followed by "/v2/user/info". A null url throws here.
		if (!url.startsWith("http")) {
			url = ServiceAPI.getHost(getManager().getServiceUrl()) + url;
		}
		ResponseNet response = kernel.pubHandle(url, enc, body, signKey, dataKey, timeout);
		return response;
	}

	public Response<Map<String,String>> pubHandleToMap(
			String url,int enc,String signKey,String dataKey,
			String funName,byte[] body) throws APIManagerNullException{
		// The error code is copied even when no rows came back; in that case T is left unset and
		// callers must check for it.
		Response<List<Map<String,String>>> res = pubHandleToListMap(url, enc, signKey, dataKey, funName, body);
		Response<Map<String,String>> response = new Response<Map<String,String>>(res.getErrCode());
		if(res.getT() != null && res.getT().size()>0){
			response.setT(res.getT().get(0));
		}
		return response;
	}
	public Response<Map<String,String>> pubHandleToMap(
			String url,int enc,String signKey,String dataKey,
			String funName,Map<String,String> params) throws APIManagerNullException{
		// Same first-row reduction as the byte-array overload, after the map has been formatted
		// into a body.
		Response<List<Map<String,String>>> res = pubHandleToListMap(url, enc, signKey, dataKey, funName, params);
		Response<Map<String,String>> response = new Response<Map<String,String>>(res.getErrCode());
		if(res.getT() != null && res.getT().size()>0){
			response.setT(res.getT().get(0));
		}
		return response;
	}

	public Response<List<Map<String,String>>> pubHandleToListMap(
			String url,int enc,String signKey,String dataKey,
			String funName,byte[] body) throws APIManagerNullException{
		ResponseNet responseNet = pubHandle(url, enc, body, signKey, dataKey);
		Response<List<Map<String,String>>> response = null;
		// With no reply data, only the transport error is returned. Otherwise the parsed XML
		// response replaces it entirely, so its error code comes from the reply content.
		if(responseNet.getData() == null){
			response = new Response<List<Map<String,String>>>(responseNet.getError());
		}else{
			ServiceProtocol sp = getServiceProtocol();
			response = sp.xmlToMap(funName, responseNet.getData(), responseNet.getOffset(), responseNet.getLength());
		}
		return response;
	}
	
	/**
	 * Only an encoding failure is caught here and mapped to -1; exceptions from formatMap or the
	 * send propagate, unlike in the map-based pubHandle.
	 */
	public Response<List<Map<String,String>>> pubHandleToListMap(
			String url,int enc,String signKey,String dataKey,
			String funName,Map<String,String> params) throws APIManagerNullException{
		Response<List<Map<String,String>>> response = null;
		try{
			ServiceProtocol sp = getServiceProtocol();
			String xml =  sp.formatMap(funName, params);
			byte[] body = null;
			if(xml != null){
				body = xml.getBytes("utf-8");
			}
			response = pubHandleToListMap(url,enc,signKey,dataKey,funName, body);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			Log.d(tag,"pubHandleAppKey getBytes error");
			response = new Response<List<Map<String,String>>>(-1);
		}
		return response;
	}
	
	
	/**
	 * Signs with the application key; the data key is whatever the caller supplies.
	 */
	public ResponseNet pubHandleAppKey(String url, int enc, String dataKey,
			byte[] body) throws APIManagerNullException {
		return pubHandle(url, enc, body, ServiceAPI.getAppKey(), dataKey);
	}
	
	

	/**
	 * 获取短信验证码
	 * 
	 * @param oper
	 *            操作类型
	 * @param sImgCode
	 *            图形验证码
	 * @param sMobile
	 *            手机号
	 * @return
	 * @throws APIManagerNullException 
	 */
	public int getSMSCode(int oper, String sImgCode, String sMobile) throws APIManagerNullException {
		// The operation type travels in the query string, e.g. oper 2 gives
		// "/v2/code/smsCode?oper=2"; the request is signed with the app key only and uses enc 0.
		Map<String,String> params = new HashMap<String,String>();
		params.put("mobile", sMobile);
		return pubHandleToMap("/v2/code/smsCode?oper=" + oper, 0, ServiceAPI.getAppKey(), null, "getVerifyCode", params).getErrCode();
	}
	
	/**
	 * 用户注册
	 * 
	 * @param authMethod
	 *            认证方式
	 * @param sIpmgCode
	 *            验证码
	 * @param userInfo
	 *            用户注册信息
	 * @return
	 * @throws APIManagerNullException 
	 */
	public int userRegister(int authMethod, String sIpmgCode,UserInfo userInfo) throws APIManagerNullException {
		Map<String,String> params = new HashMap<String,String>();
		// Two password forms are sent: password1 derived by encPassWord from user and password,
		// and password as the MD5 of the plain password.
		String sV1Pass = ServiceProtocol.encPassWord(userInfo.getUser(), userInfo.getPass());
		String sV2Pass = MD5Util.getMD5String(userInfo.getPass());
		
		params.put("username", userInfo.getUser());
		params.put("appId", String.valueOf(ServiceAPI.getAppId()));
		params.put("password", sV2Pass);
		params.put("password1", sV1Pass);
		params.put("authMethod", String.valueOf(authMethod));
		params.put("mobile", userInfo.getMobile());
		params.put("email", userInfo.getEmail());
		params.put("question", userInfo.getQuestion());
		params.put("answer", userInfo.getAnswer());
		// A null code becomes "", so the sign key is then just the app key.
		String sData = sIpmgCode == null ? "" : sIpmgCode;
		String signKey = ServiceAPI.getAppKey() + sData;
		// The data key is the first 16 characters of the MD5 string of the sign key, the same
		// derivation used by userRestPassword.
		String dataKey = subString(MD5Util.getMD5String(signKey), 16);
		// authMethod appears both in the query as type and in the body; the body is sent with enc
		// 1.
		return pubHandleToListMap("/v2/pub/register?type="+authMethod, 1, signKey, dataKey, "registerUser", params).getErrCode();
	}

	/**
	 * Throws StringIndexOutOfBoundsException if src is shorter than len; here it is only called on
	 * MD5 strings with len 16.
	 */
	static String subString(String src, int len) {
		return src.substring(0, len);
	}
	
	/**
	 * 获取应用版本信息
	 * 
	 * @param pkgName
	 *            包名
	 * @return
	 * @throws APIManagerNullException 
	 */
	public Response<Map<String,String>> getAPPVersion(String pkgName) throws APIManagerNullException {
		// Sends no body parameters; the package name is passed only in the query string.
		Map<String,String> params = null;
		return pubHandleToMap("/app/version?packageName="+ pkgName, 0, ServiceAPI.getAppKey(), null, "getAppVer", params);
	}

	/***
	 * 获取版本更新地址
	 * 
	 * @return
	 * @throws APIManagerNullException 
	 */
	public String getAPPVersionUrl() throws APIManagerNullException {
		Map<String,String> params = null;
		// Returns a download URL only when the server's version code is greater than the installed
		// one. For example, installed 12 with server "15" returns the URL, while server "12"
		// returns null.
		String pkgName = this.getContext().getPackageName();
		try {
			int versionCode = getContext().getPackageManager().getPackageInfo(pkgName, 0).versionCode;
			Response<Map<String,String>> response = pubHandleToMap("/app/version?packageName="
					+ pkgName + "&verCode=" + versionCode, 0, ServiceAPI.getAppKey(), null, "getAppVer", params);
			int error = response.getErrCode();
			if(error == 0){
				Map<String,String> map = response.getT();
				String serverVersion = null;
				if(map != null){
					// Both key spellings are accepted for the version code and the download URL;
					// the lowercase-initial form wins if both are present.
					if(map.containsKey("verCode")){
						serverVersion = map.get("verCode");
					}else if(map.containsKey("VerCode")){
						serverVersion = map.get("VerCode");
					}
					if(null != serverVersion){
						// A non-numeric server version makes parseInt throw NumberFormatException,
						// which is not caught in this method.
						if(versionCode < Integer.parseInt(serverVersion)){
							String url = null;
							if(map.containsKey("downUrl")){
								url = map.get("downUrl");
							}else if(map.containsKey("downURL")){
								url = map.get("downURL");
							}
							return url;
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be found, the method falls through and returns null.
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 修改用户手机号
	 * 
	 * @param newMobile
	 *            新的手机号
	 * @param authCode
	 *            短信验证码
	 * @return
	 * @throws APIManagerNullException 
	 */
	public int userUpdateMobile(String newMobile, String authCode) throws APIManagerNullException {
		// Plain request with enc 0 and no sign or data key; only the error code is kept.
		Map<String,String> params = new HashMap<String,String>();
		params.put("newMobile", newMobile);
		params.put("authCode", authCode);
		return pubHandleToMap("/v2/user/info", 0, null, null, "updateMobile", params).getErrCode();
	}

	/**
	 * 忘记密码
	 * 
	 * @param username
	 *            用户账号
	 * @param mobile
	 *            手机号
	 * @param newPassword
	 *            新密码，明文
	 * @param authCode
	 *            短信验证码
	 * @return
	 * @throws APIManagerNullException 
	 */
	public int userRestPassword(String username, String mobile,
			String newPassword, String authCode) throws APIManagerNullException {
		int error;
		// Without a non-empty SMS code no request is made and -1 is returned, because the code is
		// required to derive both keys.
		if (authCode != null && !"".equals(authCode)) {
			String appKey = ServiceAPI.getAppKey();
			String signKey = appKey + authCode;
			String dataKey = subString(MD5Util.getMD5String(signKey), 16);
			String passwrod2 = MD5Util.getMD5String(newPassword);
			// As in registration, both a plain MD5 and an encPassWord form of the new password are
			// sent, under newPassword and newPassword1.
			String password1 = ServiceProtocol.encPassWord(username,newPassword);
			Map<String,String> params = new HashMap<String,String>();
			params.put("username", username);
			params.put("mobile", mobile);
			params.put("newPassword", passwrod2);
			params.put("newPassword1", password1);
			error = pubHandleToMap("/v2/pub/resetPassword", 1, signKey, dataKey, "resetPasswordByMobile", params).getErrCode();
		} else {
			Log.d(tag,"userRestPassword authCode is null");
			error = -1;
		}
		return error;
	}
	
	/**
	 * 查询天气
	 * @param province    省
	 * @param city           城市
	 * @param area           地区
	 * @return
	 * @throws APIManagerNullException 
	 */
	public ResponseNet queryWeather(String province, String city, String area) throws APIManagerNullException {
		// The area argument is sent under the key "district"; the query carries a fixed bizId, and
		// the raw, unparsed reply is returned.
		Map<String,String> params = new HashMap<String,String>();
		params.put("province", province);
		params.put("city", city);
		params.put("district", area);
		return pubHandle("/v2/user/application?bizId=2004", 0, "queryWeather", params);
	}
	
	/**
	 * 质量上报接口
	 * @return 耗时（毫秒），失败返回-1
	 */
	public long testNet(){
		// The timing starts before formatTestnet runs, so formatting and encoding are counted
		// along with the round trip.
		long useTime = -1L;
		XmlProtocol xmlPro = new XmlProtocol();
		try {
			long startTime = System.currentTimeMillis();
			ResponseNet result = pubHandle("/v2/qualitytest", 0, xmlPro.formatTestnet().getBytes("utf-8"));
			// Elapsed time is recorded only on error 0; any nonzero error, and the two caught
			// exceptions, leave the result at -1.
			if(result.getError() == 0 ){
				long endTime = System.currentTimeMillis();
				useTime = endTime - startTime;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (APIManagerNullException e) {
			e.printStackTrace();
		}
		return useTime;
	}
	
}
