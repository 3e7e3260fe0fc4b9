/*
 * Handles three group notices. Notice 73401 with status 2 and type 101 stores an ArrayList of
 * groups through GroupManager.insertMultiGroup. Notice 73402 with status 2 and type 101 fills the
 * DataHome's group list from GroupManager.getAllGroups and posts it back as type-101 feedback with
 * result 0. Notice 73400 is accepted but does nothing.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;

public class ModelGroup extends ModelBase {
    private static final String logTag = "ModelGroup";
    public ModelGroup() {
        addNoticeMatcher(new NoticeMatcher(73400, 2));
        addNoticeMatcher(new NoticeMatcher(73401, 2));
        addNoticeMatcher(new NoticeMatcher(73402, 2));
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        switch(notice.mId){
            case 73400:

                break;
            case 73401:
                if(notice.mStatus == 2 && notice.mType == 101 && notice.mData != null) {

                    ArrayList grouplist = (ArrayList) notice.mData;
                    if (grouplist != null){
                        GroupManager.insertMultiGroup(grouplist) ;
                    }

                }
                break;
            case 73402:
                if (notice.mStatus == 2) {
                    HelperLog.log(logTag, "ID_GET_GROUP", "model receive notice from view:" + notice);
                    if (notice.mType == 101 && notice.mData != null) {

                        DataHome homedata = (DataHome) notice.mData;
                        HelperLog.log(logTag, "ID_GET_GROUP", homedata.toString());
                        homedata.mGroupList = GroupManager.getAllGroups();
                        postNotice(new Notice(notice)
                                .feedbackStatus()
                                .reverseModule()
                                .setData(homedata)
                                .setResult(0)
                                .setType((short) 101));

                        // Logs the received notice object. The one posted is a separate Notice
                        // built from it.
                        HelperLog.log(logTag, "ID_GET_GROUP", "model return notice to view:" + notice);


                    }
                }

                break;

            default:
                return super.doDisposeNotice(notice);
        }
        // Every handled id returns 0, whether or not its status and type conditions matched.
        return 0;
    }


}
