/*
 * Requests the appliance types matching mDeviceType from appliance/type/list/get and turns each
 * returned entry into a DataDevice in the package-visible dataDevice list. getEntity appends the
 * type to the base body and encodes it. On errorCode 0, setResponse walks result.list; a nonzero
 * code fills mErrorMsg instead.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
* @Title: DataHttpDeviceTypeRequest.java 
* @Package com.branoro.ai.appliances.datas 
* @Description: 设备信息请求类
* 
*/
public class DataHttpDeviceTypeRequest extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "appliance/type/list/get";

	private static final String DEVICE_TYPE = "applianceType";
	
	public String mDeviceType;
	/**
	 * Created once per request object and only ever appended to, so parsing a second reply adds to
	 * the first reply's entries.
	 */
	ArrayList<DataDevice> dataDevice = new ArrayList<DataDevice>();
	
	public DataHttpDeviceTypeRequest() {
		super(COMMOND);
	}
	
	@Override
	public String getEntity() {
		String mEntity = super.getEntity();
		mEntity += "&" + DEVICE_TYPE + "=" + mDeviceType;
		
		return getEncodeEntity(mEntity);
	}
	
	@Override
	public int setResponse(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			if (mErrorCode == 0) {
				JSONObject mResult = jsonObj.getJSONObject("result");
				JSONArray jsonList = mResult.getJSONArray("list");
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject singleObj = jsonList.getJSONObject(i);
					String homeId = singleObj.getString("id");
					String type = singleObj.getString("type");
					String name = singleObj.getString("name");
					String des = singleObj.getString("des");
					// Each entry's id goes into mHomeId, and the parsed hex value is cast to byte,
					// so "FF" gives 255 and then -1. A type shorter than two characters throws,
					// returning -1 with mErrorCode -1, while entries added earlier stay in the
					// list.
					DataDevice dev = new DataDevice();
					dev.mHomeId = homeId;
					// the last two characters of the type are a hex byte
					dev.mDeviceType = (byte) (Integer.parseInt(
							type.substring(type.length() - 2, type.length()), 16));
					dev.mDeivceName = name;
					dev.mDeviceDescription = des;
					dataDevice.add(dev);
				}
			} else {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(this.mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
						eMsgId);
				} else {
					mErrorMsg = jsonObj.getString("msg");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrorCode = -1;
			return -1;
		}
		return 0;
	}
}
