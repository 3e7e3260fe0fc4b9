/*
 * Extends the push-database relay in ModelPushBase for ids 74616 and 74617. A 74616 response with
 * result 0 is first stored through PushManager, and its new row id is written into the payload,
 * before the base class answers the waiting requests. Everything else is left to the base class.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushPluginMsg;
import com.branoro.ai.appliances.utility.HelperLog;

public class ModelPro2base extends ModelPushBase
{
	private static String pro2baseTag = "ModelPro2base";
	
	public ModelPro2base()
	{
		addNoticeMatcher(new NoticeMatcher(74616, 1000000002));
		addNoticeMatcher(new NoticeMatcher(74617, 2));
	}
	
	@Override
	protected int doDisposeNotice(Notice notice)
	{
		switch (notice.mId)
		{
			case 74616:
				if (notice.mStatus == 1000000002)
				{
					super.doDisposeNotice(notice);
				}
				else if (notice.mStatus == 1000000003)
				{
					HelperLog.log(pro2baseTag,
							"Model receive notice from Remote:" + notice);
					if (notice.mResult == 0 && notice.mData != null)
					{
						DataPushDatabaseMsg dataPush = null;
						if (notice.mType == 200)
						{
							dataPush = (DataPushDatabaseMsg)notice.mData;
						}
						else if (notice.mType == 201)
						{
							dataPush = (DataPushDatabaseMsg) ((DataPushPluginMsg) notice.mData).mDataPush;
						}

						// Setting mDBId before calling super matters because the base class relays
						// this same notice.mData object to the cached requesters with setData.
						dataPush.mDBId = PushManager.insertSingleItem(
								new DataPushInfo(dataPush.mContent, dataPush.mReceiveTimeMs));
					}
					super.doDisposeNotice(notice);
				}
				// 74616 returns 0 whatever its status, and only 1000000002 and 1000000003 reach
				// the base class.
				return 0;
			default:
				break;
		}
		return super.doDisposeNotice(notice);
	}
}
