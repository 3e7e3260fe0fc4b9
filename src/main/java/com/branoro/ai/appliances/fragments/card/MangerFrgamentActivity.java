/*
 * Hosts one fragment, chosen by the "type" extra of the launching Intent, behind a shared top bar
 * and a loading layer. The static action methods build those Intents. onCreate passes the Intent
 * to obtainFragmentInstance and places the returned fragment in the content frame. For the two
 * device-plugin types, the fragment comes from the MSmartSDK plugin manager with a listener that
 * turns text commands sent back by the plugin into app actions: sharing, opening a URL,
 * broadcasting a device request, or showing an alert. Those two types also hide the top bar and
 * cover the screen with a loading layer that fades out after a delay.
 */
package com.branoro.ai.appliances.fragments.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.utilitys.UMengSharedUtil;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MangerFrgamentActivity extends ActivityMBase {

    /**
     * Both fields are filled in onCreate before obtainFragmentInstance runs, and that method reads
     * them to set the bar's title and visibility.
     */
    private Resources mResources;
    private CommonTopBar mTopBar;

    /**
     * Picks the fragment by comparing the type extra against fixed strings, and the first equal
     * one decides. A type matching none of them returns null. Besides building the fragment, it
     * also sets up the top bar for that type, so it must be called only after mTopBar and
     * mResources are assigned.
     */
    public Fragment obtainFragmentInstance(Intent intent) {
        Fragment fragment = null;
        String type = intent.getStringExtra("type");
        if ("type_controlfg_air_manager".equals(type)) {
            String title = intent.getStringExtra("title");
            mTopBar.setTitle(title);
            mTopBar.setVisibility(View.GONE);
            // The title is set even though the bar is hidden right after. The listener receives
            // raw command strings from the plugin, and the branches test them with contains in
            // this order, so the first marker found wins. For example, a string holding both
            // "openWeb" and "showAlert" is handled only as openWeb.
            fragment = MSmartSDK.getInstance().getPluginManager().getPluginAirViewWithDeviceID(intent.getStringExtra("path"), intent.getStringExtra("deviceName"), new MSmartJumpOtherPluginListener() {
                @Override
                public void JumpOtherPlugin(String data) {
                    if (data.contains("UMengshare")) {//友盟分享
                        UMengSharedUtil.openShareView(MangerFrgamentActivity.this);
                    } else if (data.contains("openWeb")) {//打开连接
                        // Only the text after the first marker is used. For "openWeb?{...}", split
                        // yields ["", "?{...}"], and removing the leading '?' leaves "{...}" for the
                        // JSON parser. A bare "openWeb" splits to one element, because trailing
                        // empty strings are dropped, so it is ignored.
                        String[] datas = data.split("openWeb");
                        if (datas.length > 1) {
                            try {
                                // The JSON must hold a cmdParamers value. A missing key or
                                // malformed text throws JSONException, which is printed, and the
                                // command is dropped.
                                JSONObject jsonObject = new JSONObject(datas[1].replaceFirst("^\\?", ""));
                                String url = jsonObject.getString("cmdParamers");
                                LogUtils.d("openWeb", "url  " + url);
                                // An empty URL opens nothing. Otherwise the URI is handed to
                                // whichever app handles ACTION_VIEW for it.
                                if (StringUtil.isNotEmpty(url)) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (data.contains("jumpOtherPlugin")) {//进入新的插件
                        String[] datas = data.split("jumpOtherPlugin");
                        if (datas.length > 1) {
                            try {
                                // Unlike the openWeb branch, replace removes every '?' in the
                                // text, not only the one right after the marker.
                                JSONObject jsonObject = new JSONObject(datas[1].replace("?", ""));
                                // The raw text is checked for applianceId before reading it, so a
                                // payload without it is parsed but sends nothing. Here cmdParamers
                                // must be a nested object that holds applianceId.
                                if (datas[1].contains("applianceId")) {
                                    String appId = jsonObject.getJSONObject("cmdParamers").getString("applianceId");
                                    // The device ID goes out as a broadcast through the
                                    // application context rather than starting a screen here, so
                                    // any receiver registered for this action acts on it.
                                    Intent intentSendCard = new Intent("com.branoro.ai.appliances.fragments.sendcard");
                                    intentSendCard.putExtra("type", 18);
                                    intentSendCard.putExtra("deviceID", appId);
                                    getApplicationContext().sendBroadcast(intentSendCard);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (data.contains("showAlert")) {
                        String[] datas = data.split("showAlert");
                        if (datas.length > 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(datas[1].replace("?", ""));
                                // getString returns cmdParamers as text whether the plugin sent it
                                // as a quoted JSON string or as an object, and that text is then
                                // parsed again. All of title, message and btnText must be present,
                                // or the alert is skipped.
                                String cmdParamers = jsonObject.getString("cmdParamers");
                                JSONObject alertjson = new JSONObject(cmdParamers);
                                UiUtils.showAlertTips(MangerFrgamentActivity.this, alertjson.getString("title"), alertjson.getString("message"), alertjson.getString("btnText"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else if ("type_controlfg".equals(type)) {
            String title = intent.getStringExtra("title");
            mTopBar.setTitle(title);
            mTopBar.setVisibility(View.GONE);
            // This listener handles only openWeb and showAlert, parsed as in the branch above, so
            // other commands from the device plugin are ignored. The device ID and device type
            // extras are passed through alongside the path and file name.
            fragment = MSmartSDK.getInstance().getPluginManager().
                    getPluginViewWithDeviceIDByMeiju(intent.getStringExtra("deviceID"),
                            intent.getStringExtra("path"), intent.getStringExtra("deviceName"), 0, false, intent.getStringExtra("deviceType"), new MSmartJumpOtherPluginListener() {
                        @Override
                        public void JumpOtherPlugin(String data) {
                            if (data.contains("openWeb")) {
                                String[] datas = data.split("openWeb");
                                if (datas.length > 1) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(datas[1].replaceFirst("^\\?", ""));
                                        String url = jsonObject.getString("cmdParamers");
                                        LogUtils.d("openWeb", "url  " + url);
                                        if (StringUtil.isNotEmpty(url)) {
                                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(url));
                                            startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (data.contains("showAlert")) {
                                String[] datas = data.split("showAlert");
                                if (datas.length > 1) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(datas[1].replace("?", ""));
                                        String cmdParamers = jsonObject.getString("cmdParamers");
                                        JSONObject alertjson = new JSONObject(cmdParamers);
                                        UiUtils.showAlertTips(MangerFrgamentActivity.this, alertjson.getString("title"), alertjson.getString("message"), alertjson.getString("btnText"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        } else if ("type_update".equals(type)) {
            // The title comes from a string resource here, which is why mResources must already be
            // set.
            mTopBar.setTitle(mResources.getString(R.string.menu_version_title));
            fragment = FragmentCardUpdate.newInstance();
        } else if ("type_update_info".equals(type)) {
            mTopBar.setTitle(mResources.getString(R.string.menu_version_title));
            // The bean comes back from a Serializable extra and is cast. A missing extra gives
            // null, which is handed to the fragment as is.
            UpdateResultBean bean = (UpdateResultBean) intent.getSerializableExtra("data_bean");
            fragment = FragmentCardUpdateInfo.newInstance(bean);
        } else if ("type_add".equals(type)) {
            // No title is set for this type, so the bar keeps whatever the layout gives it.
            fragment = FragmentAdd.newInstance();
        } else if ("type_local_card".equals(type)) {
            mTopBar.setVisibility(View.GONE);
            // the demo page ships in the assets and is put in place beside the card packages
            FileUtils.copyAssets(this, MainApplication.mVirtualName, FileUtils.CUSPATH + MainApplication.mVirtualName);
            // The same directory string is used as the copy target and as the fragment's folder,
            // with controlPanel.html as its start page.
            fragment = FragmentVirtualCard.newInstance(FileUtils.CUSPATH + MainApplication.mVirtualName, "controlPanel.html");
        }
        return fragment;
    }

    /**
     * 进入智能网关控制界面
     *
     * @param context
     * @param title
     * @param path     互动内容包的存放地址
     * @param fileName 互动内容包里面的主Html文件
     * @return
     */
    public static Intent actionToControlAirFrgament(Context context, String title, String path, String fileName) {
        // The fileName argument travels under the deviceName key, which obtainFragmentInstance
        // hands to the plugin manager.
        Intent intent = new Intent(context, MangerFrgamentActivity.class);
        intent.putExtra("type", "type_controlfg_air_manager");
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("deviceName", fileName);
        return intent;
    }

    /**
     * 进入设备控制界面
     *
     * @param context
     * @param title
     * @param path     互动内容包的存放地址
     * @param fileName 互动内容包里面的主Html文件
     * @param deviceId 设备的ID
     * @param type     设备的type
     * @return
     */
    public static Intent actionToControlFrgament(Context context, String title, String path, String fileName, String deviceId, String type) {
        // Carries the device ID and device type in extras that only the type_controlfg branch
        // reads.
        Intent intent = new Intent(context, MangerFrgamentActivity.class);
        intent.putExtra("type", "type_controlfg");
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("deviceName", fileName);
        intent.putExtra("deviceID", deviceId);
        intent.putExtra("deviceType", type);
        return intent;
    }

    /**
     * 进入更新界面
     *
     * @param context
     * @return
     */
    public static Intent actionToUpdateFrgament(Context context) {
        Intent intent = new Intent(context, MangerFrgamentActivity.class);
        intent.putExtra("type", "type_update");
        return intent;
    }

    /**
     * 进入更新界面 并进入选定的设备固件更新界面
     *
     * @param context
     * @param deviceType
     * @return
     */
    public static Intent actionToUpdate2InfoFrgament(Context context, String deviceType) {
        Intent intent = new Intent(context, MangerFrgamentActivity.class);
        // Uses the same type_update value as actionToUpdateFrgament, so it opens the same update
        // fragment.
        intent.putExtra("type", "type_update");
        intent.putExtra("deviceType", deviceType);
        return intent;
    }


    /**
     * 进入设备升级内容展示界面
     *
     * @param context
     * @param bean
     * @return
     */
    public static Intent actionToUpdateInfoFrgament(Context context, UpdateResultBean bean) {
        Intent intent = new Intent(context, MangerFrgamentActivity.class);
        intent.putExtra("type", "type_update_info");
        // The bean travels as a Serializable extra and is cast back in obtainFragmentInstance.
        intent.putExtra("data_bean", bean);
        return intent;
    }

    /**
     * 进入虚拟面板界面
     *
     * @param context
     * @return
     */
    public static Intent actionToVirtualFrgament(Context context) {
        Intent intent = new Intent(context, MangerFrgamentActivity.class);
        intent.putExtra("type", "type_local_card");
        return intent;
    }

    /**
     * 进入添加设备界面
     *
     * @param context
     * @return
     */
    public static Intent actionToAddFrgament(Context context) {
        Intent intent = new Intent(context, MangerFrgamentActivity.class);
        intent.putExtra("type", "type_add");
        return intent;
    }

    /**
     * Kept as fields so the delay listener can start the fade-out. Both stay null for the
     * non-plugin types.
     */
    AlphaAnimation delayAnimation = null;
    AlphaAnimation fadeOutAnimation = null;

    /**
     * 重载方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        mTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mResources = this.getResources();
        Intent intent = getIntent();
        // The top bar must be found first because obtainFragmentInstance sets its title and
        // visibility. commitAllowingStateLoss lets the transaction go through even if state has
        // already been saved.
        Fragment fragment = obtainFragmentInstance(intent);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        String type = intent.getStringExtra("type");
        // Only the plugin screens get the loading cover, and every other type hides it at once.
        if ("type_controlfg_air_manager".equals(type) || "type_controlfg".equals(type)) {
            final View v = findViewById(R.id.loading_layer);
            v.setVisibility(View.VISIBLE);
            // Fades the layer from opaque to transparent over one second, then marks it GONE so it
            // no longer takes layout space or touches.
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);// 淡出
            fadeOutAnimation.setDuration(1000);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.loading_layer).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Alpha 1.0 to 1.0 changes nothing visible. It only holds the opaque layer for one
            // second before its end callback starts the fade, giving about two seconds in total.
            delayAnimation = new AlphaAnimation(1.0f, 1.0f);
            delayAnimation.setDuration(1000);
            delayAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.loading_layer).startAnimation(fadeOutAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // setAnimation attaches the delay without starting it directly, so it begins when the
            // layer is next drawn.
            v.setAnimation(delayAnimation);
        } else {
            findViewById(R.id.loading_layer).setVisibility(View.GONE);
        }

    }


}
