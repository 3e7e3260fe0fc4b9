/*
 * Builds the request that asks the server for card updates and records the latest version code for
 * each card type. getEntity sends appType, a client type and a fixed main version of 3.0, signs
 * the string through getEncodeEntity, and logs it before and after. setResponse walks result.list,
 * keeping the raw list text in json and filling checkMap from appType to versionCode.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.fragments.card.bean.UpdateCheckBean;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能说明：根据Http协议，用于检查卡片更新，是“DataHttpOut”的子类<br>
 */
public class DataHttpCardCheck extends DataHttpOut {
	private static final long serialVersionUID = -7896273014355046237L;
	// HTTP公共命令字段
	private static final String COMMOND = "app/update/check";
	// http body区字段 名称
	private static final String APP_TYPE = "appType"; // 用于对应json格式中的appType字段
	private static final String VERSION = "appMainVersion"; // 用于对应json格式中的appMainVersion字段
	private static final String CLIENT_TYPE = "clientType"; // 用于对应json格式中的clientType字段

	// 数据定义
	public String mAppType; // 用于对应json格式中的appType字段
	public String mVersion;
	public int mVersionCode; // 用于对应json中的versionCode字段
	/**
	 * "2" by default; the constructor below switches it to "4" when isPad is true.
	 */
	private String mClientType = "2";
	private UpdateCheckBean bean;
	public String json;
	public HashMap<String, Integer> checkMap;

	/**
	 * 构造函数，用于建立本数据类的实例<br>
	 */
	public DataHttpCardCheck() {
		super(COMMOND);
	}

	public DataHttpCardCheck(boolean isPad) {
		super(COMMOND);
		if (isPad) {
			mClientType = "4";
		}
	}

	/**
	 * 生成实体数据函数，用于生成http协议包的主体数据<br>
	 * 输入参数：<br>
	 * 输出参数：<br>
	 * 返回：http协议包主体数据<br>
	 */
	@Override
	public String getEntity() {
		String entity = super.getEntity() + "&" + APP_TYPE + "=" + mAppType
				+ "&" + CLIENT_TYPE + "=" + mClientType + "&" + VERSION + "=3.0";
		HelperLog.i("DataHttpCheckUpdate", "签名原串：" + entity);
		entity = getEncodeEntity(entity);
		HelperLog.i("DataHttpCheckUpdate", "签名后串：" + entity);
		return entity;
	}

	/**
	 * 解析响应数据函数，根据具体响应数据格式，将服务器响应数据填充到本类的对应成员中<br>
	 * 输入参数：<br>
	 * response-响应数据<br>
	 * 输出参数：<br>
	 * 返回：错误码<br>
	 */
	@Override
	public int setResponse(String response) {
		HelperLog.i("DataHttpCheckUpdate", "setResponse：" + response);
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			this.mErrorCode = Integer.valueOf(person.getString("errorCode"));
			if (mErrorCode == 0) {
				JSONObject object = person.getJSONObject("result");
				
				JSONArray array = object.getJSONArray("list");
				// Keeps the list's raw JSON text alongside the parsed map.
				json = object.getString("list");
	    		// A fresh map is built on each successful reply, replacing any earlier one.
	    		checkMap = new HashMap<String,Integer>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject objectIn = array.getJSONObject(i);
					// mAppType and mVersionCode are overwritten for each entry and end up holding
					// the last one's values. A repeated appType keeps its later code, so entries
					// (a, 3) then (a, 5) leave a mapped to 5.
					this.mAppType = objectIn.getString("appType");
					this.mVersionCode = objectIn.getInt("versionCode");
	    			checkMap.put(mAppType,mVersionCode);
				}

			} else {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(
						mErrorCode);
				if (null != eMsgId) {
					this.mErrorMsg = MideaApplication.getApplication()
							.getString(eMsgId);
				} else {
					this.mErrorMsg = person.getString("msg");
				}
			}
			// checkMap is still null on the error path unless an earlier call filled it, hence the
			// null check.
			HelperLog.i("DataHttpCheckUpdate", "setResponse mVersionList.size()=："
					+ (checkMap == null ? 0 : checkMap.size()));
		} catch (Exception e) {
			HelperLog.i("DataHttpCheckUpdate", "setResponse Exception：" + e.getMessage());
			// -1 means the reply could not be parsed. A nonzero errorCode still returns 0 with
			// mErrorMsg set.
			return -1;
		}
		return 0;
	}

}
