/*
 * Builds the form body for the app/update/check request and parses the server's reply into a list
 * of version entries. getEntity takes the base fields from the DataHttpOut parent and appends the
 * app type and client type. It logs the string before and after getEncodeEntity, then returns the
 * encoded form. setResponse reads the JSON reply into this same object, so mAppType is both a
 * request input and a response output.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 版本升级请求
 *
 */
public class DataHttpCheckUpdate extends DataHttpOut {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String TAG = "DataHttpCheckUpdate";
	private static final String COMMOND = "app/update/check";
	private static final String APP_TYPE = "appType";
	private static final String CLIENT_TYPE = "clientType";
	
	public int mVersionCode;
	public String mAppType;
	/**
	 * Sent as clientType; it is "1" unless the isPad constructor swaps in "4".
	 */
	private String mClientType = "1";
	public ArrayList<DataUpdateVersion> mVersionList = null;

	public DataHttpCheckUpdate() {
		super(COMMOND);	
	}
	
	public DataHttpCheckUpdate(boolean isPad) {
		super(COMMOND);
		if (isPad) {
			mClientType = "4";
		}
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity();
		mEntity += "&" + APP_TYPE + "=" + mAppType;
		mEntity += "&"  + CLIENT_TYPE + "=" + mClientType;
		HelperLog.i(TAG, "签名原串：" + mEntity);
		mEntity = getEncodeEntity(mEntity);
		HelperLog.i(TAG, "签名后串：" + mEntity);
		return mEntity;
	}
	
	@Override
	public int setResponse(String response) {
		HelperLog.i(TAG, "setResponse：" + response);

		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			// A non-numeric errorCode throws and makes the call return -1, but a nonzero code
			// still returns 0, so callers must check mErrorCode too.
			this.mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(this.mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
						eMsgId);
				} else {
					mErrorMsg = jsonObj.getString("msg");
				}
			} else {
				JSONObject jsonResult = jsonObj.getJSONObject("result");
				JSONArray jsonList = jsonResult.getJSONArray("list");
				// Each entry is appended to mVersionList, which is created lazily and never
				// cleared here: an empty list leaves it null, and a second call adds to the first
				// call's entries. After the loop, mAppType and mVersionCode hold the last entry's
				// values.
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject jsonSingle = jsonList.getJSONObject(i);
					mAppType = jsonSingle.getString("appType");
					mVersionCode = jsonSingle.getInt("versionCode");
					DataUpdateVersion dataVersion = new DataUpdateVersion(mVersionCode, mAppType);
					if (mVersionList == null) {
						mVersionList = new ArrayList<DataUpdateVersion>();
					}
					mVersionList.add(dataVersion);
				}
			}
			HelperLog.i(TAG, "setResponse mVersionList.size()=：" + (mVersionList == null ? 0 : mVersionList.size()));
		} catch (Exception e) {
			HelperLog.i(TAG, "setResponse Exception：" + e.getMessage());
			return -1;
		}
		return 0;
	}
}
