/*
 * Sends appointment add, update and delete requests for one mode of one home group to the
 * scene-mode server and turns each JSON reply into a typed result. Each method checks its ids,
 * builds the request path, adds the home group, mode and stored user ids to the base parameters,
 * sends them through NetHelper and parses the reply with Gson. Add and update send whole
 * appointments as JSON, while delete sends only their ids. SceneModeManager calls these methods
 * from AsyncTask background work, since each returns only after the reply arrives.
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
import com.branoro.msmartssk.common.datas.mode.Appointment;
import com.branoro.msmartssk.common.httpresult.AddAppointmentsResult;
import com.branoro.msmartssk.common.httpresult.DeleteAppointmentsResult;
import com.branoro.msmartssk.common.httpresult.ExBaseResult;
import com.branoro.msmartssk.common.httpresult.NetHelper;
import com.branoro.msmartssk.common.httpresult.UpdateAppointmentsResult;

import java.util.List;

public class AppointmentAPI extends MSmartAPI {

	/** The scene-mode server. A setting: the system property msmartssk.server.domain replaces the built-in address. */
	public static String DOMAIN = System.getProperty("msmartssk.server.domain", "203.0.113.10");
	/**
	 * Built once when the class loads, from DOMAIN's value at that moment, so assigning DOMAIN
	 * later leaves this address unchanged.
	 */
	public static String HTTP_SERVER = "http://" + DOMAIN;

	public ExBaseResult<AddAppointmentsResult> addAppointments(long homegroupId, long modeId, List<Appointment> appointments){
		// Ids of zero or below get MSmartError 1002 before anything is sent. The list is not
		// checked here, and Gson writes a null list as the JSON text null.
		if(homegroupId<=0 || modeId<=0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/appointment/add";
		String url = HTTP_SERVER + urlInterface;
		MSmartParameters mparameters = getBaseParamsIn(urlInterface);
		// Read back as a boxed Long that is 0 when no user id is stored. It is sent as is, even
		// when 0.
		long userId = (Long)SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_USER_ID, 0L);
		mparameters.put("homegroupId",homegroupId);
		mparameters.put("modeId",modeId);
		mparameters.put("userId",userId);
		// The whole list goes as one JSON array in a single field, so every appointment travels in
		// one request.
		mparameters.put("data",new Gson().toJson(appointments));

		NetHelper nh = new NetHelper(mContext, url, urlInterface);
		String json = nh.request(mparameters);
		ExBaseResult<AddAppointmentsResult> result;
		try {//解析数据失败
			// Gson gives null for a null or empty reply, so callers check the result for null as
			// well as for success.
			result = new Gson().fromJson(json, new TypeToken<ExBaseResult<AddAppointmentsResult>>() {}.getType());
		}catch (JsonSyntaxException e){
			throw new MSmartError(1011);
		}
		return result;
	}

	public ExBaseResult<UpdateAppointmentsResult> updateAppointments(long homegroupId, long modeId, List<Appointment> appointments){
		if(homegroupId<=0 || modeId<=0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/appointment/update";
		String url = HTTP_SERVER + urlInterface;
		MSmartParameters mparameters = getBaseParamsIn(urlInterface);
		long userId = (Long)SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_USER_ID, 0L);
		mparameters.put("homegroupId",homegroupId);
		mparameters.put("modeId",modeId);
		mparameters.put("userId",userId);
		mparameters.put("data",new Gson().toJson(appointments));

		NetHelper nh = new NetHelper(mContext, url, urlInterface);
		String json = nh.request(mparameters);
		ExBaseResult<UpdateAppointmentsResult> result;
		try {//解析数据失败
			result = new Gson().fromJson(json, new TypeToken<ExBaseResult<UpdateAppointmentsResult>>() {}.getType());
		}catch (JsonSyntaxException e){
			throw new MSmartError(1011);
		}
		return result;
	}

	public ExBaseResult<DeleteAppointmentsResult> deleteAppointments(long homegroupId, long modeId, List<Appointment> appointments){
		// Unlike add and update, delete also needs a non-empty list. That guarantees the separator
		// search below finds a match, because an index of -1 would make the delete call throw.
		if(homegroupId<=0 || modeId<=0 || appointments==null || appointments.size() == 0){
			throw new MSmartError(1002);
		}
		String urlInterface = "/v1/assistant/appointment/delete";
		String url = HTTP_SERVER + urlInterface;
		MSmartParameters mparameters = getBaseParamsIn(urlInterface);
		long userId = (Long)SharedPreferencesUtils.getParam(MSmartSDK.getInstance().getAppContext(), Const.SP_KEY_USER_ID, 0L);
		mparameters.put("homegroupId",homegroupId);
		mparameters.put("modeId",modeId);
		mparameters.put("userId",userId);
		StringBuilder sb = new StringBuilder();
		// Joins the ids into one value that repeats the field name. For example, ids 5 and 7 give
		// 5&appointmentId=7&appointmentId=.
		for(Appointment ap : appointments){
			sb.append(ap.appointmentId).append("&appointmentId=");
		}
		// Cuts off the trailing separator, so 5&appointmentId=7&appointmentId= becomes
		// 5&appointmentId=7.
		int index = sb.lastIndexOf("&appointmentId=");
		sb.delete(index, sb.length());
		mparameters.put("appointmentId",sb.toString());

		NetHelper nh = new NetHelper(mContext, url, urlInterface);
		String json = nh.request(mparameters);
		ExBaseResult<DeleteAppointmentsResult> result;
		try {//解析数据失败
			result = new Gson().fromJson(json, new TypeToken<ExBaseResult<DeleteAppointmentsResult>>() {}.getType());
		}catch (JsonSyntaxException e){
			throw new MSmartError(1011);
		}
		return result;
	}
}
