/*
 * Serves as the base for the app's screens: each instance registers itself in a shared static list
 * when created, forwards its create, start, stop and destroy events to a ViewBase, and reports
 * page start and end to two analytics services. Notices and handler messages run through a chain
 * of a pre hook, a base step, for notices a subclass hook, and then the fragments from newest to
 * oldest, where a result of 2 means keep passing it on. Fragment replace, add and remove calls
 * made after the state is saved are held, one at a time, and replayed in the next onResume. Back
 * presses pop fragments first and need a double press to leave the task root.
 */
package com.branoro.ai.appliances.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.common.INoticeDisposer;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.IPushManager;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.content.MideaContent;
import com.branoro.ai.appliances.fragment.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.view.ViewBase;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Stack;

public class ActivityBase extends ActionBarActivity
        implements INoticeExchanger, IMessage, IPushManager {

    private static final String TAG = "ActivityBase";
    /**
     * Shared by every ActivityBase and created on the first onCreate; instances are appended when
     * created and removed when destroyed, so the last element is the newest one still alive.
     */
    protected static List<ActivityBase> mActivityList;

    protected ViewBase mViewBase;
    protected Handler mHandler;

    /**
     * True from onSaveInstanceState until the next onResume; while set, fragment calls are stored
     * through saveFragment instead of committed.
     */
    private boolean mSaveInstance;
    /**
     * Which stored call onResume replays: 0 replace, 1 add, 2 remove; set by the caller only when
     * saveFragment accepts the request.
     */
    private int mAction;
    private int mParentID;
    private String mTag;
    private String mPop;
    /**
     * The single stored fragment; while it is non-null, further stored calls are refused with 3,
     * and mParentID, mTag and mPop hold the rest of its arguments.
     */
    private Fragment mSaveFragment;

    // Time of the last back press on the root activity, for double-press exit
    private long exitTime = 0;

    public ActivityBase() {
    }

    public String toString() {
        return new StringBuffer()
                .append(TAG)
                .append("<mViewBase:").append("")
                .append(",mHandler:").append(mHandler)
                .append(super.toString())
                .append(">")
                .toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            HelperLog.log(TAG, "onCreate RestoreInstanceState", 0,
                    " this:" + this);
        }

        // Turns off automatic per-activity timing; onResume and onPause report pages manually by
        // class name.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        if (mActivityList == null) {
            mActivityList = new Stack<ActivityBase>();
        }
        // Registered before the handler and view exist, so isTaskTop already sees this instance
        // during the rest of creation.
        mActivityList.add(this);
        // Subclasses may override newHandler; the default sends messages back to this activity's
        // handleMessage.
        mHandler = newHandler();
        mViewBase = newViewBase();
        mViewBase.onCreate();
        HelperLog.i(TAG, "Activity create :" + this.hashCode());
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HelperLog.log(TAG, "onRestoreInstanceState", 0, " savedState："
                + savedInstanceState + this);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps a transaction deferred by an earlier save that onResume has not replayed yet.
        if (!mSaveInstance) {
            mSaveFragment = null;
        }
        mSaveInstance = true;
        if (isTaskTop()) {
            HelperLog.log(TAG, "onSaveInstanceState", 0, "isTaskRoot, this:"
                    + this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mViewBase.onStart();
        HelperLog.i(TAG, "Activity start :" + this.hashCode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

        // Replay a fragment transaction deferred while the state was saved
        if (mSaveInstance) {
            // Cleared before replaying, so the replayed call commits at once instead of being
            // stored again and refused because mSaveFragment is still set.
            mSaveInstance = false;
            if (mSaveFragment != null) {
                switch (mAction) {
                    case 0:
                        if (mParentID != -1) {
                            replaceFragment(mParentID, mSaveFragment, mTag,
                                    mPop);
                        }
                        break;
                    case 1:
                        if (mParentID != -1) {
                            addFragment(mParentID, mSaveFragment, mTag, mPop);
                        }
                        break;
                    case 2:
                        removeFragment(mSaveFragment, mTag, mPop);
                        break;
                    default:
                        break;
                }
                mSaveFragment = null;
                mTag = null;
                mPop = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HelperLog.i(TAG, "Activity Pause :" + this.hashCode());
        StatService.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mViewBase.onStop();
        HelperLog.i(TAG, "Activity stop :" + this.hashCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HelperLog.i(TAG, "Activity destroy :" + this.hashCode());
        mHandler = null;
        mViewBase.onDestroy();
        // With mViewBase null, postNotice and timerNotice return -1 and endPairNotice returns 3
        // for any later call.
        mViewBase = null;
        mActivityList.remove(this);
    }

    /**
     * Compares class names, not instances: true when the newest registered activity is of the same
     * class, even if it is another instance. Example: with the list [Main, Detail], a Detail
     * instance answers true and Main false; an empty or unset list gives false.
     */
    public boolean isTaskTop() {
        return mActivityList != null
                && mActivityList.size() > 0
                && getClass().getName().equals(
                mActivityList.get(mActivityList.size() - 1).getClass()
                        .getName());
    }

    /**
     * Same class-name test, made against the oldest registered activity at index 0.
     */
    public boolean isTaskBottom() {
        return mActivityList != null
                && mActivityList.size() > 0
                && getClass().getName().equals(
                mActivityList.get(0).getClass().getName());
    }

    /**
     * Finishes every registered activity, this one included, then empties the list; finish only
     * schedules destruction, so their later onDestroy calls find the list already empty.
     */
    public void popAllActivity() {
        if (mActivityList != null) {
            for (int i = 0; i < mActivityList.size(); i++) {
                Activity act = mActivityList.get(i);
                if (act != null) {
                    act.finish();
                }
            }
            mActivityList.clear();
        }
        MideaApplication.init();
    }

    @Override
    public void onBackPressed() {
        // Fragments added with a back-stack tag are popped one entry per press before the activity
        // itself is considered.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Uses the platform's task-root check, not isTaskBottom; other activities fall through
            // to the default back behaviour.
            if (isTaskRoot()) {
                // 2000 ms exit
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(
                            getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.click_back_to_finish_app),
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    MideaApplication.init();
                    // Ends the process at once, without waiting for the finish above to complete.
                    System.exit(0);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public ViewBase getViewBase() {
        return mViewBase;
    }

    /**
     * Delegates to the ViewBase; returns -1 when there is none, such as after onDestroy.
     */
    @Override
    public int postNotice(Notice notice) {
        return mViewBase == null ? -1 : mViewBase
                .postNotice(notice);
    }

    @Override
    public int postNotice(Notice notice, long delayed) {
        return mViewBase == null ? -1 : mViewBase.postNotice(notice, delayed);
    }

    public int timerNotice(Notice notice, long delayed, long period) {
        return mViewBase == null ? -1 : mViewBase.timerNotice(notice, delayed, period);
    }

    /**
     * Unlike the posting methods, answers 3 rather than -1 when there is no ViewBase.
     */
    public int endPairNotice(Notice pairNotice) {
        return mViewBase == null ? 3 : mViewBase.endPairNotice(pairNotice);
    }

    /**
     * A value other than 0 from preDisposeNotice skips doDisposeNotice. A 2 goes on to
     * handleNotice and then to the fragments, and any exception becomes 17.
     */
    @Override
    public int disposeNotice(Notice notice) {
        int result = -1;
        try {
            result = preDisposeNotice(notice);
            if (result == 0) {
                result = doDisposeNotice(notice);
            }
            if (result == 2) {
                result = handleNotice(notice);
            }
            // Fragments are tried only when handleNotice also returns 2; otherwise its result is
            // final.
            if (result == 2) {
                result = dispatchNotice(notice);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 17;
        }
        return result;
    }

    protected int preDisposeNotice(Notice notice) {
        return 0;
    }

    /**
     * The screen's own handling of a notice the base did not consume; 2 passes it on to the
     * fragments.
     */
    protected int handleNotice(Notice notice) {
        return 2;
    }

    protected int doDisposeNotice(Notice notice) {
        // Returns 2 for every notice, null included, so each one continues to handleNotice.
        int result = 2;
        if (notice != null && notice.mStatus == 3 && notice.mResult != 0) {
            // finished notices with an error are left to the fragments
        }
        return result;
    }

    /**
     * Walks the manager's fragments from the end of the list back to the start, asking each
     * INoticeDisposer in turn; the first answer other than 2 stops the walk and is returned. Null
     * entries and fragments without the interface fail the instanceof test and are skipped.
     * Example: with [A, B, C] all implementing it, C answers 2 and B answers 0, so 0 is returned
     * and A is never asked. Each INoticeDisposer fragment must be a FragmentBase, since it is cast
     * to one.
     */
    protected int dispatchNotice(Notice notice) {
        int result = 2;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int n = fragments.size() - 1; n >= 0; n--) {
                Fragment fragment = fragments.get(n);
                if (fragment instanceof INoticeDisposer) {
                    result = ((FragmentBase) fragment).disposeNotice(notice);
                    if (result != 2) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Called by NoticeHandler; runs the same pre, base and fragment chain as disposeNotice but
     * without a subclass handle step, and any exception becomes 17.
     */
    public int handleMessage(Message msg) {
        int result = -1;
        try {
            result = preHandleMessage(msg);

            if (result == 0) {
                result = doHandleMessage(msg);
            }
            if (result == 2) {
                result = dispatchMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = 17;
        }

        return result;
    }

    protected int preHandleMessage(Message msg) {
        return 0;
    }

    protected int doHandleMessage(Message msg) {
        int result = 2;
        // Messages with what 210100 carry a Notice in obj and run the whole notice chain; every
        // other message returns 2 and goes on to the fragments.
        switch (msg.what) {
            case 210100:
                result = disposeNotice((Notice) msg.obj);
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Same newest-first walk as dispatchNotice, handing the raw Message to each INoticeDisposer
     * fragment until one answers other than 2.
     */
    protected int dispatchMessage(Message msg) {
        int result = 2;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int n = fragments.size() - 1; n >= 0; n--) {
                Fragment fragment = fragments.get(n);
                if (fragment instanceof INoticeDisposer) {
                    result = ((FragmentBase) fragment).handleMessage(msg);
                    if (result != 2) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Subclasses override this to supply their own ViewBase; onCreate calls it after newHandler,
     * so mHandler is already set.
     */
    protected ViewBase newViewBase() {
        return new ViewBase(mHandler);
    }

    protected Handler newHandler() {
        return new NoticeHandler(this);
    }

    public int replaceFragment(int parentID, Fragment fragment) {
        return replaceFragment(parentID, fragment, null);
    }

    public int replaceFragment(int parentID, Fragment fragment, String tag) {
        return replaceFragment(parentID, fragment, tag, null);
    }

    /**
     * Returns 3 for a null fragment or a container id of 0 or below. While the state is saved, the
     * call is stored for onResume and returns 0, or 3 if one is already stored. Otherwise it pops
     * the back stack up to and including the entry named pop, then commits; the result is the
     * commit's value, the back-stack entry id when tag is given and negative when not. Example:
     * replaceFragment(id, f, "detail", "list") drops "list" and all above it, then pushes the
     * replace under "detail".
     */
    public int replaceFragment(int parentID, Fragment fragment, String tag,
                               String pop) {
        int result = -1;
        HelperLog.log(TAG, "removeFragment", "fragment:" + fragment
                + ", this:" + this);
        do {
            if (fragment == null || parentID <= 0) {
                result = 3;
                break;
            }
            if (mSaveInstance) {
                result = saveFragment(parentID, fragment, tag, pop);
                if (result == 0) {
                    mAction = 0;
                }
            } else {
                // The pop runs synchronously before the new transaction is built, so the
                // replacement lands on the trimmed stack.
                if (pop != null) {
                    boolean popback = getSupportFragmentManager()
                            .popBackStackImmediate(pop,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    HelperLog.log(TAG, "addFragment", "pop:" + pop
                            + ", popback:" + popback);
                }
                if (tag == null) {
                    result = getSupportFragmentManager()
                            .beginTransaction()
                            .replace(parentID, fragment)
                            .commitAllowingStateLoss();
                } else {
                    result = getSupportFragmentManager()
                            .beginTransaction()
                            .replace(parentID, fragment).addToBackStack(tag)
                            .commitAllowingStateLoss();
                }
            }
        } while (false);
        return result;
    }

    public int addFragment(int parentID, Fragment fragment) {
        return addFragment(parentID, fragment, null);
    }

    public int addFragment(int parentID, Fragment fragment, String tag) {
        return addFragment(parentID, fragment, tag, null);
    }

    /**
     * Same checks, storing and pop handling as replaceFragment, but adds the fragment on top of
     * what the container already holds; a stored add is recorded with action 1.
     */
    public int addFragment(int parentID, Fragment fragment, String tag,
                           String pop) {
        int result = -1;
        HelperLog.log(TAG, "removeFragment", "fragment:" + fragment
                + ", this:" + this);
        do {
            if (fragment == null || parentID <= 0) {
                result = 3;
                break;
            }
            if (mSaveInstance) {
                result = saveFragment(parentID, fragment, tag, pop);
                if (result == 0) {
                    mAction = 1;
                }
            } else {
                if (pop != null) {
                    boolean popback = getSupportFragmentManager()
                            .popBackStackImmediate(pop,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    HelperLog.log(TAG, "addFragment", "pop:" + pop
                            + ", popback:" + popback);
                }
                if (tag == null) {
                    result = getSupportFragmentManager().beginTransaction()
                            .add(parentID, fragment).commitAllowingStateLoss();
                } else {
                    result = getSupportFragmentManager().beginTransaction()
                            .add(parentID, fragment).addToBackStack(tag)
                            .commitAllowingStateLoss();
                }
            }
        } while (false);

        return result;
    }

    public int removeFragment(Fragment fragment) {
        return removeFragment(fragment, null);
    }

    public int removeFragment(Fragment fragment, String tag) {
        return removeFragment(fragment, tag, null);
    }

    /**
     * Needs no container id; a stored remove is kept with parentID 0, which saveFragment accepts.
     * With a tag, the back stack is popped up to and including that entry, after the optional pop,
     * and the remove is committed without being added to the back stack.
     */
    public int removeFragment(Fragment fragment, String tag, String pop) {
        int result = -1;
        HelperLog.log(TAG, "removeFragment", "fragment:" + fragment
                + ", this:" + this);
        do {
            if (fragment == null) {
                result = 3;
                break;
            }
            if (mSaveInstance) {
                result = saveFragment(0, fragment, tag, pop);
                if (result == 0) {
                    mAction = 2;
                }
            } else {
                if (pop != null) {
                    boolean popback = getSupportFragmentManager()
                            .popBackStackImmediate(pop,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    HelperLog.log(TAG, "removeFragment", "pop:" + pop
                            + ", popback:" + popback);
                }
                if (tag == null) {
                    result = getSupportFragmentManager().beginTransaction()
                            .remove(fragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().popBackStackImmediate(tag,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    result = getSupportFragmentManager().beginTransaction()
                            .remove(fragment).commitAllowingStateLoss();
                }
            }
        } while (false);

        return result;
    }

    /**
     * Removes the fragment at that position in the manager's list; an index outside 0 to size-1,
     * or no list, returns -1 rather than 3. Example: with two fragments, index 1 removes the
     * second and index 2 returns -1.
     */
    public int removeFragment(int index) {
        int result = -1;
        HelperLog.log(TAG, "removeFragment", "index:" + index + ", this:"
                + this);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        do {
            if (fragments != null && index >= 0 && index < fragments.size()) {
                Fragment fragment = fragments.get(index);
                result = removeFragment(fragment);
            }
        } while (false);
        return result;
    }

    // Defers a fragment transaction until onResume
    private int saveFragment(int parentID, Fragment fragment, String tag,
                             String pop) {
        int result = -1;
        do {
            // parentID 0 is accepted for removes; a second call while one is stored is refused
            // with 3, so only the first call after the state is saved survives, and the caller
            // then leaves mAction unchanged.
            if (fragment == null || parentID < 0 || mSaveFragment != null) {
                result = 3;
                break;
            }
            mSaveFragment = fragment;
            mParentID = parentID;
            mTag = tag;
            mPop = pop;
            result = 0;
        } while (false);
        return result;
    }

    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int id) {
        Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static, so it holds no implicit reference to the activity; the weak reference lets a
     * destroyed activity be collected while messages are still queued, and such messages are then
     * logged and dropped. The result of handleMessage is ignored, and exceptions are printed,
     * never rethrown.
     */
    protected static class NoticeHandler extends Handler {
        private WeakReference<ActivityBase> mNoticeDisposer;

        NoticeHandler(ActivityBase noticeDisposer) {
            mNoticeDisposer = new WeakReference<ActivityBase>(noticeDisposer);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                ActivityBase noticeDisposer = mNoticeDisposer.get();
                if (noticeDisposer != null) {
                    noticeDisposer.handleMessage(msg);
                } else {
                    HelperLog.w(TAG, "NoticeHandler handleMessage this:"
                            + this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the package manager for services answering the plugin action with a data URI made of
     * the content URI plus the type as a decimal path segment; true when at least one matches.
     * Example: type 5 appends "5", and a negative byte such as -3 appends "-3".
     */
    public boolean isPluginInstalled(Context context, byte type) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("com.branoro.ai.appliances.action.PLUGIN_DATA");
        intent.setData(Uri.withAppendedPath(MideaContent.CONTENT_URI,
                String.valueOf(type)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        List<ResolveInfo> list = packageManager.queryIntentServices(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

}
