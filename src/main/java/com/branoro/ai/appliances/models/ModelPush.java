/*
 * Handles push-message requests registered with status 2. It reads stored push items from
 * PushManager, clears them, marks one or all as read, and sets the accept type, copying read
 * changes onto PushNotifier so stored state and shown notifications agree. Only 73941 and 73942
 * post a reply. 73940 is registered but has no case and, like unknown ids, returns 2.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataRange;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.notification.PushNotifier;

import java.util.ArrayList;

public class ModelPush extends ModelBase
{
	private static String pushTag = "ModelPush";
	
	public ModelPush()
	{
		addNoticeMatcher(new NoticeMatcher(73940, 2));
		addNoticeMatcher(new NoticeMatcher(73941, 2));
		addNoticeMatcher(new NoticeMatcher(73942, 2));
		addNoticeMatcher(new NoticeMatcher(73943, 2));
		addNoticeMatcher(new NoticeMatcher(73944, 2));
		addNoticeMatcher(new NoticeMatcher(73945, 2));
		addNoticeMatcher(new NoticeMatcher(73946, 2));
	}
	
	@Override
	protected int doDisposeNotice(Notice notice)
	{
		switch (notice.mId)
		{
		case 73941:
			if (notice.mStatus == 2)
			{
				HelperLog.logWithMethod(pushTag, "ID_GET_PUSH_INFO",
						"model receive data from view:" + notice);
				if (notice.mType == 202)
				{
					// A missing or non-DataRange payload means no range was given, so every item
					// from getItems is returned.
					if (notice.mData == null || !(notice.mData instanceof DataRange))
					{
						ArrayList<DataPushInfo> pushInfoList = PushManager.getItems();
						// The builder calls run on the received notice itself rather than on new
						// Notice(notice), as the other replies in this file do.
						postNotice(notice.feedbackStatus().reverseModule()
								.setData(pushInfoList).setResult(0));
						HelperLog.logWithMethod(pushTag, "ID_GET_PUSH_INFO",
								"model send notice ID_GET_PUSH_INFO to view:" + notice);
					}
					else
					{
						DataRange dataRange = (DataRange) notice.mData;

						if (dataRange != null)
						{
							HelperLog.logWithMethod(pushTag, "ID_GET_PUSH_INFO", dataRange.toString());
							ArrayList<DataPushInfo> pushInfoList = PushManager
									.getItemsInRange(dataRange.mStart, dataRange.mEnd);
							postNotice(notice.feedbackStatus().reverseModule()
									.setData(pushInfoList).setResult(0));
							HelperLog.logWithMethod(pushTag, "ID_GET_PUSH_INFO",
									"model send notice ID_GET_PUSH_INFO to view:" + notice);
						}
					else
						{
							HelperLog.logWithMethod(pushTag, "ID_GET_PUSH_INFO", "DataRange is null");
						}
					}
				}
			}
			return 0;
		case 73942:
			if (notice.mStatus == 2)
			{
				HelperLog.logWithMethod(pushTag, "ID_CLEAR_ALL", "model receive notice from view:" + notice);
				if (notice.mType == 202)
				{
					PushManager.clearAll();
					// The clear-all reply carries type 202 and result 0 but no data.
					postNotice(new Notice(notice).reverseModule().feedbackStatus()
							.setType((short) 202).setResult(0));
				}
			}
			return 0;
		case 73943:
			if (notice.mStatus == 2)
			{
				HelperLog.logWithMethod(pushTag, "ID_PUSH_SET_READED", "model receive notice from view:" + notice);
				if (notice.mType == 202)
				{
					if (notice.mData != null && notice.mData instanceof Integer)
					{
						// The Integer id becomes its decimal string, so 42 becomes "42", and the
						// same string is used for the stored item and the shown notification.
						String id = String.valueOf(notice.mData);
						PushManager.setReaded(id);
						PushNotifier.getInstance().markReaded(id);
					}
				}
			}
			return 0;
		case 73944:
			if (notice.mStatus == 2)
			{
				HelperLog.logWithMethod(pushTag, "ID_SET_ACCEPT_TYPE", "model receive notice from view:" + notice);
				if (notice.mType == 202 && notice.mData != null && notice.mData instanceof DataPushInfo)
				{
					DataPushInfo dataPush = (DataPushInfo) notice.mData;
					HelperLog.logWithMethod(pushTag, "ID_SET_ACCEPT_TYPE", dataPush.toString());
					// The whole DataPushInfo is passed to setAcceptType, while the read-marking
					// path above passes only a String id.
					PushManager.setAcceptType(dataPush);
				}
			}
			return 0;
		case 73945:
			if (notice.mStatus == 2)
			{
				HelperLog.logWithMethod(pushTag, "ID_SET_ALL_READED",
						"model receive notice from view:" + notice);
				if (notice.mType == 202)
				{
					PushManager.setAllReaded();
					PushNotifier.getInstance().markAllReaded();
				}
			}
			return 0;
		case 73946:
			if (notice.mStatus == 2)
			{
				if (notice.mType == 202)
				{
					ArrayList<DataPushInfo> datas = PushManager.getUnReadInfos();
					// Unread items from PushManager are handed to PushNotifier for display. Unlike
					// the cases above, this one breaks out, so the method returns 2 afterwards.
					PushNotifier.getInstance().showUnreads(datas);
				}
			}
			break;
		default:
			break;
		}
		return 2;
	}
}
