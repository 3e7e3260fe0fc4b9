/*
 * Looks up a homegroup by its number through homegroup/number/search. On errorCode 0 it reads
 * result.homegroup into private fields and wraps them in a DataHome appended to mHomeList. On a
 * non-zero code it fills mErrorMsg instead. Any exception, including a missing field or a
 * non-numeric id, returns -1.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpSearchHome extends DataHttpIn {
	private static final long serialVersionUID = -7896273014355046237L;
	private static final String COMMOND = "homegroup/number/search";
	private static final String HOME_NUMBER = "homegroupNumber";

	public String mHomeNumber;
	private String mHomeId;
	private String mHomeNum;
	private String mHomeName;
	private String mHomeDes;
	private String mHomeAdd;
	private String mHomeCor;
	private String mHomeCreateTime;
	public ArrayList<DataHome> mHomeList = null;

	public DataHttpSearchHome() {
		super(COMMOND);
	}

	@Override
	public String getEntity() {
		String mEntity = super.getEntity() + "&" + HOME_NUMBER + "="
				+ mHomeNumber;
		return getEncodeEntity(mEntity);
	}

	@Override
	public int setResponse(String response) {

		try {
			JSONTokener jsonParser = new JSONTokener(response);

			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

			mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
			if (mErrorCode != 0) {
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if(eMsgId != null){
					mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
				}else{
					mErrorMsg = jsonObj.getString("msg");
				}
			} else {
				// Every listed key must be present under result.homegroup, or getString throws and
				// the method returns -1.
				JSONObject mResult = jsonObj.getJSONObject("result");
				JSONObject homeGroup = mResult.getJSONObject("homegroup");
				mHomeId = homeGroup.getString("id");
				mHomeNum = homeGroup.getString("number");
				mHomeName = homeGroup.getString("name");
				mHomeDes = homeGroup.getString("des");
				mHomeAdd = homeGroup.getString("address");
				mHomeCor = homeGroup.getString("coordinate");
				mHomeCreateTime = homeGroup.getString("createTime");

				// Integer.valueOf throws for a non-numeric id, for example "abc". Control then
				// jumps to the catch, and the fields assigned above keep their new values even
				// though no DataHome is added.
				DataHome dataHome = new DataHome(Integer.valueOf(mHomeId),
						mHomeNum, mHomeName, mHomeDes, mHomeName, mHomeCor,
						MideaApplication.getAcountPsw(), mHomeAdd,
						mHomeCreateTime);
				// The list is created on first success and only appended to. Two successful
				// setResponse calls on the same object therefore leave two entries.
				if (mHomeList == null) {
					mHomeList = new ArrayList<DataHome>();
				}
				mHomeList.add(dataHome);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

}
