/*
 * Routes notices from the notice exchanger to per-device plugin components through Android
 * intents. The constructor registers the (id, status) pairs this exchanger accepts.
 * doDisposeNotice chooses a branch by notice id, checks the status and unpacks the payload to find
 * a device type. It then forwards either the notice or an inner payload through startService, and
 * for 75100 it first calls startActivity. When forwarding fails, it posts a copy of the notice
 * back with reverseModule and feedbackStatus applied, result 3, type 0 and data Short 0. Both
 * static launchers put the device type into the intent's data URI, so that number selects which
 * plugin receives the intent.
 */
package com.branoro.ai.appliances.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.content.MideaContent;
import com.branoro.ai.appliances.datas.DataAppliances;
import com.branoro.ai.appliances.datas.DataHttpPlugin;
import com.branoro.ai.appliances.datas.DataInviteMemberPluginResponse;
import com.branoro.ai.appliances.datas.DataParentPluginResponse;
import com.branoro.ai.appliances.datas.DataPushPluginMsg;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.Util;

import java.io.Serializable;

public class PluginMaster extends PluginBase  implements IDataHeaderAppliances
{
    private static final String TAG = "PluginMaster";

    public PluginMaster()
    {
        // Each call registers one (id, status) pair to match; ids such as 75211 and 75104 are
        // registered twice so that both status 2 and status 3 are accepted.
        addNoticeMatcher(75100, 2);
        addNoticeMatcher(75102, 2);
        addNoticeMatcher(75210, 2);
        addNoticeMatcher(75211, 2);
        addNoticeMatcher(75211, 3);
        addNoticeMatcher(75104, 2);
        addNoticeMatcher(75104, 3);
        addNoticeMatcher(75213, 2);
        addNoticeMatcher(74102, 1000000002);
        addNoticeMatcher(74103, 2);
        addNoticeMatcher(74102, 1000000003);
        addNoticeMatcher(74103, 3);
        addNoticeMatcher(74608, 1000000003);
        addNoticeMatcher(74609, 3);
        addNoticeMatcher(74610, 1000000003);
        addNoticeMatcher(74611, 3);
        addNoticeMatcher(74612, 1000000003);
        addNoticeMatcher(74613, 3);
        addNoticeMatcher(74614, 1000000003);
        addNoticeMatcher(74615, 3);
        addNoticeMatcher(74616, 1000000003);
        addNoticeMatcher(74617, 3);
        addNoticeMatcher(73804, 3);
        addNoticeMatcher(73210, 3);
        addNoticeMatcher(75300, 3);
        addNoticeMatcher(75312, 3);
        addNoticeMatcher(75320, 2);
    }

    @Override
    protected int doDisposeNotice(Notice notice)
    {
        // Stays 2 when an id handled here arrives with a status its branch does not take: 73210,
        // 73804, 74608–74617 and 75300 set 0 only inside their status checks.
        int ret = 2;
        switch (notice.mId)
        {
            case 73210:
                if (notice.mStatus == 3)
                {
                    DataInviteMemberPluginResponse data = (DataInviteMemberPluginResponse)notice.mData;
                    int result;
                    // The && chain stops early, so startService is never called when the payload
                    // is null or the device type is 0. On success the plugin receives the notice
                    // with type 104 and the inner invite response as data, not the wrapper.
                    if (null != data && data.mDeviceType != 0
                            && null != startService(data.mDeviceType, "Notice",
                                notice.setType((short) 104).setData(data.mDataInviteMemberResponse)))
                    {
                        result = 0;
                    }
                    else
                    {
                        result = 3;
                        // The failure reply is a new Notice copied from this one, so type and data
                        // are overwritten with 0 and Short 0 whatever the forwarding attempt set.
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result)
                                .setType((short) 0).setData(Short.valueOf((short) 0)));
                    }
                    // Set to 0 whether forwarding succeeded or failed, because either way the
                    // notice was consumed here.
                    ret = 0;
                    HelperLog.log(TAG, "doDisposeNotice", " notice :" + notice  + ",result" + result);
                }
                break;

