/*
 * Calls the scene-mode server for a home group's mode data: its version, the full data set, and
 * adding, deleting or updating one mode. Every method follows the same steps: check ids, build the
 * path, fill the base parameters, send through NetHelper and parse the JSON reply with Gson into
 * an ExBaseResult of the expected type. Bad ids give MSmartError 1002 before anything is sent, and
 * a reply Gson cannot parse gives MSmartError 1011. A null or empty reply yields a null result,
 * which callers must check.
 */
package com.branoro.msmartssk.openapi.mode;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.MSmartAPI;
import com.branoro.msmartsdk.common.net.http.MSmartParameters;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartssk.common.datas.mode.DataVersion;
import com.branoro.msmartssk.common.datas.mode.Mode;
import com.branoro.msmartssk.common.httpresult.ExBaseResult;
import com.branoro.msmartssk.common.httpresult.GetAllAssistantDataResult;
import com.branoro.msmartssk.common.httpresult.NetHelper;

public class ModeAPI extends MSmartAPI {

	/** The scene-mode server. A setting: the system property msmartssk.server.domain replaces the built-in address. */
	public static String DOMAIN = System.getProperty("msmartssk.server.domain", "203.0.113.10");
	/**
	 * Fixed at class load from DOMAIN's value then, so changing DOMAIN afterwards does not update
	 * it.
	 */
	public static String HTTP_SERVER = "http://" + DOMAIN;
	private static final String SERVER_VERSION = "v1";


	@Override
	public String getUri(String pathuri){
		return HTTP_SERVER +"/"+SERVER_VERSION+"/"+pathuri;
	}


	/**
	 * Only the home group id is added to the base parameters, and no user id is sent for this
	 * read.
	 */
	public ExBaseResult<DataVersion> getAssistantDataVersion(long homegroupId){
		if(homegroupId<=0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/data/version";
		String url = HTTP_SERVER + urlInterface;
		MSmartParameters mparameters = getBaseParamsIn(urlInterface);
		mparameters.put("homegroupId",homegroupId);
		NetHelper nh = new NetHelper(mContext, url, urlInterface);
		String json = nh.request(mparameters);
		ExBaseResult<DataVersion> result;
		try {//解析数据失败
			result = new Gson().fromJson(json, new TypeToken<ExBaseResult<DataVersion>>() {}.getType());
		}catch (JsonSyntaxException e){
			throw new MSmartError(1011);
		}
		return result;
	}

	/**
	 * A single reply carries the modes with their nested appointments, the data version and the
	 * data sources. SceneModeManager replaces its local copy with all of it.
	 */
	public ExBaseResult<GetAllAssistantDataResult> getAllAssistantData(long homegroupId){
		if(homegroupId<=0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/data/all";
		String url = HTTP_SERVER + urlInterface;
		MSmartParameters mparameters = getBaseParamsIn(urlInterface);
		mparameters.put("homegroupId",homegroupId);
		NetHelper nh = new NetHelper(mContext, url, urlInterface);
		String json = nh.request(mparameters);
		ExBaseResult<GetAllAssistantDataResult> result;
		try {//解析数据失败
			result = new Gson().fromJson(json, new TypeToken<ExBaseResult<GetAllAssistantDataResult>>() {}.getType());
		}catch (JsonSyntaxException e){
			throw new MSmartError(1011);
		}
		return result;
	}

	public ExBaseResult<Mode> addMode(Mode mode){
		// No mode id is required because the mode is new. The returned Mode carries the id the
		// server assigned, which SceneModeManager copies back into the caller's object.
		if(mode==null || mode.homegroupId <= 0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/mode/add";
		String url = HTTP_SERVER + urlInterface;
		MSmartParameters mparameters = getBaseParamsIn(urlInterface);
		long userId = (Long)SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_USER_ID, 0L);
		mparameters.put("homegroupId",mode.homegroupId);
		mparameters.put("userId",userId);
		// The whole mode, serialized by Gson from its fields, is the payload, and the home group
		// id is also sent on its own.
		mparameters.put("data",new Gson().toJson(mode));

		NetHelper nh = new NetHelper(mContext, url, urlInterface);
		String json = nh.request(mparameters);
		ExBaseResult<Mode> result;
		try {//解析数据失败
			result = new Gson().fromJson(json, new TypeToken<ExBaseResult<Mode>>() {}.getType());
		}catch (JsonSyntaxException e){
			throw new MSmartError(1011);
		}
		return result;
	}

	public ExBaseResult<Mode> deleteMode(Mode mode){
		// Delete and update both need a positive mode id and home group id.
		if(mode == null || mode.modeId <= 0 || mode.homegroupId<=0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/mode/delete";
        String url = HTTP_SERVER + urlInterface;
        MSmartParameters mparameters = getBaseParamsIn(urlInterface);
        long userId = (Long)SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_USER_ID, 0L);
        mparameters.put("homegroupId",mode.homegroupId);
        // Delete sends only the ids and no mode body.
        mparameters.put("modeId",mode.modeId);
        mparameters.put("userId",userId);

        NetHelper nh = new NetHelper(mContext, url, urlInterface);
        String json = nh.request(mparameters);
        ExBaseResult<Mode> result;
        try {//解析数据失败
            result = new Gson().fromJson(json, new TypeToken<ExBaseResult<Mode>>() {}.getType());
        }catch (JsonSyntaxException e){
            throw new MSmartError(1011);
        }
        return result;
    }

	public ExBaseResult<Mode> updateMode(Mode mode){
		if(mode == null || mode.modeId <= 0 || mode.homegroupId<=0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/mode/update";
		String url = HTTP_SERVER + urlInterface;
		MSmartParameters mparameters = getBaseParamsIn(urlInterface);
		long userId = (Long)SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_USER_ID, 0L);
		mparameters.put("homegroupId",mode.homegroupId);
		mparameters.put("userId",userId);
		// Update sends the mode id only inside the JSON body, whereas delete sends it as its own
		// field.
		mparameters.put("data",new Gson().toJson(mode));

		NetHelper nh = new NetHelper(mContext, url, urlInterface);
		String json = nh.request(mparameters);
		ExBaseResult<Mode> result;
		try {//解析数据失败
			result = new Gson().fromJson(json, new TypeToken<ExBaseResult<Mode>>() {}.getType());
		}catch (JsonSyntaxException e){
			throw new MSmartError(1011);
		}
		return result;
	}
}
