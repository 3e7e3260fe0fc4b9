/*
 * Checks stored cards against the devices the smart SDK already holds. getUpdateList wraps a map
 * of string keys to integers in a type-1 ModelParams and passes it to execute. The type-1 branch
 * of doInBackground fetches the full device list and hands both collections to
 * CardManagerDao.CompareToCard. The caller's callback then gets onFinish with a zero-valued
 * ModelData, or onError with the SDK's code and message if the list fetch fails.
 */
package com.branoro.ai.appliances.models;

import android.content.Context;

import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ModelUpdateManager extends ModelBaseManager {

	private MSmartDeviceManager mDeviceManager;

	private Context mContext;

	private int STATUS = 0;

	public ModelUpdateManager(Context context) {
		this.mContext = context;
		mDeviceManager = MSmartSDK.getInstance().getDeviceManager();
	}

	@Override
	protected void doInBackground(final ModelParams params) {
		switch (params.type) {
			case 1:

				HelperLog.i("test_check_update", "DO_UPDATED_CARD doInBackground!");
				// The cast holds only if params.data is a HashMap, as getUpdateList supplies; any
				// other value type throws here at runtime.
				final HashMap<String, Integer> updateMap = (HashMap<String, Integer>) params.data;
				mDeviceManager.getAllDeviceList(new MSmartListListener() {
					@Override
					public void onComplete(List<Map<String, Object>> mapList) {
						HelperLog.i("test_check_update", "获取SLK中已添加的设备列表 ： "+mapList.size());
						LogUtil.d("CardManagerDao","获取SLK中已添加的设备列表 ： "+mapList.size());

						try {
							CardManagerDao.getInstance().CompareToCard(mContext,updateMap,mapList);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						params.mCallback.onFinish(new ModelData(0));
					}

					@Override
					public void onError(int code, String errorMsg) {

						LogUtil.d("CardManagerDao","获取SLK中已添加的设备列表 失败： "+errorMsg);

						params.mCallback.onError(code, errorMsg);
					}
				});


				break;
		}
	}


	@Override
	protected void callOnUiThread(final ModelParams params) {

	}

	public void getUpdateList(HashMap<String, Integer> updateMap, ModelCallback modelCallback) {
		ModelParams params = new ModelParams(1, updateMap, modelCallback);
		execute(params);
	}



}
