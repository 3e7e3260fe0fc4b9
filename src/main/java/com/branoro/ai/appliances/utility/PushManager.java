/*
 * Routes push messages for one screen or for the whole app. It subscribes to push notices through
 * an INoticeExchanger, then turns each incoming DataPushDatabaseMsg into an on-screen prompt or,
 * when its activity is not in front, into a status-bar notification. handleDataPush picks the
 * prompt by message id: a blocking login dialog, a yes/no popup for homegroup invitations and join
 * requests, or a single-button popup for anything else. Yes/no answers go back through the
 * exchanger as a response notice plus a push-record update. A dialog object's hashCode links it to
 * its notification id, its PendingIntent request code and its mMsgDialogList entry.
 * NotifyReceiver, installed by registerReceiver, acts on taps, and close releases the dialogs, the
 * receiver and the context.
 */
package com.branoro.ai.appliances.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.INotice;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataInviteMemberResponse;
import com.branoro.ai.appliances.datas.DataParentResponse;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberAddSend;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberJoinResponse;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberJoinSend;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushInfo;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PushManager implements IResult, INotice {

    /**
     * Fixed seed for the stamps of application-wide registrations, used in place of
     * this.hashCode() so the application pair of register/unregister methods matches its own
     * notices whichever PushManager instance sends them.
     */
    public static final int HASH_CODE_APPLICATION = 12345678;

    private static final String TAG = "PushManager";

    /**
     * Expected to be an Activity. isShowDialog, showDialog(Object) and isTop cast it or compare
     * its class name against the running activity, and close sets it to null, so no context-using
     * method may run after close.
     */
    private Context mContext;

    private INoticeExchanger mNoticeExchanger;

    /**
     * Source and target ids copied into every Notice this class posts; the other target only
     * receives the registration pair 74614/74615.
     */
    private int mNoticeSource;

    private int mNoticeDatabaseTarget;

    private int mNoticeOtherTarget;

    /**
     * Broadcast actions for the three clickable areas of the notification; registerReceiver
     * filters on exactly these three.
     */
    private static final String NOTIFY_OPEN = "OPEN";

    private static final String NOTIFY_YES = "YES";

    private static final String NOTIFY_NO = "NO";

    /**
     * Extra keys: the activity class that posted the notification, the dialog object's hashCode
     * and the serialized push message.
     */
    private static final String ACTIVITY_NAME = "ACTIVITY_NAME";

    private static final String ALART_DIALOG = "ALART_DIALOG";

    private static final String DATA_PUSH = "DATA_PUSH";

    /**
     * Extra key under which every notification intent carries sNotifyToken.
     */
    private static final String NOTIFY_TOKEN = "NOTIFY_TOKEN";

    /**
     * Random 128-bit value in hex, created once when the class loads. NotifyReceiver ignores any
     * broadcast whose token differs, so notifications left over from an earlier process, which
     * carry the old token, do nothing when tapped.
     */
    private static final String sNotifyToken = new BigInteger(128, new SecureRandom()).toString(16);

    /**
     * Last push that was shown or notified while a real dialog object existed;
     * unRegisterAllNotification hands its id to sendReadTypeForPushInfo and clears it.
     */
    private DataPushDatabaseMsg mDataPushShow;

    /**
     * Non-null only between registerReceiver and unRegisterReceiver; close uses it to decide
     * whether to unregister.
     */
    private NotifyReceiver mNotifyReceiver;

    /**
     * Dialog objects (AlertDialog, PopupWindow or a plain Object placeholder) that currently have
     * a notification, looked up by hashCode in getMsgDialogObject.
     */
    private ArrayList<Object> mMsgDialogList = new ArrayList<Object>();

    /**
     * The single popup in use; both showDialog variants refuse to build a new one while it is
     * showing, so at most one push popup is visible at a time.
     */
    public PopupWindow mMsgDialog = null;

    public AlertDialog mLoginMsgDialog = null;

    /**
     * Milliseconds between retries in showDialog(Object) while the activity's content view still
     * has zero size.
     */
    private static final int WAIT_TIME = 1000;

    /**
     * @param context : Context
     * @param noticeExchanger : INoticeExchanger
     * @param source : Source
     * @param dataBaseTarget : Target
     * @param otherTarger :Target
     */
    public PushManager(Context context, INoticeExchanger noticeExchanger, int source, int dataBaseTarget,
            int otherTarger) {
        // Nothing is validated. A null noticeExchanger turns the register, unregister, response
        // and accept-update methods into no-ops, though dialogs and notifications still work.
        mContext = context;
        mNoticeExchanger = noticeExchanger;
        mNoticeSource = source;
        mNoticeDatabaseTarget = dataBaseTarget;
        mNoticeOtherTarget = otherTarger;
    }

    /**
     * close
     */
    public void close() {
        // closeMsgDialog removes the popup's dismiss listener before dismissing, so closing does
        // not fire the caller's dismiss callbacks.
        closeMsgDialog();

        if (mLoginMsgDialog != null) {
            mLoginMsgDialog.dismiss();
            mLoginMsgDialog = null;
        }

        if (mNotifyReceiver != null) {
            unRegisterReceiver();
        }

        // Cleared last because the steps above still need the context to unregister the receiver.
        mContext = null;
    }

    /**
     * registerActivityPush
     */
    public void registerActivityPush() {
        // Posts five subscriptions, each stamped from this instance's hashCode and a message id,
        // with Long.MAX_VALUE as the second postNotice argument. The first four go to the database
        // target and 74614 to the other target.
        if (mNoticeExchanger != null) {
            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74608, 1000000002,
                    Notice.hashStamp(this.hashCode(), 74608), (short) 200,
                    null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74610, 1000000002,
                    Notice.hashStamp(this.hashCode(), 74610), (short) 200,
                    null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74612, 1000000002,
                    Notice.hashStamp(this.hashCode(), 74612),
                    (short) 200, null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74616, 1000000002,
                    Notice.hashStamp(this.hashCode(), 74616), (short) 200,
                    null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeOtherTarget,
                    74614, 1000000002,
                    Notice.hashStamp(this.hashCode(), 74614), (short) 200, null),
                    Long.MAX_VALUE);
        }
    }

    /**
     * unregisterActivityPush
     */
    public void unregisterActivityPush() {
        // Each unsubscribe uses the next odd id (74608→74609, 74610→74611, 74612→74613,
        // 74616→74617, 74614→74615) but reuses the stamp built from the original registration id,
        // which ties it to the matching registerActivityPush notice of the same instance.
        if (mNoticeExchanger != null) {
            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74609, 2,
                    Notice.hashStamp(this.hashCode(), 74608), (short) 200,
                    null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74611, 2,
                    Notice.hashStamp(this.hashCode(), 74610), (short) 200,
                    null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74613, 2,
                    Notice.hashStamp(this.hashCode(), 74612),
                    (short) 200, null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74617, 2,
                    Notice.hashStamp(this.hashCode(), 74616), (short) 200,
                    null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeOtherTarget,
                    74615, 2,
                    Notice.hashStamp(this.hashCode(), 74614), (short) 200, null));
        }
    }

    /**
     * registerApplicationPush
     */
    public void registerApplicationPush() {
        // Same five subscriptions as registerActivityPush, but the stamps come from
        // HASH_CODE_APPLICATION, so they stay distinct from any activity-level registration.
        if (mNoticeExchanger != null) {
            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74608, 1000000002,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74608),
                    (short) 200, null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74610, 1000000002,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74610),
                    (short) 200, null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74612, 1000000002,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74612),
                    (short) 200, null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74616, 1000000002,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74616),
                    (short) 200, null), Long.MAX_VALUE);

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeOtherTarget,
                    74614, 1000000002,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74614), (short) 200,
                    null), Long.MAX_VALUE);
        }
    }

    /**
     * unregisterApplicationPush
     */
    public void unregisterApplicationPush() {
        // Pairs with registerApplicationPush: odd ids, stamps built from the even registration ids
        // and HASH_CODE_APPLICATION.
        if (mNoticeExchanger != null) {
            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74609, 2,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74608),
                    (short) 200, null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74611, 2,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74610),
                    (short) 200, null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74613, 2,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74612),
                    (short) 200, null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    74617, 2,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74616),
                    (short) 200, null));

            mNoticeExchanger.postNotice(new Notice(mNoticeSource, mNoticeOtherTarget,
                    74615, 2,
                    Notice.hashStamp(HASH_CODE_APPLICATION, 74614), (short) 200,
                    null));
        }
    }

    /**
     * 处理推送消息
     * 
     * @param data 推送消息
     */
    public void handleDataPush(DataPushDatabaseMsg data) {
        // Dispatch is by exact string match on mId, so the cast inside each handler relies on the
        // sender pairing these ids with the matching DataPush subclass.
        if (data.mId.equals("homegroup/member/add/send")) {
            HelperLog.i(TAG, "handle for member to parent!");
            handleForMemberToParent(data);
        } else if (data.mId.equals("homegroup/member/join/send")) {
            HelperLog.i(TAG, "handle for parent to member!");
            handleForParentToMember(data);
        } else if (data.mId.equals("user/login")) {
            HelperLog.i(TAG, "handle for login!");
            handleForLogin(data);
        } else {/* 其他信息的推送 */

            // A join response is cast to its subclass before being shown; any other unknown id
            // goes straight to handleForOther.
            if (data.mId.equals("homegroup/member/join/response")) {
                DataPushDatabaseHomegroupMemberJoinResponse dataResponse = (DataPushDatabaseHomegroupMemberJoinResponse) data;
                if (dataResponse.isAccept()) {
                    // The homegroup id from an accepted response is adopted only when no home id
                    // is set yet (null or empty); an existing home id is never overwritten here.
                    if (MideaApplication.getHomeId() == null || MideaApplication.getHomeId().equals("")) {
                        String homeid = dataResponse.mHomegroupId;
                        HelperLog.i("setHomeId", "activityInside,showMsgDialog,setHomeid=" + homeid);
                        MideaApplication.setHomeId(homeid);
                    }
                }
            }

            HelperLog.i(TAG, "handle for other!");
            handleForOther(data);
        }
    }

    /**
     * 回应家庭成员
     * 
     * @param data 推送消息
     * @param bAgree 是否同意
     */
    public void sendResponseForParent(DataPushDatabaseHomegroupMemberJoinSend data, boolean bAgree) {
        if (mNoticeExchanger != null) {
            // The parent-side response carries the answer as the string "1" or "0".
            String accept = "1";
            if (!bAgree) {
                accept = "0";
            }

            // Addressed by homegroup and requesting user; the notice is posted with a 15000 second
            // argument, unlike the subscription notices.
            DataParentResponse dataResponse = new DataParentResponse(data.mHomegroupId, data.mUserId, accept);

            Notice notice = new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    73804, (short) 104,
                    dataResponse);
            mNoticeExchanger.postNotice(notice, 15000L);

            /* 修改数据库 */
            DataPushInfo dataModel = new DataPushInfo(String.valueOf(data.mDBId), (accept));
            sendAcceptTypeForPushInfo(dataModel);

        }
    }

    /**
     * 回应家长
     * 
     * @param data 推送消息
     * @param bAgree 是否同意
     */
    public void sendResponseForMember(DataPushDatabaseHomegroupMemberAddSend data, boolean bAgree) {
        if (mNoticeExchanger != null) {
            // The member-side response carries the answer as an int 1 or 0, which is turned into
            // "1" or "0" for the push-record update.
            int accept = 1;
            if (!bAgree) {
                accept = 0;
            }

            DataInviteMemberResponse dataResponse = new DataInviteMemberResponse(data.mHomegroupId, accept,
                    data.mParentAccount);

            Notice notice = new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    73210, (short) 104, dataResponse);
            mNoticeExchanger.postNotice(notice, 15000L);

            HelperLog.i("InviteResponse", "ViewBase send notice to Model:" + notice);

            /* 修改数据库 */
            DataPushInfo dataModel = new DataPushInfo(String.valueOf(data.mDBId), String.valueOf(accept));
            sendAcceptTypeForPushInfo(dataModel);
        }
    }

    /**
     * logout！
     */
    public void logout() {
        MideaApplication.logout();
    }

    /**
     * 登录下发消息处理
     * 
     * @param data :DataPushDatabaseMsg
     */
    public void handleForLogin(final DataPushDatabaseMsg data) {
        // Not cancelable, so the only ways out are the OK button or a back key release, and both
        // log out. This dialog is shown even when a push popup is already on screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(mContext
                .getString(R.string.app_name_main)).setCancelable(false).setMessage(data.mMsg).setPositiveButton(
                mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        sendReadTypeForPushInfo(data.mDBId);
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() { // 返回键抬起时同样登出

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Reacts only to the first, non-repeated release of the back key, so a
                        // long press or the key-down event does not trigger logout twice.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                                && event.getAction() == KeyEvent.ACTION_UP) {
                            logout();
                            sendReadTypeForPushInfo(data.mDBId);
                        }
                        // Returning false leaves the key to the dialog's own handling, which does
                        // not cancel it because setCancelable(false) was set.
                        return false;
                    }
                });

        AlertDialog dialog = builder.create();

        // Stored before showing so the showDialog variants see it as showing and refuse to open a
        // push popup over it.
        mLoginMsgDialog = dialog;

        showDialog(mLoginMsgDialog);

        // Passes the dialog itself, so while the activity is not in front the notification is
        // keyed by this AlertDialog's hashCode; NotifyReceiver then leaves the dialog alone when
        // that notification is opened.
        judgeNotification(data, dialog, false);
    }

    /**
     * 孩子收到家长添加孩子的消息，处理
     * 
     * @param data :DataPushDatabaseMsg
     */
    public void handleForParentToMember(final DataPushDatabaseMsg data) {
        // The yes/no popup calls sendResponseForParent; the dismiss that follows each button press
        // runs the read handling added inside showPushDialog.
        showPushDialog(data, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendResponseForParent((DataPushDatabaseHomegroupMemberJoinSend) data, true);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendResponseForParent((DataPushDatabaseHomegroupMemberJoinSend) data, false);
            }
        }, null);
    }

    /**
     * 家长收到孩子添加申请的消息，处理
     * 
     * @param data :DataPushDatabaseMsg
     */
    private void handleForMemberToParent(final DataPushDatabaseMsg data) {
        // Mirror of handleForParentToMember for the invitation id, answering through
        // sendResponseForMember.
        showPushDialog(data, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendResponseForMember((DataPushDatabaseHomegroupMemberAddSend) data, true);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendResponseForMember((DataPushDatabaseHomegroupMemberAddSend) data, false);
            }
        }, null);
    }

    /**
     * 通用消息处理
     * 
     * @param data :DataPushDatabaseMsg
     */
    public void handleForOther(final DataPushDatabaseMsg data) {
        // Single OK button with no action of its own; only the read handling on dismiss runs.
        showPushDialog(data, null, null);
    }

    /**
     * 判断并通知
     */
    protected int judgeNotification(DataPushDatabaseMsg dataPush, Object object, boolean showBtn) {
        int ret;
        // Return codes: 4 when a notification was posted because the activity is not in front, 0
        // when in front with a dialog on screen, 2 when in front but no dialog was created because
        // another one was showing.
        if (!isTop()) { /* 启动Notifaction */
            if (object == null) {
                // With no dialog (another was already showing) a placeholder Object is created so
                // the notification still gets a unique hashCode id and a list entry; mDataPushShow
                // is left unchanged in that case.
                object = new Object();
            } else {
                mDataPushShow = dataPush;
            }

            // Posts a notification without the yes/no area, keyed by object.hashCode().
            registerNotification(dataPush, object, false);
            ret = 4;
        } else { /* 当前在前台，对话框已显示 */
            if (object != null) {
                sendReadTypeForPushInfo(dataPush.mDBId);
                mDataPushShow = dataPush;
                ret = 0;
            } else { /* 对话框未显示 */
                ret = 2;
            }

        }
        return ret;
    }

    /**
     * 弹出一个带确认按钮的对话框，点击确认则执行操作。点击消失则执行点击消失的操作。
     */
    public int showPushDialog(final DataPushDatabaseMsg data, View.OnClickListener clickOK,
            final PopupWindow.OnDismissListener dismiss) {
        // Read handling runs before the caller's dismiss listener here; the yes/no variant below
        // calls them in the opposite order.
        Object object = showDialog(data.mMsg, clickOK, new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                sendReadTypeForPushInfo(data.mDBId);
                if (dismiss != null) {
                    dismiss.onDismiss();
                }
                HelperLog.i("dismiss", "read : " + data.mContent);
            }
        });

        // object is null when another popup or the login dialog was already showing, which
        // judgeNotification treats as "dialog not shown".
        return judgeNotification(data, object, false);
    }

    /**
     * 弹出一个带yes,no按钮的对话框，点击yes,no或者消失则执行相应的操作。
     */
    public int showPushDialog(final DataPushDatabaseMsg data, View.OnClickListener clickYes,
            View.OnClickListener clickNo, final PopupWindow.OnDismissListener dismiss) {
        // The wrapped listener runs on every dismissal, whether by yes, no, an outside touch or
        // the back key.
        Object object = showDialog(data.mMsg, clickYes, clickNo, new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (dismiss != null) {
                    dismiss.onDismiss();
                }
                sendReadTypeForPushInfo(data.mDBId);
                HelperLog.i("dismiss", "read : " + data.mContent);
            }
        });

        return judgeNotification(data, object, true);
    }

    /**
     * 弹出消息对话框
     * 
     * @param msg :String
     * @param clickYes :OnClickListener
     * @param clickNo :OnClickListener
     * @param dismiss :OnDismissListener
     */
    public Object showDialog(final String msg, final View.OnClickListener clickYes,
            final View.OnClickListener clickNo, final PopupWindow.OnDismissListener dismiss) {
        Object object = null;
        // Returns null without building anything while a push popup or the login dialog is
        // showing, so the new message is only logged here.
        if ((mMsgDialog != null) && (mMsgDialog.isShowing())) {
            HelperLog.i(TAG, "other msg is showing，msg ：" + msg);
        } else if ((mLoginMsgDialog != null) && (mLoginMsgDialog.isShowing())) {
            HelperLog.i(TAG, "other login msg is showing，msg ：" + msg);
        } else {
            HelperLog.i(TAG, "msg ：" + msg);

            LayoutInflater layoutInflater = LayoutInflater.from(mContext);

            View contentView = layoutInflater.inflate(R.layout.layout_push_member_to_family, null);

            TextView textMsg = (TextView) contentView.findViewById(R.id.text_msg);
            textMsg.setText(msg);

            Button btnYes = (Button) contentView.findViewById(R.id.text_yes);
            Button btnNo = (Button) contentView.findViewById(R.id.text_no);
            // Each button runs its callback first and then dismisses, which fires the dismiss
            // listener, so a yes press ends up calling clickYes and then the dismiss chain.
            btnYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickYes != null) {
                        clickYes.onClick(v);
                    }

                    // Dismisses through the field, which holds this popup because no new one is
                    // built while it is showing.
                    mMsgDialog.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickNo != null) {
                        clickNo.onClick(v);
                    }

                    mMsgDialog.dismiss();
                }
            });

            // Created non-focusable and then made focusable. The empty ColorDrawable background is
            // set because a PopupWindow on older platform versions only handles outside touches
            // and the back key when it has a background, and outside touches dismiss it.
            mMsgDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mMsgDialog.setBackgroundDrawable(new ColorDrawable());
            mMsgDialog.setFocusable(true);
            mMsgDialog.setOutsideTouchable(true);
            mMsgDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (dismiss != null) {
                        dismiss.onDismiss();
                    }
                }
            });
            // May show immediately or schedule retries until the activity's layout has a size; the
            // popup is returned either way.
            showDialog(mMsgDialog);
            object = mMsgDialog;
        }
        return object;
    }

    /**
     * 弹出消息对话框
     * 
     * @param msg :String
     * @param clickOK :OnClickListener
     * @param dismiss : OnDismissListener
     */
    public Object showDialog(final String msg, final View.OnClickListener clickOK,
            final PopupWindow.OnDismissListener dismiss) {
        Object object = null;
        if ((mMsgDialog != null) && (mMsgDialog.isShowing())) {
            HelperLog.i(TAG, "other msg is showing，msg ：" + msg);
        } else if ((mLoginMsgDialog != null) && (mLoginMsgDialog.isShowing())) {
            HelperLog.i(TAG, "other login msg is showing，msg ：" + msg);
        } else {
            HelperLog.i(TAG, "msg ：" + msg);

            LayoutInflater layoutInflater = LayoutInflater.from(mContext);

            // Same flow as the yes/no variant, but built from the common layout with a single OK
            // button.
            View contentView = layoutInflater.inflate(R.layout.layout_push_common, null);

            TextView textMsg = (TextView) contentView.findViewById(R.id.text_msg);
            textMsg.setText(msg);

            Button btnOk = (Button) contentView.findViewById(R.id.text_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickOK != null) {
                        clickOK.onClick(v);
                    }

                    mMsgDialog.dismiss();
                }
            });

            mMsgDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mMsgDialog.setBackgroundDrawable(new ColorDrawable());
            mMsgDialog.setFocusable(true);
            mMsgDialog.setOutsideTouchable(true);
            mMsgDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (dismiss != null) {
                        dismiss.onDismiss();
                    }
                }
            });
            // Returned even if showing is still pending, so judgeNotification counts it as a
            // displayed dialog.
            showDialog(mMsgDialog);
            object = mMsgDialog;
        }
        
        return object;
    }

    /**
     * 显示对话框，界面未布局完成时每隔WAIT_TIME重试
     * 
     * @param object :Object
     */
    private void showDialog(final Object object) {
        // Retries need the handler of an ActivityBase. For any other activity, or a null handler,
        // a dialog whose layout is not ready is simply never shown.
        if (!isShowDialog(object)) {
            Activity activity = (Activity) mContext;
            if (activity instanceof ActivityBase) {
                final Handler handler = ((ActivityBase) activity).getHandler();
                if (handler != null) {
                    // The first attempt runs at once on the handler. Each failed attempt reposts
                    // itself after WAIT_TIME, for example 0 ms, 1000 ms, 2000 ms, until the
                    // content root has a size.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isShowDialog(object)) {
                                // Drops any other pending copies of this runnable once the dialog
                                // has been shown.
                                handler.removeCallbacks(this);
                                HelperLog.i(TAG, "removeCallbacks!");
                            } else {
                                handler.postDelayed(this, WAIT_TIME);
                                HelperLog.i(TAG, "postDelayed!");
                            }
                        }
                    }, 0L);
                } else {
                    HelperLog.i(TAG, "handler is invalid!");
                }
            }
        }
    }

    /**
     * 界面布局完成后显示对话框
     * 
     * @param object :Object
     * @return true/false :boolean
     */
    public boolean isShowDialog(Object object) {
        // Uses the first child of android.R.id.content as the readiness test; a width or height of
        // 0 means layout has not happened yet and nothing is shown.
        ViewGroup viewGroup = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        if (viewGroup != null) {
            final View viewRoot = viewGroup.getChildAt(0);

            if (viewRoot != null && viewRoot.getWidth() > 0
                    && viewRoot.getHeight() > 0) {

                if (object instanceof AlertDialog) {
                    ((AlertDialog) object).show();
                    HelperLog.i(TAG, "show alertDialog!");
                }

                // The popup is anchored to the bottom of the content root, can take the soft
                // keyboard and resizes the window for it.
                if (object instanceof PopupWindow) {
                    PopupWindow popupWin = (PopupWindow) object;
                    popupWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    popupWin.showAtLocation(viewRoot, Gravity.BOTTOM, 0, 0);
                    HelperLog.i(TAG, "show popupWindow!");
                }

                // True means the dialog was shown, or that the object was neither an AlertDialog
                // nor a PopupWindow and nothing was needed.
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前Activity是否在栈顶
     * 
     * @return true/false:boolean
     */
    public boolean isTop() {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);

        // Asks for at most one task, the most recent, and compares its top activity's class name
        // with mContext's class. Another instance of the same activity class on top also counts as
        // "top".
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        if (runningTaskInfos != null) {
            String classsName = runningTaskInfos.get(0).topActivity.getClassName();
            String activityUrl = mContext.getClass().getName();
            if (activityUrl.equals(classsName)) {
                HelperLog.i(TAG, "top : " + mContext.getClass().getName());
                return true;
            }
        }

        HelperLog.i(TAG, "not top : " + mContext.getClass().getName());
        return false;
    }

    /**
     * register Notification
     * 
     * @param dataPush :DataPushDatabaseMsg
     * @param object : Object
     * @param showBtn: boolean
     */
    public void registerNotification(DataPushDatabaseMsg dataPush, Object object, boolean showBtn) {
        // A null message or object posts nothing and adds nothing to mMsgDialogList.
        if (dataPush == null || object == null) {
            return;
        }
        // Listed before posting so NotifyReceiver and unRegisterAllNotification can find the
        // object again by the same hashCode used as the notification id.
        mMsgDialogList.add(object);
        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.notify_view);

        remoteView.setTextViewText(R.id.statusbar_msg, dataPush.mMsg);

        remoteView.setViewVisibility(R.id.statusbar_bg_btn, showBtn ? View.VISIBLE : View.GONE);

        Intent intentOpen = new Intent();
        intentOpen.setAction(NOTIFY_OPEN);
        // Restricting delivery to this package plus the token extra keeps these broadcasts within
        // the app.
        intentOpen.setPackage(mContext.getPackageName());
        intentOpen.putExtra(NOTIFY_TOKEN, sNotifyToken);
        intentOpen.putExtra(ACTIVITY_NAME, mContext.getClass().getName());
        // The object's hashCode is also the PendingIntent request code. The open, yes and no
        // intents stay distinct PendingIntents because their actions differ, and
        // FLAG_UPDATE_CURRENT replaces the extras of a previous notification with the same code
        // and action.
        intentOpen.putExtra(ALART_DIALOG, object.hashCode());
        Bundle bundleOpen = new Bundle();
        bundleOpen.putSerializable(DATA_PUSH, dataPush);
        intentOpen.putExtras(bundleOpen);
        PendingIntent pendingIntentOpen = PendingIntent.getBroadcast(mContext, object.hashCode(), intentOpen,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.statusbar_bg, pendingIntentOpen);

        if (showBtn) {
            Intent intentYes = new Intent();
            intentYes.setAction(NOTIFY_YES);
            intentYes.setPackage(mContext.getPackageName());
            intentYes.putExtra(NOTIFY_TOKEN, sNotifyToken);
            intentYes.putExtra(ACTIVITY_NAME, mContext.getClass().getName());
            intentYes.putExtra(ALART_DIALOG, object.hashCode());
            Bundle bundleYes = new Bundle();
            bundleYes.putSerializable(DATA_PUSH, dataPush);
            intentYes.putExtras(bundleYes);
            PendingIntent pendingIntentYes = PendingIntent.getBroadcast(mContext, object.hashCode(), intentYes,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.statusbar_yes, pendingIntentYes);

            Intent intentNo = new Intent();
            intentNo.setAction(NOTIFY_NO);
            intentNo.setPackage(mContext.getPackageName());
            intentNo.putExtra(NOTIFY_TOKEN, sNotifyToken);
            intentNo.putExtra(ACTIVITY_NAME, mContext.getClass().getName());
            intentNo.putExtra(ALART_DIALOG, object.hashCode());
            Bundle bundleNo = new Bundle();
            bundleNo.putSerializable(DATA_PUSH, dataPush);
            intentNo.putExtras(bundleNo);
            PendingIntent pendingIntentNo = PendingIntent.getBroadcast(mContext, object.hashCode(), intentNo,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.statusbar_no, pendingIntentNo);
        }

        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        // FLAG_AUTO_CANCEL removes the notification when it is tapped; the receiver also cancels
        // it explicitly by id.
        notification.flags = (Notification.FLAG_AUTO_CANCEL);
        notification.contentView = remoteView;

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same hashCode replaces the existing notification rather than
        // adding a second one.
        notificationManager.notify(object.hashCode(), notification);

        HelperLog.i("notificationAddress", dataPush.mMsg + " id = " + object.hashCode() + "activity : "
                + mContext.getClass().getName());
    }

    /**
     * unregisterNotification
     * 
     * @param object :Object
     */
    private void unRegisterNotification(Object object) {
        // Cancels the notification and drops the first list entry equal to the object.
        unRegisterNotification(object.hashCode());
        mMsgDialogList.remove(object);
    }

    /**
     * unregisterNotification
     * 
     * @param nHashCode : int
     */
    public void unRegisterNotification(int nHashCode) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id with no active notification has no effect, so this is safe to call for
        // any hash.
        notificationManager.cancel(nHashCode);
    }

    /**
     * unregisterAllNotification
     */
    public void unRegisterAllNotification() {
        if (mDataPushShow != null) {
            sendReadTypeForPushInfo(mDataPushShow.mDBId);
            mDataPushShow = null;
        }

        // Only the dialogs still showing are cancelled here; the loop below then cancels every
        // remaining listed object.
        if (mLoginMsgDialog != null && mLoginMsgDialog.isShowing()) {
            unRegisterNotification(mLoginMsgDialog);
        }

        if (mMsgDialog != null && mMsgDialog.isShowing()) {
            unRegisterNotification(mMsgDialog);
        }

        // Terminates because each call removes index 0, the first element equal to itself,
        // shrinking the list by one.
        while (mMsgDialogList != null && mMsgDialogList.size() > 0) {
            unRegisterNotification(mMsgDialogList.get(0));
        }
    }

    /**
     * 获取消息dialog对象
     * 
     * @param hashCode :int
     * @return Object
     */
    public Object getMsgDialogObject(int hashCode) {
        // Linear scan returning the first object with a matching hashCode, or null when none is
        // listed.
        for (Object object : mMsgDialogList) {
            if (object.hashCode() == hashCode) {
                return object;
            }
        }

        return null;
    }

    /**
     * registerReceiver
     */
    public void registerReceiver() {
        // Registered on mContext for the three notification actions; must be paired with
        // unRegisterReceiver, which close does when the receiver is still set.
        mNotifyReceiver = new NotifyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFY_OPEN);
        intentFilter.addAction(NOTIFY_YES);
        intentFilter.addAction(NOTIFY_NO);
        mContext.registerReceiver(mNotifyReceiver, intentFilter);
        HelperLog.i(TAG, "register receive activity : " + mContext);
    }

    /**
     * unRegisterReceiver
     */
    public void unRegisterReceiver() {
        mContext.unregisterReceiver(mNotifyReceiver);
        HelperLog.i(TAG, "unregister receive activity : " + mContext);
        mNotifyReceiver = null;
    }

    /**
     * 向应用层发送数据库更新同意与否的信息
     * 
     * @param data :DataPushInfo
     */
    public void sendAcceptTypeForPushInfo(DataPushInfo data) {
        if (mNoticeExchanger != null) {
            // Tells the database target to store whether the push was accepted ("1" or "0"), using
            // the DataPushInfo built by the response methods.
            Notice noticeModel = new Notice(mNoticeSource, mNoticeDatabaseTarget,
                    73944, (short) 202,
                    data);
            mNoticeExchanger.postNotice(noticeModel);
        }
    }

    /**
     * 向应用层发送数据库更新已读信息
     * 
     * @param DBId :Integer
     */
    public void sendReadTypeForPushInfo(Integer DBId) {

    }

    /**
     * closeMsgDialog
     */
    public void closeMsgDialog() {
        // Clearing the listener first means the dismissal runs none of the wrapped read, caller or
        // doExit callbacks; a popup that is not showing is left as is.
        if (mMsgDialog != null && mMsgDialog.isShowing()) {
            mMsgDialog.setOnDismissListener(null);
            mMsgDialog.dismiss();
        }
    }

    /**
     * 弹出一个带确认按钮的对话框，点击确认或消失则检查设备列表，找不到当前设备，则执行退回操作。
     * 
     * @param data 推送消息
     * @param deviceId 当前设备
     */
    public void showPushDialog(final DataPushDatabaseMsg data, final String deviceId) {
        // Pressing OK runs doExit twice, once from the click and once from the dismiss that
        // follows it; an outside touch or back key runs it once.
        showPushDialog(data, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doExit(deviceId);
            }
        }, new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                doExit(deviceId);
            }
        });
    }

    /**
     * 离开当前设备页面。
     * 
     * @param deviceId 当前设备
     */
    private void doExit(String deviceId) {
        // Searches every device of every stored home. The break only leaves the inner loop, so
        // scanning continues across homes, but bFind stays true once set.
        boolean bFind = false;
        ArrayList<DataHome> listHomes = ContentProxy.queryHomes();
        if (listHomes != null) {
            for (DataHome dataHome : listHomes) {
                if (dataHome.mAllDevices != null) {
                    for (DataDevice dataDevice : dataHome.mAllDevices) {
                        if (dataDevice.mDeviceId.equals(deviceId)) {
                            bFind = true;
                            break;
                        }
                    }
                }
            }
        }

        // If the device is no longer in any home, returns to the main screen.
        if (!bFind) {
            MideaApplication.returnMain(0);
        }
    }

    /**
     * Handles taps on the notifications from registerNotification; it ignores anything without the
     * current process's token or posted by a different activity class.
     */
    protected class NotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            HelperLog.i(TAG, "Context : " + context.getClass().getName());

            if (!sNotifyToken.equals(intent.getStringExtra(NOTIFY_TOKEN))) {
                HelperLog.i(TAG, "notify token not match !");
                return;
            }

            String activityName = intent.getStringExtra(ACTIVITY_NAME);
            // Only the manager whose receiving context has the same class as the recorded activity
            // acts, so several registered activities do not all answer one tap.
            if (activityName != null && activityName.equals(context.getClass().getName())) {
                // Defaults to 0 when the extra is missing; cancelling id 0 then does nothing.
                int objectHashCode = intent.getIntExtra(ALART_DIALOG, 0);
                unRegisterNotification(objectHashCode);
                DataPushDatabaseMsg dataPush = (DataPushDatabaseMsg) intent.getSerializableExtra(DATA_PUSH);
                if (dataPush != null) {
                    if (NOTIFY_OPEN.equals(intent.getAction())) { /* 返回到程序的Activity,根据intent的数据，显示相应对话框*/
                        collapseStatusBar(context);
                        // Starts the recorded activity class from the application context, which
                        // requires FLAG_ACTIVITY_NEW_TASK. RESET_TASK_IF_NEEDED with the launcher
                        // category brings the existing task forward.
                        Intent intentOpen = new Intent(context, context.getClass());
                        intentOpen.addCategory(Intent.CATEGORY_LAUNCHER);
                        intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                        MideaApplication.getApplication().startActivity(intentOpen);

                        // A missing object (for example the list was cleared) re-runs the push
                        // handling. A listed popup or placeholder is closed without callbacks and
                        // handled again, and a listed AlertDialog is left as it is.
                        Object object = getMsgDialogObject(objectHashCode);
                        if (object == null) {
                            handleDataPush(dataPush);
                        } else if (!(object instanceof AlertDialog)) {
                            closeMsgDialog();
                            handleDataPush(dataPush);
                        }
                    } else if (NOTIFY_YES.equals(intent.getAction())) {
                        // The yes and no actions answer only the two membership ids; any other id
                        // just closes the popup.
                        closeMsgDialog();
                        if (dataPush.mId.equals("homegroup/member/add/send")) {
                            sendResponseForMember((DataPushDatabaseHomegroupMemberAddSend) dataPush, true);
                        } else if (dataPush.mId.equals("homegroup/member/join/send")) {
                            sendResponseForParent((DataPushDatabaseHomegroupMemberJoinSend) dataPush, true);
                        }
                    } else if (NOTIFY_NO.equals(intent.getAction())) {
                        closeMsgDialog();
                        if (dataPush.mId.equals("homegroup/member/add/send")) {
                            sendResponseForMember((DataPushDatabaseHomegroupMemberAddSend) dataPush, false);
                        } else if (dataPush.mId.equals("homegroup/member/join/send")) {
                            sendResponseForParent((DataPushDatabaseHomegroupMemberJoinSend) dataPush, false);
                        }
                    }
                }
            } else {
                HelperLog.i(TAG, "activity name not match !");
            }
        }

        /**
         * 收起状态栏
         * 
         * @param context :Context
         */
        public void collapseStatusBar(Context context) {
            // Uses reflection on the "statusbar" system service: "collapse" up to API 16,
            // "collapsePanels" after. Any failure, such as a missing method or permission, is
            // printed and ignored, leaving the status bar open.
            try {
                Object statusBarManager = context.getSystemService("statusbar");
                Method collapse;
                if (Build.VERSION.SDK_INT <= 16) {
                    collapse = statusBarManager.getClass().getMethod("collapse");
                } else {
                    collapse = statusBarManager.getClass().getMethod("collapsePanels");
                }
                collapse.invoke(statusBarManager);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
}
