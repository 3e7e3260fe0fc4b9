/*
 * Drives a card that looks up the latest version for its appliance type, fetches a download for it
 * and shows the download's progress in a circular bar. getCardData, started in onCreate, chains
 * two asynchronous callbacks that end in isStartDownLoad. That method either starts a download or,
 * when the shared CommonDownloadTask.downloadProgresses map already holds a non-negative entry for
 * the url, polls that map through the handler every 200 ms. The handler sends each new progress
 * value to showFail, showProgress or sendBroadCastNotfy, and the bottom button retries either the
 * lookup or the download. setValue has to run before onCreate, since mType feeds the lookup.
 */
package com.branoro.ai.appliances.fragments.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.base.FragmentLoadingCardBase;
import com.branoro.ai.appliances.fragments.card.bean.RemoteVersionBean;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelVersionManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.CommonDownloadTask;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.NetUtil;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.views.CircleProgress;
import com.branoro.ai.appliances.views.MideaDialog;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import org.json.JSONException;

public class FragmentLoadingCard extends FragmentLoadingCardBase implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    /**
     * The one message the handler acts on; it triggers a single read of the progress map.
     */
    private static final int HANDLER_DOWNLOAD_CHANGE = 0x01;

    private View mView, mChildView;
    private String mTitle, mTitleInfo;
    private CircleProgress mCircleProgress;
    private String mType;
    private int mVersion;
    private String mDeviceId;
    /**
     * When false, showProgress moves the bar only at 100; set through isStopShowProgress.
     */
    protected boolean isShowProgress = true;
    private UpdateResultBean mVersionBean = null;
    /**
     * Bean whose url the handler polls and the button retries. isStartDownLoad sets it, and a
     * failed url lookup clears it to null, which makes the button redo the lookup.
     */
    private UpdateResultBean mDownLoadVersionBean = null;
    private Context mContext;
    private Handler handler;
    /**
     * Last progress value the handler acted on, so a repeated reading neither redraws nor runs the
     * failure or completion path again.
     */
    private int lastOffLineDownloadProgress = -1;
    private CardManagerDao mCardManagerDao;

    /**
     * Builds and fills a new card through setValue and leaves the instance it is called on
     * unchanged.
     */
    public FragmentLoadingCard newInstance(String title, String info, UpdateResultBean VersionBean) {
        FragmentLoadingCard fragmentVirtualCard = new FragmentLoadingCard();
        fragmentVirtualCard.setValue(title, info, VersionBean);
        return fragmentVirtualCard;
    }

    /**
     * Copies type, version and device id out of VersionBean, so VersionBean must not be null.
     */
    public void setValue(String title, String info, UpdateResultBean VersionBean) {
        mTitle = title;
        mTitleInfo = info;
        mVersionBean = VersionBean;
        mType = VersionBean.appType;
        mVersion = VersionBean.versionCode;
        mDeviceId = VersionBean.deviceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShow = true;
        // The DAO is fetched here so sendBroadCastNotfy can write to it once a download completes.
        mCardManagerDao = CardManagerDao.getInstance();
        getCardData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_local_card, container, false);

        // Inflated without a parent; onViewCreated places it in the card's center.
        mChildView = View.inflate(getActivity(), R.layout.view_circle_progress, null);
        mCircleProgress = (CircleProgress) mChildView.findViewById(R.id.circlepro);

        mCardView = new ViewCard(getActivity(), mView);

        // Polls the shared progress map by url instead of receiving callbacks, and posts itself
        // again while the download runs.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (msg.what == HANDLER_DOWNLOAD_CHANGE) {
                    // A missing entry for the url posts no further message, which ends the
                    // polling.
                    Integer downloadProgressInt = CommonDownloadTask.downloadProgresses
                            .get(mDownLoadVersionBean.url);
                    if (downloadProgressInt != null) {
                        int progress = downloadProgressInt;
                        HelperLog.i(TAG, "handler get progress=" + progress);
                        // Worked example: readings 30, 30, 55 call showProgress for 30 and 55
                        // only. A later -1 calls showFail, and 100 calls sendBroadCastNotfy;
                        // neither re-posts.
                        if (lastOffLineDownloadProgress != progress) {
                            if (progress < 0) {
                                // 下载失败
                                showFail(0);
                            } else if (progress < 100) {
                                // 下载中
                                showProgress(0, progress);
                            } else {
                                // 下载成功
                                sendBroadCastNotfy(mDownLoadVersionBean);
                            }

                            lastOffLineDownloadProgress = progress;
                        }

                        // 如果还在下载，继续循环
                        if (progress >= 0 && progress < 100) {
                            handler.sendEmptyMessageDelayed(HANDLER_DOWNLOAD_CHANGE, 200);
                        }
                    }
                }
            }
        };
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
        mCardView.setTitle(mTitle);
        mCardView.setTitleInfo(mTitleInfo);
        mCardView.addCenteContainer(mChildView);
        mCardView.setBottomBtnListener(this);
    }

    @Override
    protected void showFail(Object object) {
        super.showFail(object);
        if (mCardView != null) {
            // The failure text names the card title, and the button becomes a retry. onClick picks
            // its action by whether mDownLoadVersionBean is set.
            mCardView.setTitleInfo(mResources.getString(R.string.card_progress_download_fail, mTitle));
            mCardView.setBottomBtnTxt(mResources.getString(R.string.card_progress_reloading));
            mCardView.setBottomBtnVisible(View.VISIBLE);
        }
    }

    @Override
    protected void showProgress(Object object, int progress) {
        super.showProgress(object, progress);
        // && binds tighter than ||, so the bar moves whenever isShowProgress is true, and
        // otherwise only at 100 with the view present.
        if (isShowProgress || progress == 100 && mCircleProgress != null) {
            mCircleProgress.setProgress(progress);
        }
    }

    @Override
    protected void sendBroadCastNotfy(UpdateResultBean bean) {
        LogUtil.d(TAG, "sendBroadCastNotfy sendBroadCastNotfy sendBroadCastNotfy ");
        if (bean != null) {
            String type = bean.appType;
            try {
                // The finished bean is written to local JSON first. A JSONException is only
                // printed, and the broadcast below still goes out.
                mCardManagerDao.updateToLocalJson(mContext, bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type 0x00 is the .apk case named in getCardData and sends no broadcast. Any other
            // type announces its type, version and device id through the application context.
            if (!StringUtil.equals(type, "0x00")) {
                Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                intent.putExtra("type", 9);
                intent.putExtra("deviceType", type);
                intent.putExtra("version", bean.versionCode);
                intent.putExtra("deviceID", bean.deviceId);
                mContext.getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Two steps. The version list gives the versionCode for mType, or 0 when that value is empty,
     * and getCardDownloadUrl turns type and version into a download bean. A nonzero first result
     * leaves the card as it is, and an error at either step shows the failure state.
     */
    private void getCardData() {
        ModelVersionManager.getInstance().getUpdateVersions(new ModelCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(ModelData data) {
                if (data.result == 0) {
                    RemoteVersionBean bean = (RemoteVersionBean) data.data;
                    String json = bean.json;
                    HelperLog.i(TAG, "type " + mType + "  json " + json);
                    String versionCode = JSONHelper.getValueByKey(mType, "versionCode",
                            json);
                    int version = 0;
                    if (StringUtil.isNotEmpty(versionCode)) {
                        version = Integer.parseInt(versionCode);
                    }
                    getCardDownloadUrl(mType, version, new ModelCallback() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(ModelData data) {
                            UpdateResultBean UpdateVersion = (UpdateResultBean) data.data;

                            String type = UpdateVersion.appType;
                            // Type 0x00 gets an .apk name and any other type a .zip; for example,
                            // type 0x26 becomes 0x26.zip.
                            UpdateVersion.fileName = StringUtil.equals(type, "0x00") ? type + ".apk"
                                    : type + ".zip";
                            LogUtil.d(TAG, "UpdateVersion url  " + UpdateVersion.url);
                            isStartDownLoad(UpdateVersion);

                        }

                        @Override
                        public void onError(int errorcode, String errorMsg) {
                            // Clearing the bean makes the retry button redo the whole lookup
                            // instead of only the download.
                            mDownLoadVersionBean = null;
                            showFail(0);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                showFail(0);
            }
        });
    }
    private void isStartDownLoad(UpdateResultBean bean) {
        // Stamps the card's own device id on the bean and keeps it for the handler and the retry
        // button.
        bean.setDeviceId(mDeviceId);
        mDownLoadVersionBean = bean;
        if (NetUtil.isWifi(mContext)) {
            HelperLog.i(TAG, "isStartDownLoad  " + mDeviceId);
            // 如果有下载了
            boolean hasDownloaded = CommonDownloadTask.downloadProgresses.containsKey(bean.url)
                    && CommonDownloadTask.downloadProgresses.get(bean.url) >= 0;

            // A negative entry, from an earlier failure, counts as not started, so a fresh
            // download begins instead of polling.
            if (hasDownloaded) {
                // 当前已经正在下载了，走同一个handler，检查进度
                handler.sendEmptyMessage(HANDLER_DOWNLOAD_CHANGE);
            } else {
                // 开始下载
                startDownLoadTask(mDownLoadVersionBean,0);
            }
        }else {
            // Off Wi-Fi, nothing downloads. The button lets the user start the download, with a
            // confirmation when on mobile data. mResources, as in showFail, stays readable after
            // the card was detached.
            mCardView.setBottomBtnVisible(View.VISIBLE);
            mCardView.setTitleInfo(mResources.getString(R.string.card_progress_download_not_start));
        }
    }

    /**
     * Passing false freezes the bar until progress reaches 100 (see showProgress).
     */
    public void isStopShowProgress(boolean isShow) {
        isShowProgress = isShow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_bottom_btn: {
                // With no bean the url lookup failed or has not finished, so the button starts
                // over at getCardData.
                if (mDownLoadVersionBean == null) {
                    getCardData();
                } else {
                    Activity activity = getActivity();

                    // With no activity or no network connection the click does nothing.
                    if (activity != null && NetUtil.isNetConnect(activity)) {
                        if (NetUtil.isWifi(activity)) {
                            mCardView.setTitleInfo(mTitleInfo);
                            mCardView.setBottomBtnVisible(View.INVISIBLE);
                            startDownLoadTask(mDownLoadVersionBean,0);
                        } else {
                            // On mobile data the user confirms first. The message shows the
                            // package size, and cancel leaves the card as it is.
                            MideaDialog dialog = new MideaDialog(getActivity());

                            dialog.setTitle(R.string.tip_dialog_title);
                            dialog.setMessage(getString(R.string.tip_3g_download_plugin, mDownLoadVersionBean.packageSize));
                            dialog.setSingleButton(true);
                            dialog.setButton0(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            dialog.setButton1(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Same steps as the Wi-Fi branch: restore the original
                                            // info text, hide the button and start the download.
                                            mCardView.setTitleInfo(mTitleInfo);
                                            mCardView.setBottomBtnVisible(View.INVISIBLE);
                                            startDownLoadTask(mDownLoadVersionBean,0);
                                        }
                                    });
                            dialog.show();
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