            case 73804:
                if (notice.mStatus == 3)
                {
                    DataParentPluginResponse data = (DataParentPluginResponse)notice.mData;
                    int result;
                    // Same pattern as the invite branch: type 104 and the inner parent response
                    // are sent when the payload names a non-zero device type.
                    if (null != data && data.mDeviceType != 0
                            && null != startService(data.mDeviceType, "Notice",
                                notice.setType((short) 104).setData(data.mDataParentResponse)))
                    {
                        result = 0;
                    }
                    else
                    {
                        result = 3;
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result)
                                .setType((short) 0).setData(Short.valueOf((short) 0)));
                    }
                    ret = 0;
                    HelperLog.log(TAG, "doDisposeNotice", " notice :" + notice  + ",result" + result);
                }
                break;

            case 74102:
            case 74103:
            case 75102:
            case 75104:
            case 75210:
            case 75211:
            case 75212:
            case 75213:
            case 75312:
            case 75320:
                // All four statuses forward the notice unchanged, with no type or data rewrite, to
                // the device type named in its DataAppliances payload.
                if (notice.mStatus == 2
                        || notice.mStatus == 3
                        || notice.mStatus == 1000000002
                        || notice.mStatus == 1000000003)
                {
                    DataAppliances data = (DataAppliances)notice.mData;
                    int result;
                    if (null != data && data.mDeviceType != 0
                            && null != startService(data.mDeviceType, "Notice", notice))
                    {
                        result = 0;
                    }
                    else
                    {
                        result = 3;
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result)
                                .setType((short) 0).setData(Short.valueOf((short) 0)));
                    }

                    HelperLog.log(TAG, "doDisposeNotice", "DEVICE_IO notice :" + notice  + ",result" + result);
                }
                // Sits outside the status check, so these ids return 0 even when the status
                // matches none of the four and nothing is sent; they never reach super.
                ret = 0;
                break;

            case 74608:
            case 74609:
            case 74610:
            case 74611:
            case 74612:
            case 74613:
            case 74614:
            case 74615:
            case 74616:
            case 74617:
            {
                // Only status 3 or 1000000003 is processed; any other status leaves the block with
                // ret still 2.
                if (notice.mStatus != 3 && notice.mStatus != 1000000003)
                {
                    break;
                }
                int result;
                // A push is forwarded only when the notice has type 201 and carries data; it goes
                // out as type 200 with the inner push payload as its data.
                if (notice.mType == 201 && notice.mData != null)
                {
                    DataPushPluginMsg data = (DataPushPluginMsg)notice.mData;
                    if (null != data && data.mDeviceType != 0
                            && null != startService(data.mDeviceType, "Notice",
                                notice.setType((short) 200).setData(data.mDataPush)))
                    {
                        result = 0;
                    }
                    else
                    {
                        result = 3;
                    }
                }
                else
                {
                    result = 3;
                }

                // Both branches above decide result first, so a single failure reply covers both
                // the wrong-type case and the failed-forward case.
                if (result != 0)
                {
                    postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result)
                            .setType((short) 0).setData(Short.valueOf((short) 0)));
                }
                ret = 0;
                HelperLog.log(TAG, "doDisposeNotice", " notice :" + notice  + ",result" + result);
                break;
            }

            case 75100:
                if (notice.mStatus == 2)
                {
                    DataAppliances data = (DataAppliances)notice.mData;
                    int result;
                    // The launch needs a device type that is neither 0 nor -1 and a device id. The
                    // activity must start first, and the service is started only after
                    // startActivity returns true. For example, device type -1 gives result 3 with
                    // neither component started.
                    if (null != data && data.mDeviceType != 0 && data.mDeviceType != -1
                            && data.mDeviceID != null
                            && startActivity(data.mDeviceType, "DataAppliances", data)
                            && null != startService(data.mDeviceType, "Notice", notice))
                    {
                        result = 0;
                    }
                    else
                    {
                        result = 3;
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result)
                                .setType((short) 0).setData(Short.valueOf((short) 0)));
                    }

                    HelperLog.log(TAG, "doDisposeNotice", "PLUGIN_START notice :" + notice  + ",result" + result);
                }
                ret = 0;
                break;

            case 75300:
                if (notice.mStatus == 3)
                {
                    int result;
                    // This branch picks the target from mProType, not mDeviceType, and accepts
                    // only type 37 with data present.
                    if (notice.mType == 37 && notice.mData != null)
                    {
                        DataHttpPlugin data = (DataHttpPlugin)notice.mData;
                        if (null != data && data.mProType != 0
                                && null != startService(data.mProType, "Notice", notice))
                        {
                            result = 0;
                        }
                        else
                        {
                            result = 3;
                        }
                    }
                    else
                    {
                        result = 3;
                    }

                    if (result != 0)
                    {
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(result)
                                .setType((short) 0).setData(Short.valueOf((short) 0)));
                    }
                    ret = 0;
                    HelperLog.log(TAG, "doDisposeNotice", "PLUGIN_SERVER_IO notice :" + notice  + ",result" + result);
                }
                break;

            default:
                // Ids without a branch here are left to NoticeExchanger's default handling.
                ret = super.doDisposeNotice(notice);
                break;
        }

        return ret;
    }
    
    /**
     * Returns true only when startActivity returned without throwing; any exception is printed and
     * gives false. The data URI ends in the byte's signed decimal, so type -1 yields a URI ending
     * in "/-1".
     */
    public static boolean startActivity(byte type, String extra, Serializable object)
    {
        boolean isSuccess = false;
        try
        {
            Intent mIntent = new Intent("com.branoro.ai.appliances.action.PLUGIN_VIEW");
            mIntent.setData(Uri.withAppendedPath(MideaContent.CONTENT_URI, String.valueOf(type)));
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // Application context rather than from an Activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mIntent.putExtra(extra, object);
            HelperLog.log(TAG, "startActivity", "type:" + type + object);
            Application app = MideaApplication.getApplication();
            app.startActivity(mIntent);
            isSuccess = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Returns the ComponentName from Context.startService, or null when no matching service was
     * found or an exception was thrown. Every caller in doDisposeNotice treats null as a failed
     * forward.
     */
    public static ComponentName startService(byte type, String extra, Serializable object)
    {
        ComponentName componentName = null;
        try
        {
            Intent mIntent = new Intent("com.branoro.ai.appliances.action.PLUGIN_DATA");
            mIntent.setData(Uri.withAppendedPath(MideaContent.CONTENT_URI, String.valueOf(type)));
            mIntent.putExtra(extra, object);
            HelperLog.log(TAG, "startService", "type:" + type + "   name: " + extra + "  data: " + object);

            Application app = MideaApplication.getApplication();
            // The intent is passed through Util.getExplicitIntent with the application context
            // before it is handed to startService.
            componentName = app.startService(Util.getExplicitIntent(
                        app.getApplicationContext(), mIntent));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return componentName;
    }
}
