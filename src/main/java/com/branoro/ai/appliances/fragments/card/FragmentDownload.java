/*
 * Downloads a card's package automatically when the device is on Wi-Fi, and otherwise only shows
 * the given title. On Wi-Fi it reads the card type's versionCode from the server version JSON,
 * asks for that version's download URL, names the file by type and starts the inherited download
 * task. The completion hook writes the bean into the local card JSON through CardManagerDao. For
 * types other than "0x00" it also broadcasts a send request within the app.
 */
package com.branoro.ai.appliances.fragments.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.fragments.base.FragmentLoadingCardBase;
import com.branoro.ai.appliances.fragments.card.bean.RemoteVersionBean;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelVersionManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.DisplayUtil;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.NetUtil;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import org.json.JSONException;

public class FragmentDownload extends FragmentLoadingCardBase implements View.OnClickListener {
    private View mView;
    private TextView mTitleTxt;
    private Button mBtn;

    private String mTitle;
    private CardManagerDao mCardManagerDao;

    private LinearLayout mTopLinely;
    private Context mContext;

    private String mType;
    private int mVersion;
    private String mDeviceId;

    protected String TAG = FragmentDownload.class.getSimpleName();

    /**
     * Instance method returning a new fragment; setValue must run before onViewCreated, because
     * mTitle and mType are read from there on.
     */
    public FragmentDownload newInstance(String title, UpdateResultBean VersionBean) {
        final FragmentDownload FragmentDownload = new FragmentDownload();
        FragmentDownload.setValue(title, VersionBean);
        return FragmentDownload;
    }

    private UpdateResultBean mVersionBean = null;

    /**
     * The bean must not be null, since its type, version and device id are read at once.
     */
    public void setValue(String title, UpdateResultBean VersionBean) {
        mTitle = title;
        mVersionBean = VersionBean;
        mType = VersionBean.appType;
        mVersion = VersionBean.versionCode;
        mDeviceId = VersionBean.deviceId;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isShow is inherited from the base class and is set true here, before any view exists.
        isShow = true;
        mCardManagerDao = CardManagerDao.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_download, container, false);
        mTitleTxt = (TextView) mView.findViewById(R.id.d_title);
        mBtn = (Button) mView.findViewById(R.id.d_download);
        mTopLinely = (LinearLayout) mView.findViewById(R.id.d_linely);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
        // Fixes the heights of the top block and the button from dimension resources, overriding
        // the layout, before deciding whether to download.
        mTopLinely.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mResources.getDimensionPixelSize(R.dimen.card_download_top)));
        mBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mResources.getDimensionPixelSize(R.dimen.card_download_bottom)));
        isStartDownLoad();
    }

    /**
     * Only Wi-Fi starts the download without a tap; on other networks the passed title is shown
     * and onClick does nothing.
     */
    private void isStartDownLoad() {
        if (NetUtil.isWifi(mContext)) {
            mTitleTxt.setText(mResources.getString(R.string.card_downloading_tip));
            getCardData();
        } else {
            mTitleTxt.setText(mTitle);
        }
    }

    private void getCardData() {
        ModelVersionManager.getInstance().getUpdateVersions(new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                // Only result 0 goes on; any other result ends quietly, with neither a toast nor
                // showFail.
                if (data.result == 0) {
                    RemoteVersionBean bean = (RemoteVersionBean) data.data;
                    String json = bean.json;
                    HelperLog.i(TAG, "type " + mType + "  json " + json);
                    // Reads versionCode under the mType key of the JSON. An empty value leaves
                    // versionCode at 0, and Integer.parseInt expects a plain decimal string, for
                    // example "12" gives 12.
                    String content = JSONHelper.getValueByKey(mType, "versionCode", json);
                    int versionCode = 0;
                    if (StringUtil.isNotEmpty(content))
                        versionCode = Integer.parseInt(content);
                    getCardDownloadUrl(mType, versionCode,new ModelCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish(ModelData data) {
                            UpdateResultBean UpdateVersion = (UpdateResultBean) data.data;
                            String type = UpdateVersion.appType;
                            // Example: type "0x00" gives "0x00.apk" and other types give type +
                            // ".zip"; the type comes from the returned bean, not from mType.
                            UpdateVersion.fileName = StringUtil.equals(type, "0x00") ? type + ".apk" : type + ".zip";
                            LogUtil.d(TAG, "UpdateVersion url  " + UpdateVersion.url);
                            startDownLoadTask(UpdateVersion, -1);
                        }

                        @Override
                        public void onError(int errorcode, String errorMsg) {
                            // A URL failure only shows a toast; unlike a version-list error, it
                            // does not call showFail.
                            UiUtils.showShortToast(getActivity(), getActivity().getString(R.string.bind_device_get_information_failed));
                        }
                    });
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                // Errors from the version request go to the base class's showFail, with 0 as its
                // argument.
                showFail(0);
            }
        });
    }

    /**
     * Completion hook: first records the bean in the local card JSON, printing and ignoring a
     * JSONException. For types other than "0x00" it then broadcasts type 3 with the device type,
     * version and device id, limited to this app's package. Unlike FragmentCardUpdateInfo, it
     * neither installs an APK nor finishes the activity.
     */
    @Override
    protected void sendBroadCastNotfy(UpdateResultBean bean) {
        if (bean != null) {
            String type = bean.appType;
            try {
                mCardManagerDao.updateToLocalJson(mContext, bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!StringUtil.equals(type, "0x00")) {
                Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("type", 3);
                intent.putExtra("deviceType", type);
                intent.putExtra("version", bean.versionCode);
                intent.putExtra("deviceID", bean.deviceId);
                mContext.getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
