/*
 * Shows the list of available card and app updates and drives their download and install. When the
 * view is created, initUpdateData fetches remote versions and passes them to ModelUpdateManager.
 * On success, initData loads card names from preferences or the server, and initCheckCardName
 * builds mUpdateList and binds it to VersionsAdapter. Download progress, failure and completion
 * arrive through the base-class overrides, and a broadcast receiver handles completions too. Each
 * of these queues a message to the handler, which does all list refreshes, item removals and empty
 * or retry screens. The getUpdateFailed flag decides whether the confirm button retries the fetch
 * or closes the activity.
 */
package com.branoro.ai.appliances.fragments.card;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.adapter.VersionsAdapter;
import com.branoro.ai.appliances.fragments.base.FragmentLoadingCardBase;
import com.branoro.ai.appliances.fragments.card.bean.RemoteVersionBean;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelUpdateManager;
import com.branoro.ai.appliances.models.ModelVersionManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.HashMap;
import java.util.List;

public class FragmentCardUpdate extends FragmentLoadingCardBase
        implements VersionsAdapter.OnItemClickListener, VersionsAdapter.OnItemBtnClickListener, View.OnClickListener {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Message codes handled by handler.dispatchMessage; every view change from a callback goes
     * through one of these.
     */
    private static final int HANDLER_PROGRESS_CHANGE = 1;
    private static final int HANDLER_INITDATA = 2;
    private static final int HANDLER_DISMISS = 3;
    private static final int HANDLER_GET_UPDATE_FAILED = 4;
    private static final int HANDLER_REMOVE_LIST_ITEM = 5;
    private View mView, mView2;
    private RecyclerView mRecyclerView;
    private VersionsAdapter mAdapter;
    private Context mContext;
    private boolean getUpdateFinish = false;
    /**
     * Set by HANDLER_GET_UPDATE_FAILED and read by onClick to choose between retrying and closing.
     */
    private boolean getUpdateFailed = false;
    private boolean isShowProgress = true;
    /**
     * Read from the hosting activity's intent on each fetch; an item whose appType matches it,
     * ignoring case, opens its detail screen right away.
     */
    private String deviceType;

    private LinearLayout mEmpty;
    /**
     * Backs the adapter; positions carried in handler messages and returned by getChildPosition
     * index into this list.
     */
    private List<UpdateResultBean> mUpdateList;

    private ProgressDialog mProgressDialog;

    private CardManagerDao mCardManagerDao;




    /**
     * Takes no arguments; the target deviceType comes from the activity intent instead.
     */
    public static FragmentCardUpdate newInstance() {
        FragmentCardUpdate fragmentUpdata = new FragmentCardUpdate();
        return fragmentUpdata;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUpdateFinish = false;
        mContext = getActivity();
        mCardManagerDao = CardManagerDao.getInstance();
        // 动态注册。
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.branoro.ai.appliances.fragments.updatecard");
        // Registered on the activity context here and unregistered in onDestroy; the two calls
        // must stay paired, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        mContext.registerReceiver(myReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_versions, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.listview);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mEmpty = (LinearLayout) mView.findViewById(R.id.empty);
        // One button serves both as retry and as close, depending on getUpdateFailed.
        mView.findViewById(R.id.confirm).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading starts only once the view exists, because every result path writes into mView.
        initUpdateData();
    }


    private void initData() {
        try {
            // Card names are cached as a JSON string under "card_name"; an empty value means they
            // must be fetched from the server first.
            String cardname = (String) SharedPreferencesUtils.getParam(mContext, "card_name", "");
            if (StringUtil.isEmpty(cardname)) {
                getCardName();
            } else {
                initCheckCardName(cardname);
            }
        } catch (NullPointerException e) {
            handler.sendEmptyMessage(HANDLER_DISMISS);
            handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
        }
    }

    /**
     * The parameter is the raw card-name JSON text, not a parsed object; each bean's display name
     * is looked up under its appType key.
     */
    private void initCheckCardName(String jsonObject) {
        mUpdateList = mCardManagerDao.getUpdateList(mContext);
        final int size = mUpdateList.size();
        for (int i = 0; i < size; i++) {
            UpdateResultBean bean = mUpdateList.get(i);
            HelperLog.i(TAG, "bean.appType " + bean.appType);
            String cardName = JSONHelper.getValueByKey(bean.appType, "name", jsonObject);
            bean.cardName = cardName;
            mUpdateList.set(i, bean);
            // This can start a detail screen for every matching bean, and it runs before the
            // adapter is bound.
            if (!TextUtils.isEmpty(deviceType) && deviceType.equalsIgnoreCase(bean.appType)) {
                startActivity(MangerFrgamentActivity.actionToUpdateInfoFrgament(mContext, bean));
            }
        }
        if (mUpdateList.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
        }
        HelperLog.i(TAG, "mUpdateList2 " + mUpdateList.size());
        // An empty list shows the empty panel, and the confirm button, with getUpdateFailed false,
        // then closes the screen.
        if (mUpdateList.size() == 0) {
            mView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
            ((Button) mView.findViewById(R.id.confirm)).setText(R.string.button_confirm);
            mView.findViewById(R.id.listview).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.empty).setVisibility(View.GONE);
            mView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
            mAdapter = new VersionsAdapter(mContext, mUpdateList);
            mAdapter.setOnItemBtnClickListener(this);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Closes the loading dialog opened in initUpdateData; the dialog stays up through every
        // step until this point.
        handler.sendEmptyMessage(HANDLER_DISMISS);
    }

    private void getCardName() {
        ModelVersionManager.getInstance().getAllCardName("0xFF", new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                // The result is expected to be the card-name JSON text; an empty string counts as
                // a failure.
                String objects = (String) data.data;
                HelperLog.i("MainApplication", objects);
                if (StringUtil.isNotEmpty(objects)) {
                    // Caching lets the next visit skip this request and go straight to
                    // initCheckCardName.
                    SharedPreferencesUtils.setParam(mContext, "card_name", objects);
                    initCheckCardName(objects);
                } else {
                    handler.sendEmptyMessage(HANDLER_DISMISS);
                    handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                handler.sendEmptyMessage(HANDLER_DISMISS);
                handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                UiUtils.showShortToast(mContext, mContext.getString(R.string.bind_device_get_information_failed));
            }
        });
    }

    public void initUpdateData() {
        // Read again on every call, so a retry also picks up the deep-link target.
        deviceType = getActivity().getIntent().hasExtra("deviceType") ? getActivity().getIntent().getStringExtra("deviceType") : null;
        showProgress(mContext.getString(R.string.firmware_getting_server_version));
        // Two steps in a row: remote versions, then ModelUpdateManager.getUpdateList. Only when
        // both report result 0 does HANDLER_INITDATA trigger initData.
        ModelVersionManager.getInstance().getUpdateVersions(new ModelCallback() {
            @Override
            public void onStart() {
                HelperLog.i(TAG, "getUpdateVersions onStart!");
            }

            @Override
            public void onFinish(final ModelData data) {
                HelperLog.i(TAG, "getUpdateVersions onFinish!");
                int result = data.result;
                if (result == 0) {
                    RemoteVersionBean remoteVersionBean = (RemoteVersionBean) data.data;
                    // The remote versions arrive as a map from string keys to integer versions,
                    // passed on unchanged.
                    HashMap<String, Integer> remoteVersionList = remoteVersionBean.remoteVersionList;
                    new ModelUpdateManager(mContext).getUpdateList(remoteVersionList, new ModelCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(final ModelData data) {
                            if (data.result == 0) {
                                // Posted to the handler instead of calling initData directly, so
                                // the list is built on the handler's thread whatever thread this
                                // callback runs on.
                                handler.sendEmptyMessage(HANDLER_INITDATA);
                            } else {
                                handler.sendEmptyMessage(HANDLER_DISMISS);
                                handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                                UiUtils.showShortToast(mContext, mContext.getString(R.string.bind_device_get_information_failed));
                            }
                        }

                        @Override
                        public void onError(int errorcode, String errorMsg) {
                            handler.sendEmptyMessage(HANDLER_DISMISS);
                            handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                            UiUtils.showShortToast(mContext, mContext.getString(R.string.bind_device_get_information_failed));
                        }
                    });
                } else {
                    // Each failure path sends DISMISS and FAILED: the first closes the dialog and
                    // the second swaps the list for the retry panel.
                    handler.sendEmptyMessage(HANDLER_DISMISS);
                    handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                    UiUtils.showShortToast(mContext, mContext.getString(R.string.bind_device_get_information_failed));
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                HelperLog.i(TAG, "getUpdateVersions onErro" + errorcode + ":" + errorMsg);
                handler.sendEmptyMessage(HANDLER_DISMISS);
                UiUtils.showShortToast(mContext, mContext.getString(R.string.bind_device_get_information_failed));
            }
        });
    }


    /**
     * Each broadcast that carries a serializable "data_bean" removes that bean's row through
     * updateListData; intents without one are ignored.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateResultBean bean = (UpdateResultBean) intent.getSerializableExtra("data_bean");
            if (bean != null) {
                updateListData(bean);
            }
        }
    };

    /**
     * Overrides dispatchMessage, so every message sent here runs through this chain on the looper
     * of the thread that created the fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == HANDLER_PROGRESS_CHANGE) {
                int position = msg.arg1;
                HelperLog.i(TAG, "handler position " + position);
                // Messages can go stale when rows are removed after posting. For example, a
                // message for position 2 with type X is skipped if the row now at 2 has a
                // different appType.
                if (position < mAdapter.getItemCount()) {
                    List<UpdateResultBean> updateData = getUpdateList();
                    if (updateData == null || updateData.size() <= position) return;
                    if (updateData.get(position).appType.equals(msg.obj)) {
                        mAdapter.notifyItemChanged(position);
                    }
                }
            } else if (msg.what == HANDLER_INITDATA) {
                initData();
            } else if (msg.what == HANDLER_DISMISS) {
                // Closes the loading dialog; initCheckCardName and every failure path rely on this
                // code.
                getUpdateFinish = true;
                UiUtils.dismissLoadingDialog(mContext);
            } else if (msg.what == HANDLER_GET_UPDATE_FAILED) {
                // Hides the list, relabels the button as retry, and records the failure for
                // onClick.
                getUpdateFailed = true;
                mView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                ((TextView)mView.findViewById(R.id.update_version_info)).setText(R.string.get_version_failed);
                ((Button) mView.findViewById(R.id.confirm)).setText(R.string.get_version_retry);
                mView.findViewById(R.id.listview).setVisibility(View.GONE);
            } else if (msg.what == HANDLER_REMOVE_LIST_ITEM) {
                // An index at or beyond the item count removes nothing and switches to the empty
                // panel. With 2 items, arg1 2 takes this branch.
                if (mAdapter.getItemCount() <= msg.arg1) {
                    mView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    ((Button) mView.findViewById(R.id.confirm)).setText(R.string.button_confirm);
                    mView.findViewById(R.id.listview).setVisibility(View.GONE);
                } else {
                    // Removes from the shared list first, then checks the count. Removing the last
                    // row shows the empty panel instead of animating the removal.
                    getUpdateList().remove(msg.arg1);
                    if (mAdapter.getItemCount() == 0) {
                        mView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                        ((Button) mView.findViewById(R.id.confirm)).setText(R.string.button_confirm);
                        mView.findViewById(R.id.listview).setVisibility(View.GONE);
                    } else {
                        mAdapter.notifyItemRemoved(msg.arg1);
                    }
                }

            }
        }
    };


    /**
     * The id is the row's button view; getChildPosition maps it back to an adapter position, and
     * that row's loading state and progress are reset to 0 before a refresh and a toast naming the
     * card.
     */
    @Override
    protected synchronized void showFail(Object id) {
        super.showFail(id);
        if (id instanceof View && mRecyclerView != null) {
            View view = (View) id;
            int childPosition = mRecyclerView.getChildPosition(view);
            int index = childPosition;
            // getChildPosition returns -1 when the view is no longer a child of the list, for
            // example after its row was removed.
            if (index == -1) return;
            HelperLog.i(TAG, "showFail index " + index);
            int progress = 0;
            UpdateResultBean bean = mUpdateList.get(index);
            bean.isLoading = false;
            bean.progress = progress;
            Message message = new Message();
            message.arg1 = index;
            message.obj = bean.appType;
            message.what = HANDLER_PROGRESS_CHANGE;
            handler.sendMessage(message);
            UiUtils.showShortToast(mContext, mContext.getString(R.string.card_progress_download_fail, bean.cardName));
        }
    }

    /**
     * Overload taking a dialog title; it is separate from the per-row progress override below.
     */
    protected void showProgress(String title) {
        UiUtils.showLoadingDialog(mContext, title);
    }

    /**
     * The id is an appType string. The first bean with that type stores the progress, then a
     * refresh is posted for its position. An unknown type changes nothing.
     */
    @Override
    protected synchronized void showProgress(Object id, int progress) {
        if (id instanceof String && mRecyclerView != null) {
            String type = (String) id;
            int position = -1;
            List<UpdateResultBean> updateData = getUpdateList();
            for (int i = 0; i < updateData.size(); i++) {
                UpdateResultBean bean = updateData.get(i);
                if (bean.appType.equals(type)) {
                    position = i;
                    bean.progress = progress;
                    break;
                }
            }
            if (position == -1) return;
            HelperLog.i(TAG, "showProgress index " + position + " progress " + progress);
            Message message = new Message();
            message.arg1 = position;
            message.obj = type;
            message.what = HANDLER_PROGRESS_CHANGE;
            handler.sendMessage(message);
        }
    }

    @Override
    protected List<UpdateResultBean> getUpdateList() {
        return mUpdateList;
    }

    /**
     * Marks the row as loading and refreshes it at once, so onItemClick ignores it. It then
     * requests the download URL for the bean's appType and versionCode.
     */
    @Override
    public void onItemBtnClick(View view, long id) {
        int index = mRecyclerView.getChildPosition(view);
        // Kept final so the error callback can pass the row view to showFail.
        final View v = view;
        UpdateResultBean bean = mUpdateList.get(index);
        bean.isLoading = true;
        mAdapter.notifyItemChanged(index);
        LogUtil.d(TAG, "index " + index + " getCardDownloadUrl  " + bean.appType + " versionCode " + bean.versionCode);
        getCardDownloadUrl(bean.appType, bean.versionCode, new ModelCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(ModelData data) {
                UpdateResultBean UpdateVersion = (UpdateResultBean) data.data;
                String type = UpdateVersion.appType;
                // The file name comes from the type: "0x00" becomes "0x00.apk", and any other type
                // T becomes "T.zip". sendBroadCastNotfy later rebuilds the install path from this
                // name.
                if (StringUtil.equals(type, "0x00")) {
                    type += ".apk";
                } else {
                    type += ".zip";
                }
                UpdateVersion.fileName = type;
                LogUtil.d(TAG, "UpdateVersion url  " + UpdateVersion.url);
                startDownLoadTask(UpdateVersion, UpdateVersion.appType);
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                // Resets the row first, then switches the screen to the retry state.
                showFail(v);
                handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                UiUtils.showShortToast(mContext, mContext.getString(R.string.bind_device_get_information_failed));
            }
        });
    }

    /**
     * Removes the finished bean's row. A non-"0x00" type is announced on the "sendcard" action
     * with type 9, deviceType, version and deviceID. A "0x00" type installs the downloaded apk and
     * clears the application's pending update bean.
     */
    @Override
    protected void sendBroadCastNotfy(UpdateResultBean bean) {

        if (bean != null) {
            String type = bean.appType;
            updateListData(bean);
            if (!StringUtil.equals(type, "0x00")) {
                Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                intent.putExtra("type", 9);
                intent.putExtra("deviceType", type);
                intent.putExtra("version", bean.versionCode);
                intent.putExtra("deviceID", bean.deviceId);
                // Sent through the application context, so the broadcast does not depend on this
                // activity.
                mContext.getApplicationContext().sendBroadcast(intent);
            } else {
                // Uses the fileName set in onItemBtnClick, for example FileUtils.CUSPATH +
                // "0x00.apk".
                String apkPathFromExactPath = FileUtils.CUSPATH + bean.fileName;
                FileUtils.installApk(mContext, apkPathFromExactPath);
                MainApplication.setUpdateAppBean(null);
            }
        }
    }

    /**
     * The inherited updateList resolves the bean to a list index returned in data.data, and the
     * handler then removes the row at that index.
     */
    private void updateListData(UpdateResultBean bean) {
        updateList(bean, new ModelCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(ModelData data) {
                Integer index = (Integer) data.data;
                HelperLog.i(TAG, "notifyDataSetChanged " + index);

                // obtainMessage takes the message from the shared pool and binds it to this
                // handler.
                Message msg = handler.obtainMessage(HANDLER_REMOVE_LIST_ITEM);
                msg.arg1 = index;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                handler.sendEmptyMessage(HANDLER_GET_UPDATE_FAILED);
                UiUtils.showShortToast(mContext, mContext.getString(R.string.bind_device_get_information_failed));
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still open; the message runs later on the handler's looper.
        handler.sendEmptyMessage(HANDLER_DISMISS);
        mContext.unregisterReceiver(myReceiver);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clicks are ignored while a row is downloading, so its detail screen cannot open during a
        // transfer.
        UpdateResultBean bean = mUpdateList.get(position);
        if (!bean.isLoading) startActivity(MangerFrgamentActivity.actionToUpdateInfoFrgament(mContext, bean));
    }

    @Override
    public void onClick(View view) {
        // After a failed fetch, confirm retries; otherwise it closes the hosting activity if it is
        // still present and not finishing.
        if (view.getId() == R.id.confirm) {
            if (getUpdateFailed) {
                // Cleared before retrying, so a retry that succeeds leaves the button closing the
                // screen.
                getUpdateFailed = false;
                initUpdateData();
            } else {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
