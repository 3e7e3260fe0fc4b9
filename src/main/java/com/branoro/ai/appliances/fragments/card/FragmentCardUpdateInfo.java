/*
 * Shows the details of one card update and runs its download, driven by the UpdateResultBean
 * passed under the "data_bean" argument. When that bean has no card name, onViewCreated first
 * fetches the server version map for the bean's appType and then the card name list; only after
 * both succeed does it title the top bar and call initData. Otherwise initData runs at once.
 * initData checks for a local file, derives the package file name and requests the download URL
 * and details that fill the text views. A button click starts the inherited download task with the
 * same bean, which these steps fill in field by field, and the overridden base hooks drive the
 * progress bar, a failure dialog and the completion broadcast.
 */
package com.branoro.ai.appliances.fragments.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.base.FragmentLoadingCardBase;
import com.branoro.ai.appliances.fragments.card.bean.RemoteVersionBean;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelVersionManager;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.ai.appliances.views.MideaDialog;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCardUpdateInfo extends FragmentLoadingCardBase implements View.OnClickListener {

    private View mView;

    private TextView mTipTxt;
    private TextView mSizeTxt;

    private TextView mVersionTxt;
    private TextView mUpdateTimeTxt;
    private TextView mDesTxt;

    private Button mUpdateBtn;

    private ProgressBar mProgressBar;

    private Resources mResources;

    private LinearLayout mProLinely;
    /**
     * Shared bean filled in across the async steps: versionCode and cardName by the server
     * lookups, then isNotDownload, fileName and url by initData, before it is handed to
     * startDownLoadTask.
     */
    private UpdateResultBean mUpdateResult;

    private static String TAG = FragmentCardUpdateInfo.class.getSimpleName();

    private Context mContext;

    /**
     * Stores the bean under "data_bean", the same key that onViewCreated and initData read back;
     * the bean travels as a Serializable inside the argument Bundle.
     */
    public static FragmentCardUpdateInfo newInstance(UpdateResultBean bean) {
        final FragmentCardUpdateInfo fragment = new FragmentCardUpdateInfo();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("data_bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_update_info, container, false);
        mSizeTxt = (TextView) mView.findViewById(R.id.info_size);
        mVersionTxt = (TextView) mView.findViewById(R.id.info_version);
        mUpdateTimeTxt = (TextView) mView.findViewById(R.id.info_time);
        mDesTxt = (TextView) mView.findViewById(R.id.info_des);
        mTipTxt = (TextView) mView.findViewById(R.id.info_tip);
        mUpdateBtn = (Button) mView.findViewById(R.id.info_update_btn);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.info_bar);
        mProLinely = (LinearLayout) mView.findViewById(R.id.info_bottom_pro_line);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mContext and mResources are set here, so the server callbacks and getUpdateFailed, which
        // use both, must only run after this point.
        mContext = getActivity();
        mUpdateBtn.setOnClickListener(this);
        mResources = getResources();
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("data_bean")) {
            mUpdateResult = (UpdateResultBean) arguments.getSerializable("data_bean");

            // A bean without a card name takes the two-step server lookup, which calls initData
            // itself on success; returning here stops initData from running before the name is
            // known.
            if (mUpdateResult.cardName == null) {
                getCardNameAndVersionaCode();
                return;
            }
        }
        initData();
    }

    /**
     * First lookup step: shows a loading dialog, fetches the remote version list and reads the
     * entry for this bean's appType. A null bean, a missing entry or an error all go to
     * getUpdateFailed, while a hit stores the version code and moves on to getCardName.
     */
    public void getCardNameAndVersionaCode() {

        showProgress(mContext.getString(R.string.firmware_getting_server_version));
        ModelVersionManager.getInstance().getUpdateVersions(new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                RemoteVersionBean bean = (RemoteVersionBean) data.data;
                if (bean == null) {
                    getUpdateFailed();
                } else {
                    // remoteVersionList is keyed by appType, so an appType with no entry gives
                    // null here and ends the lookup as a failure.
                    Integer version = bean.remoteVersionList.get(mUpdateResult.appType);
                    if (version == null) {
                        getUpdateFailed();
                    } else {
                        mUpdateResult.versionCode = version;
                        getCardName();
                    }
                }

            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                getUpdateFailed();
            }
        });
    }

    /**
     * Second lookup step: asks for card names with the fixed type argument and takes "name" from
     * the first element of the returned JSON array. Empty text, an empty array or a missing name
     * (JSONObject.get throws JSONException) all end in getUpdateFailed; success closes the loading
     * dialog opened in getCardNameAndVersionaCode before titling and loading the data.
     */
    public void getCardName() {
        ModelVersionManager.getInstance().getAllCardName("0x01", new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                String cardJson = (String) data.data;
                if (!StringUtil.isNotEmpty(cardJson)) {
                    getUpdateFailed();
                    return;
                }
                try {
                    JSONArray cardArrays = new JSONArray(cardJson);
                    if (cardArrays == null || cardArrays.length() == 0) {
                        getUpdateFailed();

                        return;
                    }
                    JSONObject temp = cardArrays.getJSONObject(0);
                    if (temp == null || temp.get("name") == null) {
                        getUpdateFailed();
                    } else {
                        // Marks the lookup as ended; getUpdateFailed sets the same flag on every
                        // failure path.
                        getUpdateFinish = true;
                        UiUtils.dismissLoadingDialog(mContext);
                        mUpdateResult.cardName = temp.get("name").toString();
                        setTitle();
                        initData();
                    }
                } catch (JSONException e) {
                    getUpdateFailed();
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                getUpdateFailed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the title each time the fragment resumes; setTitle does nothing until a card
        // name is known, which is why getCardName calls it again once the name arrives.
        setTitle();
    }

    /**
     * Titles the activity's common_top_bar with the card name only when the activity exists and is
     * not finishing, the bean exists with a non-empty name, and the found view really is a
     * CommonTopBar.
     */
    public void setTitle() {
        Activity act = getActivity();
        if (act != null && !act.isFinishing() && mUpdateResult != null && !StringUtil.isEmpty(mUpdateResult.getCardName()) && getActivity() != null) {
            View barView = act.findViewById(R.id.common_top_bar);
            if (barView != null && barView instanceof CommonTopBar) {
                CommonTopBar barTop = (CommonTopBar) barView;
                barTop.setTitle(mUpdateResult.getCardName());
            }
        }
    }

    /**
     * Reloads the bean from the arguments, titles the bar, then fills in the download fields and
     * asks for the download URL. isNotDownload becomes true when no file named CUSPATH + "T" +
     * appType exists; that flag later switches the button label to the download text.
     */
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("data_bean")) {
            mUpdateResult = (UpdateResultBean) arguments.getSerializable("data_bean");
            if (!StringUtil.isEmpty(mUpdateResult.getCardName()) && getActivity() != null) {
                View view = getActivity().findViewById(R.id.common_top_bar);
                System.out.println("view=" + view);
                if (view instanceof CommonTopBar) {
                    CommonTopBar barView = (CommonTopBar) view;
                    barView.setTitle(mUpdateResult.getCardName());
                }
            }

            if (!FileUtils.isExistFile(FileUtils.CUSPATH + "T" + mUpdateResult.appType)) {
                mUpdateResult.isNotDownload = true;
            } else {
                mUpdateResult.isNotDownload = false;
            }
            String type = mUpdateResult.appType;
            // Example: appType "0x00" gives "0x00.apk", while any other appType such as "0x10"
            // gives "0x10.zip"; sendBroadCastNotfy later installs CUSPATH plus this name in the
            // "0x00" case.
            mUpdateResult.fileName = StringUtil.equals(type, "0x00") ? type + ".apk" : type + ".zip";
            LogUtil.d(TAG, "mUpdateResult.appType " + mUpdateResult.appType + " mUpdateResult.versionCode " + mUpdateResult.versionCode);
            getCardDownloadUrl(mUpdateResult.appType, mUpdateResult.versionCode, new ModelCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish(ModelData data) {
                    // The returned bean only supplies display data and its url, which is copied
                    // onto mUpdateResult so that startDownLoad can use it; a null result leaves
                    // the views unchanged.
                    UpdateResultBean bean = (UpdateResultBean) data.data;
                    if (bean != null) {
                        mUpdateResult.setUrl(bean.getUrl());
                        LogUtil.d(TAG, "mUpdateResulturl " + bean.getUrl());
                        mVersionTxt.setText(mResources.getString(R.string.version, bean.getVersionCode() + ""));
                        mSizeTxt.setText(mResources.getString(R.string.size, bean.getPackageSize()));
                        mUpdateTimeTxt.setText(mResources.getString(R.string.update_time, bean.getUploadTime()));
                        mDesTxt.setText(bean.getDes());
                        if (mUpdateResult.isNotDownload) {
                            mUpdateBtn.setText(mResources.getString(R.string.card_progress_download));
                        }
                    }
                }

                @Override
                public void onError(int errorcode, String errorMsg) {
                    // Writes the same failure text into all four fields as getUpdateFailed does,
                    // but without dismissing a loading dialog or setting getUpdateFinish.
                    LogUtil.d(TAG, "mUpdateResulturl " + errorMsg);
                    String unConnectTip = mResources.getString(R.string.bind_device_get_information_failed);
                    UiUtils.showShortToast(getActivity(), unConnectTip);
                    mVersionTxt.setText(unConnectTip);
                    mSizeTxt.setText(unConnectTip);
                    mUpdateTimeTxt.setText(unConnectTip);
                    mDesTxt.setText(unConnectTip);
                }
            });
        }
    }

    /**
     * Set true once the card-name lookup ends, on success in getCardName or on failure in
     * getUpdateFailed.
     */
    boolean getUpdateFinish = false;

    /**
     * Common failure path for the lookups: closes the loading dialog, toasts the failure text and
     * writes it into all four detail fields so that none stays blank.
     */
    public void getUpdateFailed() {
        getUpdateFinish = true;
        UiUtils.dismissLoadingDialog(mContext);
        String unConnectTip = mResources.getString(R.string.bind_device_get_information_failed);
        UiUtils.showShortToast(getActivity(), unConnectTip);
        mVersionTxt.setText(unConnectTip);
        mSizeTxt.setText(unConnectTip);
        mUpdateTimeTxt.setText(unConnectTip);
        mDesTxt.setText(unConnectTip);
    }

    /**
     * Base-class hook that moves the bar to the given progress value; the obj argument is not used
     * here.
     */
    @Override
    protected void showProgress(Object obj, int progress) {
        mProgressBar.setProgress(progress);
    }

    /**
     * Completion hook: first broadcasts the bean under "data_bean", limited to this app by
     * setPackage. A type other than "0x00" then gets a second broadcast carrying type 9, the
     * device type, version and device id. The "0x00" type instead installs the APK at CUSPATH +
     * fileName and clears the app's stored update bean. In both cases the hosting activity is
     * finished if the fragment is still attached.
     */
    @Override
    protected void sendBroadCastNotfy(UpdateResultBean bean) {
        if (bean != null) {
            String type = bean.appType;
            Intent intent1 = new Intent("com.branoro.ai.appliances.fragments.updatecard");
            intent1.setPackage(mContext.getPackageName());
            intent1.putExtra("data_bean", bean);
            mContext.getApplicationContext().sendBroadcast(intent1);
            if (!StringUtil.equals(type, "0x00")) {
                Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("type", 9);
                intent.putExtra("deviceType", bean.appType);
                intent.putExtra("version", bean.versionCode);
                intent.putExtra("deviceID", bean.deviceId);
                mContext.getApplicationContext().sendBroadcast(intent);
            } else {
                String localPath = FileUtils.CUSPATH + bean.fileName;
                FileUtils.installApk(mContext, localPath);
                MainApplication.setUpdateAppBean(null);
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Shows a one-button failure dialog only while the activity exists and is not finishing;
     * confirming it puts the screen back into its pre-download state, so the button can be pressed
     * again.
     */
    @Override
    protected synchronized void showFail(Object obj) {
        Activity act = getActivity();
        if (act != null && !act.isFinishing()) {
            MideaDialog dialog = new MideaDialog(getActivity());
            dialog.setMessage(R.string.plugin_download_failed_message);
            dialog.setSingleButton(true);
            dialog.setButton1(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mUpdateBtn.setVisibility(View.VISIBLE);
                    mProLinely.setVisibility(View.GONE);
                    mTipTxt.setText("");
                    mProgressBar.setProgress(0);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (mUpdateResult != null) {
        }
        // Hiding the button first means a second tap cannot start another download while this one
        // runs.
        mUpdateBtn.setVisibility(View.GONE);
        startDownLoad();
    }

    /**
     * Needs mUpdateResult set and the fragment attached: it reads cardName for the tip text and
     * passes the bean, carrying the url set in initData, to startDownLoadTask.
     */
    private void startDownLoad() {
        mProLinely.setVisibility(View.VISIBLE);
        mTipTxt.setText(getActivity().getString(R.string.update_pro_tip, mUpdateResult.cardName));
        LogUtil.d("mUpdateResulturl", "mUpdateResulturl222 " + mUpdateResult.url);
        startDownLoadTask(mUpdateResult, -1);
    }

    /**
     * Overload that opens a modal loading dialog with a message, separate from the progress-bar
     * hook above; getCardName and getUpdateFailed close it.
     */
    protected void showProgress(String message) {
        UiUtils.showLoadingDialog(mContext, message);
    }
}
