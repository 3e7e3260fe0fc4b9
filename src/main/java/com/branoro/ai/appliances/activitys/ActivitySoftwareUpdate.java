/*
 * Shows which installed app types have a newer version available, and lets the user open a
 * version's details, request a download or install a finished download. When started with the
 * update extra it posts notice 73904 and shows a spinner. handleNotice then chains to list
 * requests 73900 and 73909, stores their results in MainApplication and rebuilds the list through
 * collectUpdates. Without the extra, the list is built at once from the versions MainApplication
 * already holds. Rows are cached by app type in mVersionCache so onActivityResult can refresh a
 * single row's status text when the detail screen or an install returns.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.models.TypeManager;
import com.branoro.ai.appliances.utilitys.AnalyticsTracker;
import com.branoro.ai.appliances.utilitys.ApkInstallHelper;
import com.branoro.ai.appliances.utilitys.download.DownloadController;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySoftwareUpdate
        extends ActivityInside implements View.OnClickListener {
    /**
     * Request code for the detail screen; onActivityResult treats every other request code as an
     * install result.
     */
    public static final int REQUEST_VERSION_DETAIL = 1234;
    public static final String EXTRA_UPDATE = "update";
    private final String TAG = "ActivitySoftwareUpdate";
    private TopBar mTopBar;
    private LinearLayout mNoUpdateVersionLayout;
    private LinearLayout mContainer;
    private Button mConfirm;
    private ScrollView mListLayout;
    /**
     * Replaced wholesale by collectUpdates, so it can become null when MainApplication lacks
     * either version list.
     */
    private ArrayList<DataUpdateVersion> mDataUpdateVersions = new ArrayList<DataUpdateVersion>();
    /**
     * Keyed by mAppType, so a later row with the same type replaces an earlier one; entries are
     * overwritten, not cleared, when the list is rebuilt.
     */
    public HashMap<String, View> mVersionCache = new HashMap<String, View>();

    /**
     * Created as a field initializer so it already exists when onCreate registers it and onDestroy
     * unregisters it.
     */
    BroadcastReceiver receiver = new DownloadReceiver(this);

    private ProgressDialog mProgressDialog;
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_update);
        String title = this.getResources().getString(R.string.software_update);
        setupTopBar(title, this);
        mNoUpdateVersionLayout = (LinearLayout) findViewById(R.id.no_update);
        mConfirm = (Button) findViewById(R.id.confirm);
        mConfirm.setOnClickListener(this);
        mListLayout = (ScrollView) findViewById(R.id.lvSoftware);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        Intent intent = getIntent();
        boolean isUpdate = intent.getBooleanExtra(EXTRA_UPDATE, false);
        // Update path: nothing is listed until the 73904 reply and the two list replies arrive in
        // handleNotice, which also dismisses the spinner.
        if (isUpdate) {
            Notice updateNotice = new Notice(2, 3, 73904, (short) 40, "0x00");
            postNotice(updateNotice, 15 * 1000);
            showProgress();
        } else {
            refreshVersionList();
        }
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download.recevice.complete");
        intentFilter.addAction("download.recevice.progress");
        intentFilter.addAction("download.recevice.error");
        intentFilter.addAction("download.recevice.sdcard.unmounted");
        // From Android 13 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps these custom download actions limited to broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the detail screen or an installer
        // closes.
        DownloadController.getInstance().refresh();
    }

    /**
     * Rows carry two tags with different meanings: on the detail and update buttons, tag_view is
     * the row layout, while on the row itself tag_view is the UpdateItemHolder. onClick and
     * onActivityResult rely on reaching the holder through the row.
     */
    private void fillVersionList() {
        // update item view
        mContainer.removeAllViews();
        for (DataUpdateVersion data : mDataUpdateVersions) {
            View layout = mLayoutInflater.inflate(R.layout.update_window_layout, null);
            UpdateItemHolder holder = new UpdateItemHolder();
            holder.title = (TextView) layout.findViewById(R.id.update_title);
            holder.detail = (TextView) layout.findViewById(R.id.check_detail);
            holder.updateNow = (TextView) layout.findViewById(R.id.update_immediately);

            holder.title.setText(getString(R.string.upgrade_name, data.mAppName));
            holder.updateNow.setText(ActivityVersionDetail.getDownloadStatusText(this, data));

            holder.detail.setOnClickListener(this);
            holder.updateNow.setOnClickListener(this);

            holder.detail.setTag(R.id.tag_data, data);
            holder.detail.setTag(R.id.tag_view, layout);

            holder.updateNow.setTag(R.id.tag_data, data);
            holder.updateNow.setTag(R.id.tag_view, layout);
            layout.setTag(R.id.tag_data, data);
            layout.setTag(R.id.tag_view, holder);
            mContainer.addView(layout);
            // Registered after the row is added so onActivityResult can find it by app type.
            mVersionCache.put(data.mAppType, layout);
            // A transparent spacer of common_list_margin_t height follows every row, including the
            // last one.
            View divier = new View(this);
            divier.setBackgroundColor(0x00000000);
            divier.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.common_list_margin_t)));
            mContainer.addView(divier);
        }
    }

    /**
     * Also publishes whether any update exists through MainApplication.setHasUpdate. Both null and
     * empty results show the no-update layout and hide the list.
     */
    private void refreshVersionList() {
        mDataUpdateVersions = collectUpdates();
        if (mDataUpdateVersions == null || mDataUpdateVersions.size() == 0) {
            MainApplication.setHasUpdate(Boolean.valueOf(false));
            mNoUpdateVersionLayout.setVisibility(View.VISIBLE);
            mListLayout.setVisibility(View.GONE);
        } else {
            MainApplication.setHasUpdate(Boolean.valueOf(true));
            mNoUpdateVersionLayout.setVisibility(View.GONE);
            mListLayout.setVisibility(View.VISIBLE);
            fillVersionList();
        }
    }

    /**
     * The activity itself is passed as the listener, so top bar button clicks arrive in onClick
     * next to the confirm button.
     */
    private void setupTopBar(String title, View.OnClickListener listener) {
        if (mTopBar == null) {
            mTopBar = (TopBar) findViewById(R.id.top_bar);
        }

        if (mTopBar != null) {
            mTopBar.setTextColor(getResources().getColor(R.color.all_pruple));
            mTopBar.setTitle(title);
            mTopBar.setButtonClickListener(listener);
            mTopBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a showing dialog is dismissed and dropped. A dialog that exists but is hidden is kept
     * and reused by showProgress. Exceptions from dismissing, for example after the window is
     * gone, are only printed.
     */
    final void dismissProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing dialog when present. The back key can cancel it, but touching outside
     * cannot.
     */
    private void showProgress() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(getResources().getText(R.string.getting_info));
                mProgressDialog.setCancelable(true);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no download broadcast arrives after the caches below have been
        // cleared and nulled.
        unregisterReceiver(receiver);
        dismissProgress();
        mVersionCache.clear();
        mVersionCache = null;
        if (mDataUpdateVersions != null) {
            mDataUpdateVersions.clear();
        }
        mDataUpdateVersions = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
            case R.id.left_button:
                this.finish();
                break;
            case R.id.check_detail:
                AnalyticsTracker.onEvent(this, "swupd_detail_click");
                // The DataUpdateVersion was attached to this button in fillVersionList.
                final DataUpdateVersion vars = (DataUpdateVersion) v.getTag(R.id.tag_data);
                Intent intent = new Intent(this, ActivityVersionDetail.class);
                Bundle bundle = new Bundle();
                // The detail screen receives both the parcelable and its app type inside a nested
                // bundle under "versionInfo"; onActivityResult reads the same keys back to locate
                // the cached row.
                bundle.putParcelable("versionInfo", vars);
                bundle.putString("appType", vars.mAppType);
                intent.putExtra("versionInfo", bundle);
                startActivityForResult(intent, REQUEST_VERSION_DETAIL);
                break;
            case R.id.update_immediately:
                AnalyticsTracker.onEvent(this, "swupd_now_update_click");
                final DataUpdateVersion _data = (DataUpdateVersion) v.getTag(R.id.tag_data);
                final View ol = (View) v.getTag(R.id.tag_view);
                // State order matters: an installed item does nothing, an unstarted or failed item
                // requests 73901 with its data behind the spinner, and a finished one is
                // installed. Any other state is ignored.
                if (_data.isInstalled()) {
                    // nothing to do
                } else if (_data.isUnStarted() || _data.isError()) {
                    showProgress();
                    Notice listNotice = new Notice(2, 3, 73901, (short) 40, _data);
                    postNotice(listNotice, 15 * 1000);
                } else if (_data.isFinished()) {
                    AnalyticsTracker.onEvent(this, "sw_update_success");
                    // The app type converted by Util.appTypeToInt is passed along, which is how
                    // the install result reaches the default branch of onActivityResult.
                    boolean isInstalled = ActivityVersionDetail.install(this, _data.mFileName, _data.mAppType, Util.appTypeToInt(_data.mAppType));
                    if (!isInstalled) {
                        // On a failed install the lengths are zeroed, and the row text is
                        // recomputed from the data so the item no longer shows as finished.
                        resetProgress(_data);
                        UpdateItemHolder holder = (UpdateItemHolder) ol.getTag(R.id.tag_view);
                        holder.updateNow.setText(ActivityVersionDetail.getDownloadStatusText(this, _data));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 when this class consumed the notice, otherwise whatever the parent returns. Notice
     * 73904 leaves result at 2.
     */
    @Override
    protected int handleNotice(Notice notice) {
        int result = 2;
        switch (notice.mId) {
            // Both list replies share this handling. 73900 stores its list with setVersionList,
            // 73909 with setExtraVersionList, and either then rebuilds the rows.
            case 73900:
            case 73909:
                if (notice.mStatus == 3) {
                    HelperLog.log(TAG, "GetVersionList: View receive notice from Remote:" + notice);
                    if (notice.mResult == 0) {
                        // Only type 40 with an ArrayList payload is stored. The element type is
                        // not checked, so the cast is unchecked.
                        if (notice.mType == 40 && notice.mData != null && notice.mData instanceof ArrayList<?>) {
                            ArrayList<DataUpdateVersion> versions = (ArrayList<DataUpdateVersion>) notice.mData;
                            if (notice.mId == 73900) {
                                MainApplication.setVersionList(versions);
                            } else {
                                MainApplication.setExtraVersionList(versions);
                            }
                            refreshVersionList();
                        }
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getApplicationContext(), R.string.cant_connet_remote_service, Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == 5 ||
                            notice.mResult == 94) {
                        Toast.makeText(getApplicationContext(), R.string.not_work, Toast.LENGTH_SHORT).show();
                    } else if (notice.mResult == 42) {
                        showToast(R.string.refresh_too_fraquear);
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            // For result -1 the payload is expected to be a DataVersionInfo whose
                            // mErrorMsg is appended to the toast.
                            DataVersionInfo versionInfo = (DataVersionInfo) notice.mData;
                            showToast(getResources().getString(R.string.get_info_failed) + ":" +
                                    versionInfo.mErrorMsg);
                        }
                    }
                    // Runs after any status-3 reply for either list, so whichever of the two
                    // requests answers first hides the spinner.
                    dismissProgress();
                    result = 0;
                    break;
                }
                // other states go to the default handling
            default:
                result = super.handleNotice(notice);
                break;
            // Download requests from onClick come back as 73901. On success the spinner stays up
            // while the payload goes to startUpdate; every other result dismisses it. A notice
            // with any other status is still consumed with result 0.
            case 73901:
            case 73908:
                if (notice.mStatus == 3) {
                    switch (notice.mResult) {
                        case -1:
                            dismissProgress();
                            if (notice.mData != null) {
                                DataVersionInfo versionInfo = (DataVersionInfo) notice.mData;
                                showToast(getResources().getString(R.string.get_info_failed) + ":" +
                                        versionInfo.mErrorMsg);
                            }
                            break;
                        case 0:
                            startUpdate((DataVersionInfo) notice.mData);
                            break;
                        case 5:
                        case 94:
                            dismissProgress();
                            showToast(R.string.not_work);
                            break;
                        case 40:
                            dismissProgress();
                            showToast(R.string.cant_connet_remote_service);
                            break;
                        case 42:
                            dismissProgress();
                            showToast(R.string.refresh_too_fraquear);
                            break;
                        default:
                            dismissProgress();
                            break;
                    }
                }
                result = 0;
                break;
            // On success both list requests are posted with the same 15-second value as the other
            // notices. On failure the spinner is hidden and the list is rebuilt from whatever
            // MainApplication already holds.
            case 73904:
                if (notice.mStatus == 3) {
                    switch (notice.mResult) {
                        case 0:
                            // request both version lists
                            Notice listNotice = new Notice(2, 3, 73900, (short) 40, null);
                            postNotice(listNotice, 15 * 1000);
                            Notice otherListNotice = new Notice(2, 3, 73909, (short) 40, null);
                            postNotice(otherListNotice, 15 * 1000);
                            break;
                        default:
                            dismissProgress();
                            refreshVersionList();
                            break;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Hands the success payload to a VersionUpdateTask tied to this activity and starts it.
     */
    private void startUpdate(DataVersionInfo dataVersionInfo) {
        VersionUpdateTask updateVersion = new VersionUpdateTask(this, dataVersionInfo);
        updateVersion.execute();
    }

    /**
     * Returns the display name for an app type.
     */
    private String getAppName(String appType) {
        // Type "0x00" uses a fixed string resource; every other type is named through TypeManager.
        return "0x00".equalsIgnoreCase(appType) ? getString(R.string.midea_main)
                : TypeManager.getTypeName(appType);
    }

    /**
     * collect all updated product
     */
    private ArrayList<DataUpdateVersion> collectUpdates() {
        //get current version
        if (MainApplication.getLatestVersions() == null || MainApplication.getInstalledVersions() == null) {
            if (MainApplication.getInstalledVersions() == null) {
            }
            return null;
        }
        ArrayList<DataUpdateVersion> updates = new ArrayList<DataUpdateVersion>();
        // List sizes are read once, when each loop starts.
        for (int i = 0, asize = MainApplication.getInstalledVersions().size(); i < asize; i++) {
            DataUpdateVersion localVersion = MainApplication.getInstalledVersions().get(i);
            boolean matched = false;
            for (int j = 0, bsize = MainApplication.getLatestVersions().size(); j < bsize && !matched; j++) {
                DataUpdateVersion remoteVersion = MainApplication.getLatestVersions().get(j);
                if (remoteVersion.mAppType != null &&
                        remoteVersion.mAppType.equalsIgnoreCase(localVersion.mAppType)) {
                    matched = true;
                    if (remoteVersion.mVersion > localVersion.mVersion) {
                        remoteVersion.isUpdate = true;
                        remoteVersion.isInstalled = false;
                        remoteVersion.mAppName = getAppName(remoteVersion.mAppType);
                        updates.add(remoteVersion);
                    } else {
                        remoteVersion.isUpdate = false;
                        remoteVersion.isInstalled = true;
                    }
                }
            }
        }

        return updates;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Holds a row's three text views; stored as the row's tag_view so click and result handlers
     * can update the status text.
     */
    class UpdateItemHolder {
        public TextView title = null;
        public TextView detail = null;
        public TextView updateNow = null;

        private UpdateItemHolder() {
        }
    }

    /**
     * Zeroing both lengths makes the item's status text compute from a fresh download state.
     */
    private void resetProgress(DataUpdateVersion mUpdate) {
        mUpdate.mCompleteLength = 0 ;
        mUpdate.mTotalLength = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_VERSION_DETAIL:
                if (resultCode == RESULT_OK) {
                    // The detail screen returns the same bundle layout sent in onClick: app type
                    // under "appType" and the parcelable under "versionInfo".
                    Bundle vars = data.getBundleExtra("versionInfo");
                    String apptype = vars.getString("appType");
                    View v = mVersionCache.get(apptype);
                    if (v != null) {
                        DataUpdateVersion dataUpdateVersion = vars.getParcelable("versionInfo");
                        // The cached row's data object is the same instance collectUpdates took
                        // from MainApplication, so save updates it in place. The text is computed
                        // from the returned copy.
                        DataUpdateVersion _data = (DataUpdateVersion) v.getTag(R.id.tag_data);
                        _data.save(dataUpdateVersion);
                        UpdateItemHolder holder = (UpdateItemHolder) v.getTag(R.id.tag_view);
                        holder.updateNow.setText(ActivityVersionDetail.getDownloadStatusText(this, dataUpdateVersion));
                    }
                }
                break;
            default:
                // Install results arrive here under the code from Util.appTypeToInt.
                // Util.intToAppType turns it back into the cached row. If no row is cached, the null
                // view throws inside this try and is only printed.
                try {
                    String appType = Util.intToAppType(requestCode);
                    View v = mVersionCache.get(appType);
                    DataUpdateVersion dataUpdateVersion = (DataUpdateVersion) v.getTag(R.id.tag_data);
                    // Result code 1 resets the item's download progress. Any other code checks
                    // whether the file's version is now installed before treating it as done.
                    if (resultCode == 1) {
                        resetProgress(dataUpdateVersion);
                        UpdateItemHolder holder = (UpdateItemHolder) v.getTag(R.id.tag_view);
                        holder.updateNow.setText(ActivityVersionDetail.getDownloadStatusText(this, dataUpdateVersion));
                    } else {
                        boolean isInstall = ApkInstallHelper.isInstalled(this, dataUpdateVersion.mFileName, dataUpdateVersion.mVersion);
                        if (isInstall) {
                            dataUpdateVersion.updateVersionForFinish(dataUpdateVersion);
                            UpdateItemHolder holder = (UpdateItemHolder) v.getTag(R.id.tag_view);
                            holder.updateNow.setText(ActivityVersionDetail.getDownloadStatusText(this, dataUpdateVersion));
                            // After a confirmed install, notice 73905 is posted with the updated
                            // data, and the downloaded file is deleted if it still exists.
                            Notice finishNotice = new Notice(2, 3, 73905, (short) 40, dataUpdateVersion);
                            postNotice(finishNotice, 15 * 1000);
                            File file = new File(dataUpdateVersion.mFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
