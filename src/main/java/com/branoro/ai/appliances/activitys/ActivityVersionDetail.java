/*
 * Shows the cloud update details for one app, downloads its APK and hands it to the system
 * installer. onCreate reads a DataUpdateVersion and a package name from the launching intent's
 * bundle and posts request notices. doDisposeNotice handles the replies: it first finds the
 * matching entry in a version list when no version is known, then fills the detail views from the
 * DataVersionInfo reply. The update button starts doDownload or sends a restart broadcast, and the
 * receiver merges broadcast progress into mVersionInfo, which initUpdateButton redraws from. On
 * leaving, the updated version object is returned to the caller inside the same intent bundle.
 */
package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.Runner;
import com.branoro.ai.appliances.datas.DataButler;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.HttpDownLoader;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.UpdateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityVersionDetail extends ActivityInside {

    /**
     * Holds the detail views; it is made visible only when a detail reply succeeds.
     */
    private LinearLayout mLinearLayout;
    private TextView mTVVersionId; // 版本号
    private TextView mTVVersionSize; // 版本大小
    private TextView mTVUpdateTime; // 更新时间
    private TextView mTVContentDetail; // 更新日志
    private Button mBtnUpdate;

    /**
     * The progress bar sits inside mPblayout, which initUpdateButton shows only while a download
     * is loading.
     */
    private ProgressBar mPb;

    /**
     * Starts as the package name from the intent; doDownload replaces it with the name read from
     * the APK. It is used to check installation and to decide whether a restart is allowed.
     */
    private String mPackageName;

    private View mPblayout;

    public static final String BUNDLE_VERSIONID = "bundle";
    /**
     * Used twice over: as the extra key for the bundle and as the key of the version parcelable
     * inside that bundle.
     */
    public static final String INTENT_VERSIONID = "versionInfo";
    public static final String APP_PACKAGENAME = "packagename";
    public static final String APP_TYPE = "appType";
    /**
     * Request code for the installer started by install(); onActivityResult matches on it.
     */
    public static final int INSTALL_COMPLETE = 0;
    private final String TAG = "ActivityVersionDetail";

    /**
     * Shared state of the screen. It is replaced by the intent's copy, by a matching list entry or
     * by a restored state, and it is updated in place by the receiver and by doDownload.
     */
    private DataUpdateVersion mVersionInfo = new DataUpdateVersion();
    /**
     * Starts empty, so mAppType and mUrl stay null until a detail reply arrives; onClick refuses
     * to download until both are set.
     */
    private DataVersionInfo mVersionDetailInfo = new DataVersionInfo();

    /**
     * Created lazily; dismissDialog nulls it, so the next showProgress builds a fresh dialog.
     */
    private ProgressDialog mProgressDialog;

    private TopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_control_system_update);

        // Precondition: the launching intent must carry a bundle under INTENT_VERSIONID holding
        // the version parcelable, or these calls fail.
        mVersionInfo = (DataUpdateVersion) getIntent().getBundleExtra(INTENT_VERSIONID).getParcelable(INTENT_VERSIONID);
        mPackageName = getIntent().getBundleExtra(INTENT_VERSIONID).getString(APP_PACKAGENAME);

        // When no version is known (zero or less), both list notices are posted, and their reply
        // handler then posts the detail request for the matching app type. Otherwise the detail
        // request is posted directly.
        if (mVersionInfo.mVersion <= 0) {
            Notice mNotice = new Notice(2, 3, 73900, (short) 40, null);
            postNotice(mNotice, 15000L);

            Notice mNoticePad = new Notice(2, 3, 73909, (short) 40, null);
            postNotice(mNoticePad, 15000L);

        } else {
            Notice mNotice = new Notice(2, 3, 73901, (short) 40, mVersionInfo);
            postNotice(mNotice, 15000L);
        }

        // The dialog stays up until a handled reply or a broadcast dismisses it.
        showProgress();

        // initViews must run before initUpdateButton, which uses mPblayout, mPb and mBtnUpdate.
        initViews();
        initTopBar(mOnClickListenr);
        initUpdateButton(mVersionInfo, mBtnUpdate);

        // The download side reports through these actions; the receiver ignores any event whose
        // app type differs from this screen's.
        IntentFilter filter = new IntentFilter();
        filter.addAction("download.recevice.complete");
        filter.addAction("download.recevice.progress");
        filter.addAction("download.recevice.error");
        // 添加没有SD卡的Action
        filter.addAction("download.recevice.sdcard.unmounted");

        // From Android 13 on, a runtime receiver declares whether it is exported; not exported
        // means broadcasts from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * This runs after onCreate, so a saved version object overrides the copy taken from the
     * intent.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.getParcelable(INTENT_VERSIONID) != null) {
                mVersionInfo = (DataUpdateVersion) savedInstanceState.getParcelable(INTENT_VERSIONID);
            }
        }
    }

    /**
     * Stores the current version under the same key that onRestoreInstanceState reads.
     */
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(INTENT_VERSIONID, mVersionInfo);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Builds the expected download location from the last segment of the URL under
     * HttpDownLoader.createSDCardDir(). It returns the absolute path only when that file already
     * exists, e.g. url ".../pkg/app.apk" gives "<dir>/app.apk" if present; a missing file or a
     * null url gives null.
     */
    private String getApkPath(String url) {
        if (url != null) {
            String filename = getFileName(url);
            String SDCardRoot = HttpDownLoader.createSDCardDir();
            File apkFile = new File(SDCardRoot + "/" + filename);

            if (apkFile.exists()) {
                return apkFile.getAbsolutePath();
            }
        }
        return null;

    }

    /**
     * 初始化头部Topbar
     *
     * @param _listener
     */
    private void initTopBar(View.OnClickListener _listener) {
        // The name comes from getAppName, which returns "" for any type other than "0x00", so
        // other types get an empty title.
        if (mVersionInfo.mAppType != null) {
            mVersionInfo.mAppName = getAppName(mVersionInfo.mAppType);
        }


        // The view lookup is done once and the result is reused on later calls.
        if (mTopBar == null) {
            mTopBar = (TopBar) findViewById(R.id.top_bar_control_system_update);
        }

        if (mTopBar != null) {
            mTopBar.setTextColor(getResources().getColor(R.color.all_pruple));
            mTopBar.setTitle(mVersionInfo.mAppName);
            mTopBar.setButtonClickListener(_listener);

            mTopBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the top bar's back button exactly as onBackPressed does.
     */
    private View.OnClickListener mOnClickListenr = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btn_left: // 返回
                    // The launching intent's own bundle is reused and gets the current version and
                    // its type, so the caller's result shows the download status reached here.
                    Intent _intent = getIntent();
                    Bundle _bundle = _intent.getBundleExtra(ActivityVersionDetail.INTENT_VERSIONID);
                    _bundle.putParcelable(ActivityVersionDetail.INTENT_VERSIONID, mVersionInfo);
                    _bundle.putString(ActivityVersionDetail.APP_TYPE, mVersionInfo.mAppType);

                    _intent.putExtra(ActivityVersionDetail.INTENT_VERSIONID, _bundle);

                    setResult(RESULT_OK, _intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Returns RESULT_OK with the current version, as the top bar's back button does, instead of
     * the default finish.
     */
    @Override
    public void onBackPressed() {
        Intent _intent = getIntent();
        Bundle _bundle = _intent.getBundleExtra(ActivityVersionDetail.INTENT_VERSIONID);
        _bundle.putParcelable(ActivityVersionDetail.INTENT_VERSIONID, mVersionInfo);
        _bundle.putString(ActivityVersionDetail.APP_TYPE, mVersionInfo.mAppType);
        _intent.putExtra(ActivityVersionDetail.INTENT_VERSIONID, _bundle);
        setResult(RESULT_OK, _intent);
        finish();
    }

    private void initViews() {
        mLinearLayout = (LinearLayout) findViewById(R.id.view);
        mTVVersionId = (TextView) findViewById(R.id.version);
        mTVVersionSize = (TextView) findViewById(R.id.size);
        mTVUpdateTime = (TextView) findViewById(R.id.update_time);
        mTVContentDetail = (TextView) findViewById(R.id.content_detail);
        mBtnUpdate = (Button) findViewById(R.id.btn_update);

        mPb = (ProgressBar) findViewById(R.id.pb);
        mPblayout = findViewById(R.id.pblayout);

    }

    /**
     * The comparison ignores case, so "0X00" matches as well.
     */
    private String getAppName(String mAppType) {
        String name = "";
        if ("0x00".equalsIgnoreCase(mAppType)) {
            name = getString(R.string.midea_main);
        }
        return name;
    }

    private void initDatas(DataVersionInfo versionInfo) {
        // The size is parsed as a float in KB and converted to MB. A null or non-numeric mSize
        // throws, and the exception is printed and the size text left unchanged.
        mTVVersionId.setText(getString(R.string.version, versionInfo.mVersionName));
        try {
            mTVVersionSize.setText(getString(R.string.size, (HttpDownLoader.convertKB2MB(Float.parseFloat(versionInfo.mSize)))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps only the first 19 characters; e.g. a 23-character value loses its last 4, while
        // shorter values are shown as they are.
        if (versionInfo.mUploadTime != null && versionInfo.mUploadTime.length() > 19) {
            versionInfo.mUploadTime = versionInfo.mUploadTime.substring(0, 19);
        }

        mTVUpdateTime.setText(getString(R.string.update_time, versionInfo.mUploadTime));
        // The app name comes from mVersionInfo, set in initTopBar, not from the detail object.
        mTVContentDetail.setText(mVersionInfo.mAppName + "\n" + versionInfo.mDes);

    }

    /**
     * Only the btn_update id triggers any action here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:// 点击下载

                // For type "0x01" with the checked package already installed, a notice carrying
                // DataButler(1) is posted and the screen closes instead of downloading.
                if (mVersionInfo.mAppType.equals("0x01") && UpdateUtil.isInstallOfPackage(this, "com.branoro.ai.airmanager")) {
                    // 进入空气管家界面
                    Notice noticeAirManager = new Notice(2, 5, 75100, (short) 38, new DataButler((byte) 1));
                    postNotice(noticeAirManager);
                    finish();
                    return;
                }

                // A fresh start or a retry after an error needs the type and URL from a successful
                // detail reply.
                if (mVersionInfo.isUnStarted() || mVersionInfo.isError()) {
                    // 获取版本详细信息 下载
                    if (mVersionDetailInfo.mAppType != null && mVersionDetailInfo.mUrl != null) {
                        showProgress();
                        doDownload();
                    } else {
                        showToast(getResources().getString(R.string.get_info_failed));

                    }

                } else if (mVersionInfo.isFinished()) {
                    // A finished download whose package is not installed at mVersion is reset and
                    // restarted; if it is already installed, the click does nothing.
                    if (!UpdateUtil.isInstallOfPackage(this, mPackageName, mVersionInfo.mVersion)) {
                        // With no package name, the installed check cannot be made, so no restart
                        // is sent.
                        if (!TextUtils.isEmpty(mPackageName)) { // 重新开始
                            updateDownload();
                        }
                    }

                }
                break;

        }

    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        // List replies return 2 and detail replies return 0; other ids take the parent's result.
        int result = 2;
        switch (notice.mId) {
            case 73900:// 获取云端版本列表
            case 73909:// 获取云端平板列表
                // Only replies with mStatus 3 are acted on, and for list replies mResult chooses
                // the branch.
                if (notice.mStatus == 3) {
                    if (notice.mResult == 0) {

                        // The type must match the 40 these notices were posted with.
                        if (notice.mType == 40) {
                            // A successful reply with no data is treated like an error: the update
                            // flag is cleared, a toast is shown and the dialog closed.
                            if (notice.mData == null) {
                                MainApplication.setUpdate(false);
                                Toast.makeText(getApplicationContext(), R.string.get_version_error, Toast.LENGTH_SHORT).show();
                                dismissDialog();
                            } else {
                                ArrayList<DataUpdateVersion> arrVersion = (ArrayList<DataUpdateVersion>) notice.mData;

                                // The list is cached on the application under the slot for the
                                // notice that asked for it.
                                if (notice.mId == 73900) {
                                    MainApplication.setVersionInfoRemote(arrVersion);
                                } else {
                                    MainApplication.setVersionInfoRemotePad(arrVersion);
                                }

                                boolean flag = false; // 判断是否有更新
                                // The first entry whose type matches case-insensitively replaces
                                // mVersionInfo and triggers the single detail request; break stops
                                // further requests.
                                for (DataUpdateVersion versionInfo : arrVersion) {
                                    if (versionInfo.mAppType != null
                                            && versionInfo.mAppType.equalsIgnoreCase(mVersionInfo.mAppType)) {
                                        flag = true;
                                        mVersionInfo = versionInfo;

                                        Notice mNotice = new Notice(2, 3, 73901, (short) 40, mVersionInfo);
                                        postNotice(mNotice, 15000L);
                                        break;
                                    }
                                }
                                // No matching entry means there is no update, so only a toast is
                                // shown.
                                if (!flag) {
                                    Toast.makeText(getApplicationContext(), R.string.download_noupdate_version, Toast.LENGTH_SHORT).show();
                                    dismissDialog();
                                }
                            }
                        }
                    } else if (notice.mResult == 40) {
                        MainApplication.setUpdate(false);
                        Toast.makeText(getApplicationContext(), R.string.get_version_error, Toast.LENGTH_SHORT).show();
                        dismissDialog();

                    } else if (notice.mResult == 5 || notice.mResult == 94) { // 网络异常
                        MainApplication.setUpdate(false);
                        Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                        dismissDialog();
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            DataVersionInfo errorInfo = (DataVersionInfo) notice.mData;
                            showToast(getResources().getString(R.string.get_info_failed) + ":" + errorInfo.mErrorMsg);
                        }
                        dismissDialog();
                    } else if (notice.mResult == 42) {
                        showToast(R.string.invalid_version);
                        dismissDialog();
                    } else {
                        // Any other result only closes the dialog.
                        dismissDialog();
                    }
                }
                break;
            case 73901: // 获取云端版本详细信息
                if (notice.mStatus == 3) {
                    if (notice.mResult == 0) {
                        // mFileName becomes the path of an already downloaded APK, or null if
                        // there is none yet, before the button is redrawn.
                        mLinearLayout.setVisibility(View.VISIBLE);
                        mVersionDetailInfo = (DataVersionInfo) notice.mData;
                        initDatas(mVersionDetailInfo);

                        mVersionInfo.mFileName = getApkPath(mVersionDetailInfo.mUrl);

                        initUpdateButton(mVersionInfo, mBtnUpdate);

                    } else if (notice.mResult == 40) {
                        showToast(R.string.get_version_error);

                    } else if (notice.mResult == 5 || notice.mResult == 94) { // 网络异常
                        showToast(R.string.no_network);
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            DataVersionInfo errorInfo = (DataVersionInfo) notice.mData;
                            showToast(getResources().getString(R.string.get_info_failed) + ":" + errorInfo.mErrorMsg);
                        }
                    } else if (notice.mResult == 42) {
                        showToast(R.string.invalid_version);
                    }
                    // Every status-3 detail reply closes the dialog, whatever its result.
                    dismissDialog();
                }
                // The detail notice returns 0 for every status.
                result = 0;
                break;

            default:
                result = super.doDisposeNotice(notice);
                break;
        }
        return result;
    }

    private void doDownload() {

        // The body runs in Runner.run, started with start(); its results reach the UI only through
        // broadcasts and the shared fields.
        new Runner() {
            public void run() {
                String url = mVersionDetailInfo.mUrl;
                String filename = getFileName(url);
                String SDCardRoot = HttpDownLoader.createSDCardDir();
                File apkFile = new File(SDCardRoot + "/" + filename);
                // mFileName is set before the UpdateUtil calls, which read the APK from that path.
                mVersionInfo.mFileName = apkFile.getAbsolutePath();

                // If an APK that is not yet installed is already on disk, no network is used. The
                // file length becomes both total and completed length, and a complete broadcast is
                // sent, so the receiver installs it as after a real download.
                if (UpdateUtil.hasUninstallApkPackage(ActivityVersionDetail.this, mVersionInfo)) {
                    mVersionInfo.mTotalLength = (int) apkFile.length();
                    mVersionInfo.mCompleteLength = mVersionInfo.mTotalLength;
                    mPackageName = UpdateUtil.getApkPackageName(ActivityVersionDetail.this, mVersionInfo);
                    Intent intent2 = new Intent("download.recevice.complete");
                    Bundle bl = new Bundle();
                    bl.putParcelable(INTENT_VERSIONID, mVersionInfo);
                    intent2.putExtra(INTENT_VERSIONID, bl);
                    sendBroadcast(intent2);
                } else {
                    // Otherwise HttpDownLoader fetches the URL, and the package name is read from
                    // the APK once downloadFile returns.
                    HttpDownLoader.downLoadFile(mVersionDetailInfo.mUrl, ActivityVersionDetail.this, mVersionInfo);
                    mPackageName = UpdateUtil.getApkPackageName(ActivityVersionDetail.this, mVersionInfo);
                }

                // A new bundle with the updated version replaces the intent's extra, so a later
                // back or restore reads this state.
                Bundle mBundle = new Bundle();
                mBundle.putParcelable(INTENT_VERSIONID, mVersionInfo);
                getIntent().putExtra(INTENT_VERSIONID, mBundle);
            }
        }.start();

    }


    /**
     * 安装完成后更新界面状态，避免重复下载
     */
    private void updateInfo() {
        // Logs the three values the check below depends on.
        HelperLog.e(TAG, "mVersionInfo.mFileName:" + mVersionInfo.mFileName);
        HelperLog.e(TAG, "mVersionInfo.mVersion:" + mVersionInfo.mVersion);
        HelperLog.e(TAG, "mVersionDetailInfo.mUrl:" + mVersionDetailInfo.mUrl);
        // If the APK verifies as installed at mVersion, the version is marked finished, notice
        // 73905 is posted with it, the button is redrawn and the APK file is deleted.
        if (UpdateUtil.verifyInstallPagckage(ActivityVersionDetail.this, mVersionInfo.mFileName, mVersionInfo.mVersion)) {
            mVersionInfo.updateVersionForFinish(mVersionInfo);
            Notice notice = new Notice(2, 3, 73905, (short) 40, mVersionInfo);
            postNotice(notice, 15000L);
            initUpdateButton(mVersionInfo, mBtnUpdate);

            File file = new File(mVersionInfo.mFileName);
            if (file.exists()) {
                file.delete();
            }
        } else {
            // The fallback runs only when the APK is gone and a package name is known. It scans
            // the installed packages, and a versionCode of at least mVersion counts as installed:
            // 12 against 12 passes, 11 does not.
            File file = new File(mVersionInfo.mFileName);
            if (!file.exists()) {
                if (!TextUtils.isEmpty(mPackageName)) {
                    // 已经安装了 同步本地安装到数据库
                    List<PackageInfo> packageInfos = MainApplication.getApplication().getPackageManager().getInstalledPackages(0);
                    for (int i = 0; i < packageInfos.size(); i++) {
                        PackageInfo pInfo = packageInfos.get(i);
                        if (pInfo.packageName.equals(mPackageName)) {
                            int versionCode = pInfo.versionCode;
                            if (versionCode >= mVersionInfo.mVersion) {
                                mVersionInfo.updateVersionForFinish(mVersionInfo);
                                Notice notice = new Notice(2, 3, 73905, (short) 40, mVersionInfo);
                                postNotice(notice, 15000L);
                                initUpdateButton(mVersionInfo, mBtnUpdate);
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requstCode, int resultCode, Intent intent) {

        switch (requstCode) {
            case INSTALL_COMPLETE: // 安装完成返回
                // RESULT_CANCELED leads to updateInfo, which checks the installed state itself;
                // RESULT_FIRST_USER restarts the download.
                if (resultCode == RESULT_CANCELED) {// 安装完则更新信息的显示状态
                    updateInfo();
                } else if (resultCode == RESULT_FIRST_USER) { // 安装失败
                    updateDownload();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Exceptions are printed and ignored; the field is nulled only after a successful dismiss.
     */
    private void dismissDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * An existing dialog is reused. Back can cancel it, but a touch outside cannot.
     */
    private void showProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(ActivityVersionDetail.this);
                mProgressDialog.setMessage(getResources().getText(R.string.getting_info));
                mProgressDialog.setCancelable(true);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the button on return, e.g. from the installer, since the state may have changed
        // meanwhile.
        if (mVersionInfo != null) {
            initUpdateButton(mVersionInfo, mBtnUpdate);
        }
    }

    /**
     * The parameters shadow the fields of the same names. Unstarted and error show only the
     * button, loading shows only the progress bar, and finished shows the button while filling in
     * the bar values.
     */
    private void initUpdateButton(DataUpdateVersion mVersionInfo, TextView mBtnUpdate) {
        if (mVersionInfo != null) {
            if (mVersionInfo.isUnStarted()) {
                mPblayout.setVisibility(View.GONE);
                mBtnUpdate.setVisibility(View.VISIBLE);
            } else if (mVersionInfo.isFinished()) {
                mPblayout.setVisibility(View.GONE);
                mBtnUpdate.setVisibility(View.VISIBLE);
                mPb.setMax(mVersionInfo.mTotalLength);
                mPb.setProgress(mVersionInfo.mCompleteLength);
            } else if (mVersionInfo.isLoading()) {
                mPblayout.setVisibility(View.VISIBLE);
                mBtnUpdate.setVisibility(View.GONE);
                mPb.setMax(mVersionInfo.mTotalLength);
                mPb.setProgress(mVersionInfo.mCompleteLength);
            } else if (mVersionInfo.isError()) {
                mPblayout.setVisibility(View.GONE);
                mBtnUpdate.setVisibility(View.VISIBLE);
            }

            String status = getDownloadStatusText(ActivityVersionDetail.this, mVersionInfo);
            // For type "0x01" without plugin 1 installed, the status text is replaced by a fixed
            // label.
            if (mVersionInfo.mAppType.equals("0x01") && !isPluginInstalled(this, (byte) 1)) {
                status = getString(R.string.airm_btn_string);
            }
            mBtnUpdate.setText(status);
        }
    }

    private void updateDownload() {
        // The lengths are zeroed before redrawing, so the progress starts over.
        mVersionInfo.mCompleteLength = 0;
        mVersionInfo.mTotalLength = 0;
        initUpdateButton(mVersionInfo, mBtnUpdate);
        // This action is not among those the receiver here registers for, so this screen does not
        // handle it.
        Intent intent2 = new Intent("download.recevice.update.card");
        Bundle bl = new Bundle();
        bl.putParcelable(INTENT_VERSIONID, mVersionInfo);
        intent2.putExtra(INTENT_VERSIONID, bl);
        sendBroadcast(intent2);

    }

    /**
     * Returns true only when the file exists and the installer activity was started with
     * requestCode. A null path or a missing file shows a toast and returns false.
     */
    public static boolean install(Activity act, String path, String appType, int requestCode) {
        boolean flag = false;
        if (path == null) {
            Toast.makeText(act, R.string.no_apk, Toast.LENGTH_SHORT).show();
        } else if (path != null) {
            File apkFile = new File(path);
            if (apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra(INTENT_VERSIONID, appType);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                act.startActivityForResult(intent, requestCode);
                flag = true;
            } else {
                Toast.makeText(act, R.string.no_apk, Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }

    /**
     * Asks for up to two running tasks and compares the top activity of the first with act's class
     * name; a null top activity gives false.
     */
    public static boolean isVisableForActivity(Activity act) {
        // 返回最多2个元素的正在运行的Task列表
        ActivityManager mActivityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> listOfRunningTasks = mActivityManager.getRunningTasks(2);

        // topActivity指的是该task中最顶层的activity
        ComponentName runningActivity = listOfRunningTasks.get(0).topActivity;
        if (runningActivity == null) {
            return false;
        }

        if (act.getClass().getName().equals(runningActivity.getClassName())) {
            return true;
        } else {
            return false;
        }
    }

    public static String getFileName(String url) {
        String fileName = null;
        String[] arr_part = url.split("/");
        if (arr_part.length > 0) {
            fileName = arr_part[arr_part.length - 1];
        }
        return fileName;
    }

    /**
     * A version of zero or less takes priority over the download states, but installed overrides
     * everything, even when there is no version.
     */
    public static String getDownloadStatusText(Context act, DataUpdateVersion mVersionInfo) {
        String value = act.getString(R.string.update_immediately);
        if (mVersionInfo.mVersion <= 0) {
            value = act.getString(R.string.download_noupdate_version);
        } else if (mVersionInfo.isUnStarted()) {
            value = act.getString(R.string.update_immediately);
        } else if (mVersionInfo.isFinished()) {
            value = act.getString(R.string.click_install);
        } else if (mVersionInfo.isLoading()) {
            value = HttpDownLoader.convertToProgress(mVersionInfo.mCompleteLength, mVersionInfo.mTotalLength);
        } else if (mVersionInfo.isError()) {
            value = act.getString(R.string.download_fail);
        }
        if (mVersionInfo.isInstalled()) {
            value = act.getString(R.string.installed);
        }
        return value;
    }

    /**
     * Same mapping without the version check; it returns "" when no state matches and the app is
     * not installed.
     */
    public static String getDownloadStatusTextForPlugin(Context act, DataUpdateVersion mVersionInfo, boolean isInstalled) {
        String value = "";
        if (mVersionInfo.isUnStarted()) {
            value = act.getString(R.string.download_text);
        } else if (mVersionInfo.isFinished()) {
            value = act.getString(R.string.click_install);
        } else if (mVersionInfo.isLoading()) {
            value = HttpDownLoader.convertToProgress(mVersionInfo.mCompleteLength, mVersionInfo.mTotalLength);
        } else if (mVersionInfo.isError()) {
            value = act.getString(R.string.download_fail);
        }
        if (mVersionInfo.isInstalled()) {
            value = act.getString(R.string.installed);
        }
        return value;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every broadcast must carry the version bundle under INTENT_VERSIONID.
            Bundle bundle = intent.getBundleExtra(INTENT_VERSIONID);
            DataUpdateVersion versionInfo = (DataUpdateVersion) bundle.getParcelable(INTENT_VERSIONID);
            // Events for other app types change nothing except closing the dialog below.
            if (mVersionInfo.mAppType.equalsIgnoreCase(versionInfo.mAppType)) {
                mVersionInfo.save(versionInfo);
                if ("download.recevice.complete".equals(action)) {
                    // The installer starts only while this activity is on top; if install() fails,
                    // the download is reset and restarted.
                    if (isVisableForActivity(ActivityVersionDetail.this)) {
                        if (!install(ActivityVersionDetail.this, versionInfo.mFileName, versionInfo.mAppType, INSTALL_COMPLETE)) {
                            updateDownload();
                        }
                    }

                } else if ("download.recevice.error".equals(action)) {
                    showToast(R.string.download_fail);
                } else if ("download.recevice.sdcard.unmounted".equals(action)) {
                    showToast(R.string.download_fail_sdcard_unmounted);

                }

                // The button is redrawn from the merged state after every event for this app type.
                initUpdateButton(mVersionInfo, mBtnUpdate);
            }
            // Any broadcast closes the dialog, whatever its app type.
            dismissDialog();
        }
    };
}
