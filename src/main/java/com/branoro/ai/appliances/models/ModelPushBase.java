/*
 * Relays push-database notices between a requester and the remote side by caching each request and
 * answering it when the matching response arrives. Ids 74608, 74610, 74612 and 74616 answer every
 * cached request with the response's result, data and type. For each id one higher, a response
 * answers its own cached request and rejects pending requests of the id below with result 9.
 * matchNotice adds payload-type rules for three ids, and all other ids go to ModelBase.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPushDatabaseDevice;
import com.branoro.ai.appliances.datas.DataPushDatabaseHome;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomeUser;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;

public class ModelPushBase extends ModelBase
{
  private static String pushBaseTag = "ModelPushBase";

  @Override
  protected int doDisposeNotice(Notice notice)
  {
    // Holds the single cached request found for the second id family.
    Notice noticeCache;
    switch (notice.mId)
    {
      case 74608:
      case 74610:
      case 74612:
      case 74616:
        if (notice.mStatus == 1000000002)
        {
          cacheNotice(notice);

          // The forwarded copy gets source 3, target 4 and a second argument of Long.MAX_VALUE, in
          // the slot where ModelType passes 15000L.
          this.postNotice(new Notice(notice).setSource(3)
              .setTarget(4), Long.MAX_VALUE);
          HelperLog.logWithMethod(pushBaseTag, "doDisposeNotice", "PUSH_DATABASE_LISTEN_REQUEST notice :" + notice);
        }
        else if (notice.mStatus == 1000000003)
        {
            // Cached requests are looked up with getNotices here, while the other family uses
            // removeNotices and removeNotice, and this branch removes nothing.
            Notice[] noticeCacheList = getNotices(new Notice(notice.mId, notice.mTimestamp));
            HelperLog.logWithMethod(pushBaseTag, "doDisposeNotice",
                    "PUSH_DATABASE_LISTEN_RESPONSE notice :" + notice);
            if (noticeCacheList != null)
            {
                for (Notice noticeCache1 : noticeCacheList)
                {
                    HelperLog.logWithMethod(pushBaseTag, "doDisposeNotice",
                            "DATA_PUSH_DATABASE_RESPONSE noticeCache :" + noticeCache1);
                    postNotice(
                            new Notice(noticeCache1).reverseModule().feedbackStatus()
                                    .setResult(notice.mResult).setData(notice.mData)
                                    .setType(notice.mType));
				}
			}
        }
        break;
      case 74609:
      case 74611:
      case 74613:
      case 74617:
        if (notice.mStatus == 2)
        {
          cacheNotice(notice);

          postNotice(new Notice(notice).setSource(3).setTarget(4));
        }
        else if (notice.mStatus == 3)
        {
          // Pending reads of the matching read notice (id - 1) are answered with result 9
          Notice[] noticeCacheArray = removeNotices(new Notice(notice.mId - 1, notice.mTimestamp));
          if (noticeCacheArray != null)
          {
            for (Notice noticeCache1 : noticeCacheArray)
            {
              HelperLog.logWithMethod(pushBaseTag, "doDisposeNotice",
                      "ignore DATA_PUSH_DATABASE_RESPONSE noticeCache :" + noticeCache1);
              postNotice(new Notice(noticeCache1).reverseModule().feedbackStatus().setResult(9));
            }
          }
          // Pending reads are answered before the write's own requester. For example, a 74617
          // response first rejects cached 74616 notices, then replies to the cached 74617 one with
          // the response's result.
          noticeCache = removeNotice(new Notice(notice.mId, notice.mTimestamp));
          if (noticeCache != null)
          {
            postNotice(new Notice(noticeCache).reverseModule().feedbackStatus().setResult(notice.mResult));
          }
        }
        break;
      default:
        return super.doDisposeNotice(notice);
    }
    return 0;
  }

  @Override
  protected boolean matchNotice(Notice notice, Object data)
  {
    // Returns true for 74608 with a DataPushDatabaseHome payload, 74610 with
    // DataPushDatabaseHomeUser and 74612 with DataPushDatabaseDevice. 74616 and every other
    // pairing are decided by ModelBase.
    if (notice.mId == 74608 && data != null
        && data instanceof DataPushDatabaseHome)
    {
      return true;
    }
    else if (notice.mId == 74610 && data != null
             && data instanceof DataPushDatabaseHomeUser)
    {
      return true;
    }
    else if (notice.mId == 74612 && data != null
             && data instanceof DataPushDatabaseDevice)
    {
      return true;
    }
    return super.matchNotice(notice, data);
  }
}
