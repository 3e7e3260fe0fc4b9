/*
 * Receives PLUGIN_DATA broadcasts and relays the Notice stored under the "Notice" extra to the
 * NoticeManager singleton. This uses the same action and extra key that PluginMaster.startService
 * writes when it sends notices out. Broadcasts with other actions are ignored.
 */
package com.branoro.ai.appliances.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeManager;
import com.branoro.ai.appliances.utility.HelperLog;

public class PluginReceiver extends BroadcastReceiver implements IResult
{
    /**
     * Public name of the receiver, which is also used as its log tag.
     */
    public final static String NAME = "PluginReceiver";

    private static final String TAG = NAME;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if (intent.getAction().equals("com.branoro.ai.appliances.action.PLUGIN_DATA"))
            {
                Notice notice = (Notice)intent.getSerializableExtra("Notice");
                HelperLog.d(TAG, "onReceive" + notice);
                HelperLog.log(TAG, "onReceive", "intent:" + intent + notice);
                // getSerializableExtra returns null when the extra is absent, and in that case the
                // intent is only logged and nothing is posted.
                if (notice != null)
                {
                    NoticeManager.getInstance().postNotice(notice);
                }
                else
                {
                    HelperLog.log(TAG, "onReceive", "intent:" + intent);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
