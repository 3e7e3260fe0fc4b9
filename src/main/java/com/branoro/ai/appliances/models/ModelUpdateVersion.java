package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.model.ModelBase;

import java.util.ArrayList;

/**
 * Model层，获取数据库数据，保存HTTP服务器获取的数据
 * 
 */
public class ModelUpdateVersion extends ModelBase {
    /**
     * Model for update-version records. It is registered for status 2 only.
     */
    public ModelUpdateVersion() {
        addNoticeMatcher(new NoticeMatcher(74001, 2));
        addNoticeMatcher(new NoticeMatcher(74002, 2));
        addNoticeMatcher(new NoticeMatcher(74003, 2));
        addNoticeMatcher(new NoticeMatcher(74004, 2));
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        switch (notice.mId)
        {
            case 74001:   // 获取升级版本列表
                // The selection "is_read = 0" limits the query to unread entries.
                if (notice.mStatus == 2 && notice.mType == 42)
                {
                    String args = "is_read = 0";
                    UpdateVersionOperate.queryUpdateVersions(args, null);
                } break;

            case 74003: // 保存升级版本列表
                if (notice.mStatus == 2 && notice.mType == 42 && notice.mData != null)
                {
                    ArrayList<DataUpdateVersion> anotherInfoArray = new ArrayList<>();
                    ArrayList<DataUpdateVersion> infoArray = (ArrayList<DataUpdateVersion>)notice.mData;
                    ArrayList<DataUpdateVersion> currentArray = UpdateVersionOperate.queryUpdateVersions(null, null);

                    // With an empty table every incoming entry is inserted. Otherwise an incoming
                    // entry is kept once for each stored entry it equals. For example, incoming
                    // [A, B] and stored [A, A] insert [A, A].
                    if (currentArray.size() > 0)
                    {
                        for (DataUpdateVersion info : infoArray)
                        {
                            for (DataUpdateVersion compareInfo : currentArray)
                            {
                                if (info.equals(compareInfo))
                                    anotherInfoArray.add(info);
                            }
                        }
                    }
                    else
                    {
                        anotherInfoArray.addAll(infoArray);
                    }

                    // Nothing is inserted when no entry was kept.
                    if (anotherInfoArray.size() > 0)
                        UpdateVersionOperate.insertUpdateVersions(anotherInfoArray);

                } break;

            default:
                break;
        }
        // Returns 2 for every id, handled or not.
        return 2;
    }
}
