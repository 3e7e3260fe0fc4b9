/*
 * Looks up a homegroup by id through homegroup/id/search. On errorCode 0 it copies number, name,
 * des, address, coordinate and createTime from result.homegroup into the public fields. A non-zero
 * code fills mErrorMsg instead, and any parse exception is logged with its message and returns -1.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpSearchHomeAccordingID extends DataHttpIn {
	private static final long serialVersionUID = -8985752678207872533L;
	private static final String COMMOND = "homegroup/id/search";
	private static final String HOME_ID = "homegroupId";
	public String mHomeId;
	public String mHomeName;
	public String mHomeNum;
	public String mHomeAdd;
	public String mHomeCor;
	public String mHomeDes;
	public String mHomeCreateTime;
	public ArrayList<DataHome> mHomeList = null;

	public DataHttpSearchHomeAccordingID() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity() + "&" + HOME_ID + "=" + mHomeId;
		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String response) {
		HelperLog.i("SearchHome", "setResponse:" + response);
		try {
			JSONTokener jsonParser = new JSONTokener(response);

			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

			// Success or failure is left in mErrorCode. The method returns 0 for any reply that
			// parses.
			mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance()
						.getErrorMsg(mErrorCode);
				if (eMsgId != null) {
					mErrorMsg = MideaApplication.getApplication().getString(
							eMsgId);
				} else {
					mErrorMsg = jsonObj.getString("msg");
				}
			} else {
				JSONObject mResult = jsonObj.getJSONObject("result");
				JSONObject homeGroup = mResult.getJSONObject("homegroup");
				// The reply's id is not read, so mHomeId keeps the value set for the request.
				mHomeNum = homeGroup.getString("number");
				mHomeName = homeGroup.getString("name");
				mHomeDes = homeGroup.getString("des");
				mHomeAdd = homeGroup.getString("address");
				mHomeCor = homeGroup.getString("coordinate");
				mHomeCreateTime = homeGroup.getString("createTime");
			}
		} catch (Exception e) {
			// Fields assigned before the failing key keep their new values. The rest keep whatever
			// they held before.
			HelperLog.i("SearchHome",
					"!!!!!!!!!!!!!!!!!!!!!!!!!!!!setResponse exception:"
							+ e.getMessage() + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			return -1;
		}

		return 0;
	}
}
