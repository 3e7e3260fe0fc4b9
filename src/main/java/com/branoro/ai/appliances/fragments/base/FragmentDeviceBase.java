/*
 * Keeps the list of device cards behind a swiping pager and rebuilds them as devices change.
 * initData or initDataFromLocal loads devices from the network or from local storage, reverses the
 * result into initList, and calls addCard. addCard wraps each device's plugin HTML page in a
 * FragmentCard, copies the entries into getDeviceList() and pushes colors and position to the
 * views. Status, add, remove and refresh events arrive through the overridden hooks and replace or
 * refresh entries in place. Subclasses must supply getAdapter, getCustomViewPager, getCustomReinly
 * and notifData, because the defaults here return null or do nothing. For a short time after cards
 * are built, isInit makes the per-device updateFragment ignore events.
 */
package com.branoro.ai.appliances.fragments.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.branoro.ai.appliances.adapter.CardAdapter;
import com.branoro.ai.appliances.fragments.card.FragmentCard;
import com.branoro.ai.appliances.fragments.card.FragmentLoadingCard;
import com.branoro.ai.appliances.fragments.card.bean.ExDataDevice;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.views.CustomReinly;
import com.branoro.ai.appliances.views.CustomViewPager;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.plugin.MSmartPluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDeviceBase extends FragmentExtendDeviceBase {

    /**
     * Uses the runtime class, so log lines carry the subclass's name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Holds the last successful load result in reversed order; it is null until the first
     * callback, so calling addCard earlier throws NullPointerException.
     */
    private List<ExDataDevice> initList;


    private int mIndex = 0;
    private boolean isInit;
    /**
     * The no-argument Handler binds to the Looper of the thread creating the fragment; any
     * message, whatever its what value, clears isInit.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isInit = false;
        }
    };


    private MSmartPluginManager mPluginManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once here and later used only for onRefreshCard calls, which refresh a card
        // without rebuilding it.
        mPluginManager = MSmartSDK.getInstance().getPluginManager();
        // Paired with unRegisterDevReceiver in onDestroy, so device events reach the hooks below
        // only between these two callbacks.
        registerDevReceiver(0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterDevReceiver();
    }


    protected String getCurHomeId(){
        return "";
    }

    protected void notifData(){}

    protected void setAdapterByData(List<ExDataDevice> list){}

    /**
     * Defaults to null; addCard and the update paths dereference the adapter, pager and background
     * view, so a subclass that leaves these unimplemented gets NullPointerException.
     */
    protected CardAdapter getAdapter() {
        return null;
    }

    protected CustomViewPager getCustomViewPager() {
        return null;
    }

    protected CustomReinly getCustomReinly() {
        return null;
    }

    /**
     * Copies every initList entry into getDeviceList(). An entry whose isLoading is false gets a
     * fresh card page: for status 1 that is card2.html if T<type>/card2.html exists and card.html
     * otherwise, and for any other status it is cardDisconnect2.html or cardDisconnect.html in the
     * same way. Every entry gets the same default gradient colors.
     */
    public synchronized void addCard(final int index) {
        int sum = initList.size();
        LogUtil.d(TAG, "initList--> " + sum);
        if (sum > 0) {
            IsNotDataTip(false);
            for (int i = 0; i < sum; i++) {
                ExDataDevice bean = initList.get(i);
                LogUtil.d(TAG, "name--> " + bean.deviceType + " loading " + bean.isLoading);
                if (!bean.isLoading) {
                    String path = FileUtils.CUSPATH + "T"
                            + bean.deviceType + File.separator
                            + "card2.html";
                    String path2 = FileUtils.CUSPATH + "T"
                            + bean.deviceType + File.separator
                            + "cardDisconnect2.html";
                    if (bean.status == 1) {
                        bean.fragment = new FragmentCard().newInstance(getPluginView(bean.deviceID, bean.deviceType, new File(path).exists() ? "card2.html" : "card.html", true));
                    } else {
                        bean.fragment = new FragmentCard().newInstance(getPluginView(bean.deviceID, bean.deviceType, new File(path2).exists() ? "cardDisconnect2.html" : "cardDisconnect.html", true));
                    }
                    bean.startColor = Color.parseColor("#5c6573");
                    bean.endColor = Color.parseColor("#292d33");
                } else {
                    bean.startColor = Color.parseColor("#5c6573");
                    bean.endColor = Color.parseColor("#292d33");
                    // The spinner is turned off here only when the first entry is still loading;
                    // otherwise this method leaves it on.
                    if (i == 0) {
                        setProgress(false);
                    }
                }
                getDeviceList().add(bean);
                // Each iteration sets isInit again and posts another message; the earliest one
                // fires about 1300 ms after the loop starts and already clears the flag.
                isInit = true;
                timeHandler.sendEmptyMessageDelayed(101, 1300);
            }
            // Colors are pushed before notifData so the background matches the new cards, and then
            // the pager returns to the first card.
            getCustomReinly().setBaseColorList(getDeviceList());
            notifData();
            getCustomViewPager().setCurrentItem(0);
        } else {
            // An empty result turns the spinner off and shows the no-data tip instead.
            setProgress(false);
            IsNotDataTip(true);
        }
    }

    public synchronized void initDataFromLocal(String familyId) {
        setProgress(true);
        initDevicesFromLocal(familyId,getDeviceList(), new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData result) {
                // A non-zero result, or a missing adapter, leaves the list and the spinner
                // untouched.
                if(result.result==0&&getAdapter()!=null){
                    getDeviceList().clear();
                    mIndex = 0;
                    initList = (List<ExDataDevice>) result.data;
                    List<ExDataDevice> tmp = new ArrayList<>();
                    for(ExDataDevice device:initList){
                        // Inserting at index 0 reverses the order, so [A, B, C] becomes [C, B, A].
                        tmp.add(0,device);
                        HelperLog.i(TAG,"get DEVICE FROM LOCAL "+device.deviceID);
                    }
                    initList=tmp;
                    addCard(mIndex);
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                IsNotDataTip(true);
            }
        });

    }

    /**
     * Same flow as initDataFromLocal, except that devices come from initDevices and the log says
     * NET.
     */
    public synchronized void initData(String familyId) {
        setProgress(true);
        initDevices(familyId,getDeviceList(), new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData result) {
                if(result.result==0&&getAdapter()!=null){
                    getDeviceList().clear();
                    mIndex = 0;
                    initList = (List<ExDataDevice>) result.data;
                    List<ExDataDevice> tmp = new ArrayList<>();
                    for(ExDataDevice device:initList){
                        tmp.add(0,device);
                        HelperLog.i(TAG,"get DEVICE FROM NET "+device.deviceID);
                    }
                    initList=tmp;
                    addCard(mIndex);
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                IsNotDataTip(true);
            }
        });

    }


    /**
     * Looks up the first card whose deviceID matches and reads a JSON string from
     * FileUtils.getColorBg. It expects an array under key with at least two color strings. For
     * example, key "on" with {"on":["#112233","#445566"]} sets start #112233 and end #445566, and
     * the current card's background takes the end color. An empty string leaves that color at 0.
     */
    @Override
    protected void setViewBg(String deviceType, String deviceId, String key) {
        if (getDeviceList() != null) {
            LogUtil.d(TAG, "setViewBg   deviceType" + deviceType + " deviceId " + deviceId + " key " + key);
            for (int i = 0; i < getDeviceList().size(); i++) {
                ExDataDevice dataDevice = getDeviceList().get(i);
                if (TextUtils.equals(dataDevice.deviceID, deviceId)) {
                    String colorJson = FileUtils.getColorBg(deviceType, key);
                    if (StringUtil.isNotEmpty(colorJson)) {
                        try {
                            JSONObject obj = new JSONObject(colorJson);
                            JSONArray ary = obj.getJSONArray(key);
                            if (ary.length() > 1) {
                                int startBg = 0;
                                String startColor = ary.optString(0);
                                String endColor = ary.optString(1);
                                if (StringUtil.isNotEmpty(startColor)) {
                                    startBg = Color.parseColor(startColor);
                                }
                                int endBg = 0;
                                if (StringUtil.isNotEmpty(endColor)) {
                                    endBg = Color.parseColor(endColor);
                                }
                                dataDevice.endColor = endBg;
                                dataDevice.startColor = startBg;
                                if (i == getCurrentPagerIdx()) {
                                    getCustomReinly().setBg(endBg);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or malformed JSON lands here, and a bad color string
                            // from Color.parseColor lands in the next catch; both fields are
                            // assigned only after both parses succeed.
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // The method stops at the first id match even when no color was found.
                    break;
                }

            }
        }
    }

    /**
     * 更新卡片
     *
     * @param deviceId   设备唯一标示
     * @param deviceType 设备类型
     * @param status     网络状态
     * @param isLoading  是否本地离线插件
     */
    @Override
    protected synchronized void updateFragment(String deviceId, String deviceType, int status, boolean isLoading) {
        // Events are dropped while isInit is set, that is, during about 1.3 s after addCard.
        if (StringUtil.isEmpty(deviceId) || getDeviceList() == null || isInit) {
            return;
        }
        for (int i = 0; i < getDeviceList().size(); i++) {
            ExDataDevice dataDevice = getDeviceList().get(i);
            // A card is rebuilt only when its id matches, an adapter exists and the incoming
            // status differs from the stored one.
            if (TextUtils.equals(dataDevice.deviceID, deviceId) && getAdapter() != null && dataDevice.status != status) {
                Fragment fragment;
                if (status == 1 && dataDevice.status == status) {
                    mPluginManager.onRefreshCard(dataDevice.deviceID);
                    return;
                }
                String path = FileUtils.CUSPATH + "T"
                        + dataDevice.deviceType + File.separator
                        + "card2.html";
                String path2 = FileUtils.CUSPATH + "T"
                        + dataDevice.deviceType + File.separator
                        + "cardDisconnect2.html";
                if (status == 1) {
                    fragment = getPluginView(deviceId, deviceType, new File(path).exists() ? "card2.html" : "card.html", true);
                } else {
                    fragment = getPluginView(deviceId, deviceType, new File(path2).exists() ? "cardDisconnect2.html" : "cardDisconnect.html", true);
                }
                dataDevice.status = status;
                dataDevice.fragment = new FragmentCard().newInstance(fragment);
                dataDevice.isLoading = isLoading;
                dataDevice.deviceType = deviceType;
                // Only the card on the current page is re-rendered at once; other cards just keep
                // the new fragment until the adapter rebinds them.
                if (i == getCurrentPagerIdx()) {
                    getAdapter().addUpdatePositions(i);
                    getAdapter().updateFragments(i, true);
                }
                LogUtil.d(TAG, "updateFragment deviceId " + deviceId + " i " + i + "  dataDevice.fragment " + dataDevice.fragment);
                break;
            }
        }
        // notifData runs even when no card matched.
        notifData();
    }

    @Override
    protected synchronized void updateFragment(String deviceType, int status, boolean isLoading) {
        if (getDeviceList() == null) {
            return;
        }
        for (int i = 0; i < getDeviceList().size(); i++) {
            ExDataDevice dataDevice = getDeviceList().get(i);
            if (TextUtils.equals(dataDevice.deviceType, deviceType) && getAdapter() != null) {
                String path = FileUtils.CUSPATH + "T"
                        + dataDevice.deviceType + File.separator
                        + "card2.html";
                String path2 = FileUtils.CUSPATH + "T"
                        + dataDevice.deviceType + File.separator
                        + "cardDisconnect2.html";
                Fragment fragment;
                if (status == 1) {
                    fragment = getPluginView(dataDevice.deviceID, deviceType, new File(path).exists() ? "card2.html" : "card.html", true);
                } else {
                    fragment = getPluginView(dataDevice.deviceID, deviceType, new File(path2).exists() ? "cardDisconnect2.html" : "cardDisconnect.html", true);
                }
                dataDevice.status = status;
                dataDevice.fragment = new FragmentCard().newInstance(fragment);
                dataDevice.isLoading = isLoading;
                dataDevice.deviceType = deviceType;
                getDeviceList().set(i, dataDevice);
                if (i == getCurrentPagerIdx()) {
                    getAdapter().addUpdatePositions(i);
                    getAdapter().updateFragments(i, true);
                }
                LogUtil.d(TAG, "updateFragment deviceId " + deviceType + " i " + i + "  dataDevice.deviceType " + dataDevice.deviceType);
            }
        }
        notifData();
    }

    @Override
    protected void onRefreshFrgament(int index) {
        if (getDeviceList().size() > index) {
            ExDataDevice dataDevice = getDeviceList().get(index);
            if (dataDevice.status == 4) {
                return;
            }
            if (dataDevice.status == 1) {
                mPluginManager.onRefreshCard(dataDevice.deviceID);
            } else {
                String path = FileUtils.CUSPATH + "T"
                        + dataDevice.deviceType + File.separator
                        + "card2.html";
                Fragment fragment = getPluginView(dataDevice.deviceID, dataDevice.deviceType, new File(path).exists() ? "card2.html" : "card.html", true);
                dataDevice.fragment = new FragmentCard().newInstance(fragment);
                dataDevice.status = 1;
                getDeviceList().set(index, dataDevice);
                getAdapter().addUpdatePositions(index);
                getAdapter().updateFragments(index, true);
                notifData();
            }
        }

    }

    @Override
    protected void onRefreStatusFrgament(String deviceId) {
        if (getDeviceList() != null) {
            mPluginManager.onRefreshCard(deviceId);
        }
    }

    @Override
    protected void addFrgament(String deviceName,String deviceID, String deviceType,String homeId) {
        LogUtil.d("addFrgament", "getCurHomeId()  " + deviceType+" MainApplication.getSelectedHomeId() "+MainApplication.getSelectedHomeId());
        if (TextUtils.isEmpty(deviceID) || TextUtils.isEmpty(deviceType) || getDeviceList() == null) {
            return;
        }
        if(!StringUtil.equals(homeId,MainApplication.getSelectedHomeId())){
            return;
        }
        String path = FileUtils.CUSPATH + "T" + deviceType;
        Log.d(TAG, "deviceInfo.path： " + path);
        for (ExDataDevice bean : getDeviceList()) {
            if (StringUtil.equals(deviceID, bean.deviceID)) {
                return;
            }
        }
        int startBg = Color.parseColor("#5c6573");
        int endBg = Color.parseColor("#292d33");
        ExDataDevice dataDevice;
        if (FileUtils.isExistFile(path)) { //如果APP目录下包含此设备
            String card_path = FileUtils.CUSPATH + "T"
                    + deviceType + File.separator
                    + "card2.html";
            Fragment fragment = new FragmentCard().newInstance(getPluginView(deviceID, deviceType, new File(card_path).exists() ? "card2.html" : "card.html", true));

            dataDevice = new ExDataDevice(deviceID, deviceType, false, fragment, 1, Color.parseColor("#5c6573"), Color.parseColor("#292d33"));
        } else {
            String s = JSONHelper.getValueByKey(deviceType, "versionCode", (String) SharedPreferencesUtils.getParam(getActivity(), "local_card_data", ""));
            int version = -1;
            if (StringUtil.isNotEmpty(s)) {
                // A non-numeric stored versionCode makes parseInt throw NumberFormatException.
                version = Integer.parseInt(s);
            }
            Fragment fragment = new FragmentLoadingCard().newInstance(deviceName, "插件下载中",
                    new UpdateResultBean(deviceType, version, deviceID));
            dataDevice = new ExDataDevice(deviceID, deviceType, false, new FragmentCard().newInstance(fragment), 4, Color.parseColor("#5c6573"), Color.parseColor("#292d33"));
        }


        getDeviceList().add(dataDevice);
        // The new card is appended at the end, and its position is marked for the adapter to
        // redraw.
        getAdapter().addUpdatePositions(getDeviceList().size() - 1);
        notifData();
        // The background switches to the default end color even though the pager stays on its
        // current card.
        getCustomReinly().setBg(endBg);
        IsNotDataTip(false);
    }


    @Override
    protected void removeFragment(String deviceID) {
        LogUtil.d(TAG, "removeFragment 111 deviceID---------   " + deviceID);
        if (getDeviceList() == null || TextUtils.isEmpty(deviceID)) {
            return;
        }
        List<ExDataDevice> newDeviceList = new ArrayList<>();
        newDeviceList.addAll(getDeviceList());
        int size = getDeviceList().size();
        int initIndex = -1;
        LogUtil.d(TAG, "removeFragment deviceID---------   " + deviceID);
        for (int i = 0; i < size; i++) {
            ExDataDevice dataDevice = getDeviceList().get(i);
            if (TextUtils.equals(dataDevice.deviceID, deviceID)) {
                newDeviceList.remove(i);
                initIndex = i;
                LogUtil.d(TAG, "initIndex---------   " + initIndex);
                break;
            }
        }
        // When the id is not found, the adapter is not touched.
        if (initIndex != -1) {
            getAdapter().setFragments(newDeviceList);
            notifData();
        }
    }


    /**
     * Left empty, so the superclass's onSelected does not run for device pages.
     */
    @Override
    public void onSelected() {

    }
}
