/*
 * Serves home-group device requests. The constructor registers seven notice ids, each with status
 * 2, and doDisposeNotice switches on the id to read, move or delete devices through the manager
 * classes. Only the two read cases post a reply. Ids without a case, such as 73601 and 73602, fall
 * to the default and return 2, while every handled case returns 0.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataDeviceReactice;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

public class ModelHomeGroupDevice extends ModelBase
{
	private static final String homeGroupTag = "ModelHomeGroupDevice";
	
	public ModelHomeGroupDevice()
	{
		// Each matcher pairs a notice id with status 2, and every case below also checks mStatus
		// == 2 before acting.
		addNoticeMatcher(new NoticeMatcher(73600, 2));
		addNoticeMatcher(new NoticeMatcher(73601, 2));
		addNoticeMatcher(new NoticeMatcher(73602, 2));
		addNoticeMatcher(new NoticeMatcher(73603, 2));
		addNoticeMatcher(new NoticeMatcher(73504, 2));
		addNoticeMatcher(new NoticeMatcher(73806, 2));
		addNoticeMatcher(new NoticeMatcher(73605, 2));
	}
	
	@Override
	protected int doDisposeNotice(Notice notice)
	{
		switch (notice.mId)
		{
		case 73603:
		{
			// Starts empty, so the reply carries an empty list when the status, type or data check
			// fails.
			ArrayList<DataDevice> deviceDatas = new ArrayList<>();
			if (notice.mStatus == 2)
			{
				HelperLog.logWithMethod(homeGroupTag, "ID_GET_HOME_GROUP_DEVICE", "model receive notice from view:" + notice);
				if (notice.mType == 102 && notice.mData != null)
				{
					DataDevice deviceData = (DataDevice)notice.mData;
					HelperLog.logWithMethod(homeGroupTag, "ID_GET_HOME_GROUP_DEVICE", deviceData.toString());
					if (deviceData != null)
					{
						// The caller's role in the home is looked up from mHomeId and the current
						// user id, then passed to getDeviceList along with the group and home ids.
						int ret = AcountManager.queryRole(
								Integer.valueOf(deviceData.mHomeId),
								MainApplication.getUserId());
						deviceDatas = DeviceManager.getDeviceList(
								Integer.valueOf(deviceData.mGroupId),
								Integer.valueOf(deviceData.mHomeId),
								ret);
					}
				}
			}
			// The reply is sent even when the request could not be served
			postNotice(new Notice(notice).feedbackStatus().reverseModule().setData(
					deviceDatas).setResult(0).setType((short) 102));
			return 0;
		}
		case 73600:
			if (notice.mStatus == 2)
			{
				if (notice.mType == 103 && notice.mData != null)
				{
					ArrayList<DataDevice> deviceDataList = (ArrayList<DataDevice>)notice.mData;
				}
			}
			return 0;
		case 73605:
			if (notice.mStatus == 2)
			{
				if (notice.mType == 103 && notice.mData != null && notice.mData instanceof DataDeviceReactice)
				{
					// Only a DataDeviceReactice payload with type 103 is moved, and nothing is
					// posted back.
					HomeGroupDeviceManager.moveDevice((DataDeviceReactice)notice.mData);
				}
			}
			return 0;
		case 73504:
			if (notice.mStatus == 2)
			{
				if (notice.mType == 102 && notice.mData != null)
				{
					// The String payload is the key for getAllDevices, and the reply goes out with
					// source 3, target 2 and type 102.
					ArrayList<DataDevice> deviceDatalist = HomeGroupDeviceManager.getAllDevices((String)notice.mData);
					
					postNotice(new Notice(notice).setSource(3)
							.feedbackStatus().setTarget(2)
							.setType((short) 102)
							.setData(deviceDatalist));
				}
			}
			return 0;
		case 73806:
			if (notice.mStatus == 2)
			{
				if (notice.mType == 103 && notice.mData != null && notice.mData instanceof String)
				{
					HomeGroupDeviceManager.deleteHomeGroupDevices((String)notice.mData);
				}
			}
			return 0;
		default:
			return 2;
		}
	}
}
