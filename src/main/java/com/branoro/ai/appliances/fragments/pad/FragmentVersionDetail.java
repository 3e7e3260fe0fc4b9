/*
 * Shows the update details for one app version on a pad screen and drives the download-and-install
 * flow for it. onCreate reads the version and panel flag from the arguments, registers a receiver
 * for download broadcasts and posts a notice. That notice is a list request when no version number
 * is known, or a detail request otherwise. handleNotice picks the list entry whose app type
 * matches, chains the detail request, then fills the views and button state. The fields
 * versionInfo and detailInfo are shared by the views, the button-label logic and the install path,
 * and DetailHandler message 0 launches the package installer, whose result onActivityResult
 * handles.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.models.TypeManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.AppNameResolver;
import com.branoro.ai.appliances.utilitys.AppUtils;
import com.branoro.ai.appliances.utilitys.ApkInstallHelper;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FragmentVersionDetail extends FragmentPadMaster {
    public static final String LEFT_KEY = "left";
    public static final String VERSION_INFO_KEY = "versionInfo";
    public static final String BUNDLE_KEY = "bundle";
    /**
     * Request code passed to installApk by DetailHandler; onActivityResult only reacts to results
     * carrying this code.
     */
    public static final int REQUEST_CODE_INSTALL = 9999;
    private TextView appNameText;
    private LinearLayout mainView;
    private TextView versionText;
    private TextView sizeText;
    private TextView updateTimeText;
    private TextView contentDetailText;
    Button updateButton;
    private View progressLayout;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    /**
     * Starts as an empty instance so reads before the arguments or a list response arrive have an
     * object; onCreate and the 73900 response branch replace it.
     */
    DataUpdateVersion versionInfo = new DataUpdateVersion();
    /**
     * Holds the detail from the last successful 73901 response; its mUrl decides where a
     * downloaded APK is looked for.
     */
    DataVersionInfo detailInfo = new DataVersionInfo();
    /**
     * Set from the arguments; when true, bindViews gives the container a blue background and no
     * padding.
     */
    private boolean isLeftPanel = false;
    private View.OnClickListener clickListener = new ButtonClickListener(this);
    BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    /**
     * Created per fragment; it keeps only a weak reference, so a pending message cannot keep a
     * destroyed fragment reachable.
     */
    DetailHandler handler = new DetailHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argumentsBundle = getArguments();
        if (null != argumentsBundle) {
            isLeftPanel = argumentsBundle.getBoolean(LEFT_KEY);
            // Replaces the default instance with the parcel passed by the caller under
            // VERSION_INFO_KEY.
            versionInfo = (DataUpdateVersion) argumentsBundle.getParcelable(VERSION_INFO_KEY);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("download.recevice.complete");
        filter.addAction("download.recevice.progress");
        filter.addAction("download.recevice.error");
        filter.addAction("download.recevice.sdcard.unmounted");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(downloadReceiver, filter);
        }

        // A version of zero or less means no concrete version is known yet, so the list is fetched
        // first and the detail request is chained from handleNotice.
        if (versionInfo.mVersion <= 0) {
            // request the version list first
            postNotice(new Notice(2, 3, 73900, (short) 40, null),
                    15000L);
        } else {
            // request the details of the given version
            postNotice(new Notice(2, 3, 73901, (short) 40, versionInfo),
                    15000L);
        }
        // The dialog stays up until a response branch calls dismissProgress.
        showProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both use the hosting activity.
        getActivity().unregisterReceiver(downloadReceiver);
        dismissProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View viewMain =
                inflater.inflate(R.layout.fragment_pad_version_detail, container, false);

        bindViews(viewMain);

        return viewMain;
    }

    private void bindViews(View view) {
        LinearLayout mainContainer = (LinearLayout) view.findViewById(R.id.main_container);
        // The left-panel variant drops the layout padding and uses the blue background.
        if (isLeftPanel) {
            mainContainer.setBackgroundColor(getResources().getColor(R.color.blue_background));
            mainContainer.setPadding(0, 0, 0, 0);
        }
        mainView = (LinearLayout) view.findViewById(R.id.view);
        versionText = (TextView) view.findViewById(R.id.version);
        sizeText = (TextView) view.findViewById(R.id.size);
        updateTimeText = (TextView) view.findViewById(R.id.update_time);
        contentDetailText = (TextView) view.findViewById(R.id.content_detail);
        updateButton = (Button) view.findViewById(R.id.btn_update);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        progressLayout = view.findViewById(R.id.pblayout);
        appNameText = (TextView) view.findViewById(R.id.app_name_detail);
        updateButton.setOnClickListener(clickListener);
        appNameText.setOnClickListener(clickListener);

        // When no name came with the version, the name is resolved from the type and stored back,
        // so showVersionInfo can later read it from the field.
        if (versionInfo.mAppName != null) {
            appNameText.setText(versionInfo.mAppName);
        } else {
            versionInfo.mAppName = getTypeName(versionInfo.mAppType);
            appNameText.setText(versionInfo.mAppName);
        }
        // Must run after the view fields above are assigned, since updateButtonState writes to
        // progressLayout and progressBar.
        updateButtonState(versionInfo, updateButton);
    }

    /**
     * Joins the download directory with the last URL segment and returns the absolute path only if
     * that file exists. For example, a URL ending in "/pkg/app.apk" gives root + "/app.apk". A
     * null URL or a missing file gives null, which installApk later reports with the no_apk toast.
     */
    private String getDownloadedFilePath(String fileUrl) {
        if (null != fileUrl) {
            String filename = getFileName(fileUrl);
            String root = AppUtils.getDownloadDir();                       //下载
            File file = new File(root + "/" + filename);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    private String getTypeName(String appType) {
        String typeName;
        // The type "0x00" (any letter case) maps to a fixed string resource; other types try
        // TypeManager first and fall back to AppNameResolver when it yields null or an empty
        // string.
        if ("0x00".equalsIgnoreCase(appType)) {
            typeName = getString(R.string.midea_main);
        } else {
            typeName = TypeManager.getTypeName(appType);

            if (typeName == null || TextUtils.isEmpty(typeName)) {
                typeName = AppNameResolver.getName(getActivity(), appType);
            }
        }

        return typeName;
    }

    private void showVersionInfo(DataVersionInfo versionInfo) {
        versionText.setText(getString(R.string.version, versionInfo.mVersionName));
        // mSize is parsed as a float; if it is null or not numeric, the exception is printed and
        // the size text keeps its previous content.
        try {
            sizeText.setText(getString(R.string.size, AppUtils.formatSize(Float.parseFloat(versionInfo.mSize))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps only the first 19 characters of the upload time, so a 23-character value is cut to
        // 19 and shorter ones are shown unchanged.
        if (versionInfo.mUploadTime != null && versionInfo.mUploadTime.length() > 19) {
            versionInfo.mUploadTime = versionInfo.mUploadTime.substring(0, 19);
        }
        updateTimeText.setText(getString(R.string.update_time, versionInfo.mUploadTime));
        // Reads the app name from the field, not the parameter, because the parameter shadows the
        // field and the detail object carries no name used here.
        contentDetailText.setText(this.versionInfo.mAppName+ "\n" + versionInfo.mDes);
        appNameText.setText(this.versionInfo.mAppName);
    }

    @Override
    protected int handleNotice(Notice notice) {
        // Handles the list response (73900) and the detail response (73901); any other id goes to
        // the superclass. Only notices whose status is 3 are acted on.
        int id = notice.mId;
        switch (id) {
            case 73900: {
                if (notice.mStatus != 3) {
                    return 2;
                }

                HelperLog.info("GetVersionList", "View receive notice from Remote:" + notice);
                // Result 0 with type 40 is the success path; results 40, 5 and 94 show a toast and
                // close the dialog, and any other result leaves the dialog showing.
                int result = notice.mResult;
                if (result == 0) {
                    if (notice.mType == 40) {
                        if (notice.mData != null) {
                            ArrayList<DataUpdateVersion> versionList = (ArrayList<DataUpdateVersion>) notice.mData;
                            // The whole list is stored application-wide before it is searched.
                            MainApplication.setVersionList(versionList);
                            boolean findVersion = false;
                            // Takes the first entry whose type matches, ignoring case, replaces
                            // versionInfo with it and requests its detail; the dialog stays open
                            // because another response is pending.
                            for (DataUpdateVersion versions : versionList) {
                                if (null != versions.mAppType && versions.mAppType.equalsIgnoreCase(versionInfo.mAppType)) {
                                    versionInfo = versions;
                                    postNotice(new Notice(2, 3, 73901, (short) 40, versionInfo),
                                            15000L);
                                    findVersion = true;
                                    break;
                                }
                            }
                            // No entry matched, so nothing more is requested and the dialog is
                            // closed here.
                            if (!findVersion) {
                                showToast(R.string.download_noupdate_version);
                                dismissProgress();
                            }
                        } else {
                            // A successful result without data marks the list as not loaded.
                            MainApplication.setVersionListLoaded(false);
                            showToast(2131493449);
                            dismissProgress();
                        }
                    }
                } else {
                    if (result == 40) {
                        MainApplication.setVersionListLoaded(false);
                        showToast(2131493449);
                        dismissProgress();
                    } else if (result == 5 || result == 94) {
                        MainApplication.setVersionListLoaded(false);
                        showToast(2131493451);
                        dismissProgress();
                    }
                }
            }
            // Every path of the list case returns 2, including notices whose status is not 3.
            return 2;
            case 73901: {
                if (notice.mStatus != 3) {
                    return 0;
                }

                int result = notice.mResult;
                if (result == 0) {
                    // The detail area is only made visible after a successful detail response.
                    mainView.setVisibility(View.VISIBLE);
                    detailInfo = (DataVersionInfo) notice.mData;
                    showVersionInfo(detailInfo);
                    // Looks for an APK already downloaded for this URL so the button can reflect
                    // it; mFileName becomes null when none exists.
                    versionInfo.mFileName = getDownloadedFilePath(detailInfo.mUrl);
                    updateButtonState(versionInfo, updateButton);
                    dismissProgress();
                } else if (result == 5 || result == 94) {
                    showToast(2131493451);
                } else if (result == 40) {
                    showToast(2131493449);
                } else if (result == -1) {
                    // A -1 result only produces a toast when error data is attached, and that
                    // toast appends the server's error message.
                    if (notice.mData != null) {
                        DataVersionInfo errorInfo = (DataVersionInfo) notice.mData;
                        showToastText(getResources().getString(R.string.get_info_failed) + ":" + errorInfo.mErrorMsg);
                    }
                } else if (result == 42) {
                    showToast(2131493450);
                }
                dismissProgress();
            }
            return 0;
            default:
                return super.handleNotice(notice);
        }
    }

    final void loadVersionList() {
        new LoadVersionListTask(this).start();
    }

    /**
     * Asks ApkInstallHelper whether the APK at mFileName is installed at mVersion. Only when it is
     * does the code mark the version finished, post notice 73905 with a 15-second timeout and
     * refresh the button.
     */
    private void checkInstalledVersion() {
        HelperLog.error("ActivityVersionDetail", "mVersionInfo.mFileName:" + versionInfo.mFileName);
        HelperLog.error("ActivityVersionDetail", "mVersionInfo.mVersion:" + versionInfo.mVersion);
        HelperLog.error("ActivityVersionDetail", "mVersionDetailInfo.mUrl:" + detailInfo.mUrl);
        boolean checkValid = ApkInstallHelper.isInstalled(getActivity(), versionInfo.mFileName, versionInfo.mVersion);
        if (checkValid) {
            versionInfo.updateVersionForFinish(versionInfo);
            Notice notice = new Notice(2, 3,
                    73905,
                    (short) 40,
                    versionInfo);
            postNotice(notice, 15 * 1000L);
            updateButtonState(versionInfo, updateButton);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HelperLog.error("ActivityVersionDetail", "onActivityResult:" + resultCode);

        // Only the install request code is handled. A canceled result rechecks the installed
        // version, and RESULT_FIRST_USER resets progress and broadcasts the card update. Other
        // result codes do nothing.
        switch (requestCode) {
            case REQUEST_CODE_INSTALL: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    checkInstalledVersion();
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    sendUpdateCard();
                }
            }
            break;
        }
    }

    /**
     * Exceptions are swallowed so a dismiss during teardown cannot crash. The reference is cleared
     * only when the dialog was showing, so a hidden dialog is kept and reused by showProgress.
     */
    final void dismissProgress() {
        try {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the dialog lazily and reuses it. It can be cancelled with back but not by touching
     * outside it.
     */
    final void showProgress() {
        try {
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getText(R.string.getting_info));
                progressDialog.setCancelable(true);
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The parameters shadow the fields of the same name. Loading is the only state that shows the
     * progress bar and hides the button. Finished also sets the bar's max and progress, though its
     * layout stays hidden. The label always comes from getStatusText, whatever the state.
     */
    void updateButtonState(DataUpdateVersion versionInfo, TextView updateButton) {
        if (versionInfo != null) {
            if (versionInfo.isUnStarted()) {
                progressLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
            } else if (versionInfo.isFinished()) {
                progressLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                progressBar.setMax(versionInfo.mTotalLength);
                progressBar.setProgress(versionInfo.mCompleteLength);
            } else if (versionInfo.isLoading()) {
                progressLayout.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                progressBar.setMax(versionInfo.mTotalLength);
                progressBar.setProgress(versionInfo.mCompleteLength);
            } else if (versionInfo.isError()) {
                progressLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
            }
            updateButton.setText(getStatusText(getActivity(), versionInfo));
        }
    }

    /**
     * Zeroes both lengths before refreshing the button, then broadcasts the version parcel in a
     * Bundle that is stored under VERSION_INFO_KEY and sent as an extra under the same key.
     */
    final void sendUpdateCard() {
        versionInfo.mCompleteLength = 0;
        versionInfo.mTotalLength = 0;
        updateButtonState(versionInfo, updateButton);
        Intent intent = new Intent("download.recevice.update.card");
        Bundle bundle = new Bundle();
        bundle.putParcelable(FragmentVersionDetail.VERSION_INFO_KEY, versionInfo);
        intent.putExtra(FragmentVersionDetail.VERSION_INFO_KEY, bundle);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Returns true only when the file exists and the installer is launched with the APK MIME type;
     * its result returns to the activity under requestCode. A null path or a missing file shows
     * the no_apk toast and returns false. The app type travels as an extra under VERSION_INFO_KEY.
     */
    public static boolean installApk(Activity activity,
                                     String filePath,
                                     String appType,
                                     int requestCode) {
        boolean result = false;

        if (filePath == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_apk, Toast.LENGTH_SHORT).show();
        } else if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra(VERSION_INFO_KEY, appType);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                activity.startActivityForResult(intent, requestCode);
                result = true;
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.no_apk, Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.apk" gives "c.apk". Because String.split
     * drops trailing empty strings, "a/b/" gives "b". The URL must not be null;
     * getDownloadedFilePath checks this before calling.
     */
    public static String getFileName(String url) {
        String[] datas = url.split("/");
        if (datas.length > 0) {
            return datas[datas.length - 1];
        }
        return null;
    }

    /**
     * The default label is update_immediately when no state matches. A version of zero or less
     * takes priority over the download state, but an installed version overrides every other
     * label.
     */
    public static String getStatusText(Context context,
                                       DataUpdateVersion version) {
        String text = context.getString(R.string.update_immediately);

        if (version.mVersion <= 0) {
            text = context.getString(R.string.download_noupdate_version);
        } else if (version.isUnStarted()) {
            text = context.getString(R.string.update_immediately);
        } else if (version.isFinished()) {
            text = context.getString(R.string.click_install);
        } else if (version.isLoading()) {
            // While loading, the label is the formatted progress built from the completed and
            // total lengths.
            text = AppUtils.formatProgress(version.mCompleteLength, version.mTotalLength);
        } else if (version.isError()) {
            text = context.getString(R.string.download_fail);
        }

        if (version.isInstalled()) {
            text = context.getString(R.string.installed);
        }

        return text;
    }

    /**
     * Follows the same state order as getStatusText, but starts from an empty string, uses
     * download_text for the unstarted state and checks neither the version number nor the
     * installed flag.
     */
    public static String getButtonText(Context context,
                                       DataUpdateVersion versionInfo,
                                       boolean type) {
        String result = "";
        if (versionInfo.isUnStarted()) {
            result = context.getString(R.string.download_text);
        } else if (versionInfo.isFinished()) {
            result = context.getString(R.string.click_install);
        } else if (versionInfo.isLoading()) {
            result = AppUtils.formatProgress(versionInfo.mCompleteLength, versionInfo.mTotalLength);
        } else if (versionInfo.isError()) {
            result = context.getString(R.string.download_fail);
        }
        return result;
    }

    /**
     * Uses the application context so the toast does not hold on to the activity.
     */
    public void showToast(int resid) {
        Toast.makeText(getActivity().getApplicationContext(), resid, Toast.LENGTH_SHORT).show();
    }

    public void showToastText(String text) {
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    static class DetailHandler extends Handler {
        WeakReference<FragmentVersionDetail> detailRef;
        DetailHandler(FragmentVersionDetail versionDetail) {
            detailRef = new WeakReference<FragmentVersionDetail>(versionDetail);
        }

        @Override
        public void handleMessage(final Message msg) {
            // If the fragment has already been collected, the message is dropped.
            final FragmentVersionDetail detail = detailRef.get();
            if (null == detail) {
                return;
            }

            switch (msg.what) {
                case 0: {
                    // Message 0 tries to install the file found earlier. On failure sendUpdateCard
                    // resets progress and broadcasts. On success the button is refreshed and the
                    // same card-update intent is sent without resetting the lengths.
                    boolean result = installApk(detail.getActivity(), detail.versionInfo.mFileName, detail.versionInfo.mAppType, REQUEST_CODE_INSTALL);
                    if (!result) {
                        detail.sendUpdateCard();
                    } else {
                        detail.updateButtonState(detail.versionInfo, detail.updateButton);
                        Intent intent = new Intent("download.recevice.update.card");
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(FragmentVersionDetail.VERSION_INFO_KEY, detail.versionInfo);
                        intent.putExtra(FragmentVersionDetail.VERSION_INFO_KEY, bundle);
                        detail.getActivity().sendBroadcast(intent);
                    }
                    // The dialog is closed whether or not the installer was launched.
                    detail.dismissProgress();
                }
                break;
                default:
                    break;
            }
        }
    }
}
