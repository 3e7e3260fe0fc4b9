package com.branoro.ai.appliances.activitys;

import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushMsg;

/**
 * The "no" button of a home-group request in ActivityInformation: the same answer as
 * EnsureDialogClickListener with access 0 (refused).
 */
public class CancelDialogClickListener extends EnsureDialogClickListener {

    public CancelDialogClickListener(ActivityInformation.InformationAdapter adapter, DataPushInfo item,
                                     DataPushMsg msg, ActivityInformation.InformationItemHolder holder) {
        super(adapter, item, msg, 0);
    }
}
