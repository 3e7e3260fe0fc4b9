package com.ixralin.api;

import android.content.Context;

import com.selmeria.protocol.Response;
import com.selmeria.think.APIManager;
import com.selmeria.think.DeviceInfo;
import com.selmeria.think.MideaAppliance;
import com.ixralin.api.command.CmdBox;

import java.util.Map;

/**
 * 家电对象基类
 */
public class BaseAppliance extends MideaAppliance {
	
	protected final static String tag = BaseAppliance.class.getSimpleName();
	
	CmdBox box = null;

	/**
	 * 初始化MideaAppliance实例对象
	 * 
	 * @param context
	 * @param apiManager
	 * @param deviceInfo
	 * @throws APIManagerNullException
	 */
	public BaseAppliance(Context context, APIManager apiManager,
			DeviceInfo deviceInfo) throws APIManagerNullException {
		// Java requires the superclass constructor first, so a null deviceInfo reaches it before
		// this check runs.
		super(context, apiManager, deviceInfo);
		
		if (null == deviceInfo)
			throw new APIManagerNullException("CmdAppliance DeviceInfo is null");
		
		// The box shares the context and manager given to the superclass, and getCmd needs it to
		// be non-null.
		this.box = new CmdBox(context, apiManager);
	}

	public CmdBox getCmd() throws APIManagerNullException {
		if (null == this.box)
			throw new APIManagerNullException("CmdAppliance box is null");
		return box;
	}
	
	public int sendCmd(int fun, String type, int cmdType) throws APIManagerNullException{
		return sendCmd(fun, type, cmdType, this);
	}
	
	public int sendCmd(int fun, String type, int cmdType, BaseAppliance BaseAppliance) throws APIManagerNullException{
		return getCmd().sendMideaApplianceControl(fun, type, BaseAppliance, 0, cmdType);
	}
	
	
	/**
	 * 处理对象
	 * @param enCmdType -命令类型
	 * @param cmd	-命令
	 * @param enceyptType - 加密类型
	 * @param isUpdateMap - 是否更新map值，并赋值给model对象
	 * @param model
	 */
	protected <T extends BaseModel> Response<T> pubHandle(int enCmdType, String cmd, int enceyptType, boolean isUpdateMap, T model, BaseAppliance BaseAppliance) throws APIManagerNullException {
		if (model == null) {
			throw new APIManagerNullException("");
		}
		
		// 选择执行命令的家电对象
		if(BaseAppliance == null){
			// With no appliance given, the model's own appliance is used, or this instance when
			// the model has none; otherwise the argument is used.
			BaseAppliance = model.getAppliance();
		}
		if(BaseAppliance == null){
			BaseAppliance = this;
		}
		// 更新map数据
		if (isUpdateMap) {
			// Model fields are written into the appliance before sending, so the command carries
			// the model's current values.
			model.setUpdateMap(BaseAppliance);
		}
		
		int rs = BaseAppliance.sendCmd(enCmdType, cmd, enceyptType, BaseAppliance);
		// Fields are read back from the same appliance after sending, so the returned model shows
		// its state after the command.
		model.init(BaseAppliance);
		
		//-响应命令
		return new Response<T>(rs, model);
	}
	
	/**
	 * 处理对象
	 * @param enCmdType -命令类型
	 * @param isUpdateMap - 是否更新map值，并赋值给model对象
	 * @param model
	 */
	public<T extends BaseModel> Response<T> pubHandle(int enCmdType, boolean isUpdateMap, T model) throws APIManagerNullException{
		
		return null;
		
	}
	
	/**
	 * Renames a key and keeps its value, replacing any value already under "to". An absent key
	 * leaves the map unchanged. A call with one target string binds here, not to the varargs
	 * overload.
	 */
	void format(String from, Map<String, String> dest, String to) {
		if (dest.containsKey(from)) {
			dest.put(to, dest.get(from));
			dest.remove(from);
		}
	}
	
	/**
	 * Splits a bracketed list across target keys. For example, "[1,2,3]" with targets a and b
	 * gives a=1 and b=2, and the 3 is dropped. Targets beyond the values are left untouched, and
	 * the source key is always removed when present.
	 */
	protected void format(String from, Map<String, String> dest, String... to) {
		if (dest.containsKey(from)) {
			String v = dest.get(from).replace("[", "").replace("]", "");
			String[] arr = v.split(",");
			final int len = arr.length;
			for (int i = 0; i < len; i++) {
				if (to.length > i) {
					dest.put(to[i], arr[i]);
				}
			}
			dest.remove(from);
		}
	}
}
