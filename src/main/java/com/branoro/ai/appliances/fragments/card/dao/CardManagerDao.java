/*
 * Keeps two JSON arrays of card entries in shared preferences: "local_card_data", whose entries
 * carry appType, versionCode and url, and "update_card_data", which lists types that need a new
 * card. CompareToCard fills the update array by checking a remote type-to-version map against a
 * device list, the stored local versions and card files on disk. The insert and update methods
 * read one stored string, edit it as a JSONArray or a list of UpdateResultBean, and write it back
 * through saveJson. getUpdateList and mustShowTipInMainActivity read the update array back.
 */
package com.branoro.ai.appliances.fragments.card.dao;

import android.content.Context;

import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardManagerDao {

    public List<UpdateResultBean> mLocalList;

    public static CardManagerDao sInstance;

    /**
     * Scratch array that CompareToCard and the two update methods reassign before each use, so
     * nothing in it carries over between calls.
     */
    private JSONArray urlArr;

    public static CardManagerDao getInstance() {
        if (sInstance == null) {
            sInstance = new CardManagerDao();
        }
        return sInstance;
    }

    /**
     * Keys each device map by the text of its "deviceType", which must be non-null because
     * toString is called on it; a later device with the same type replaces an earlier one. Null or
     * empty input gives an empty map.
     */
    private HashMap<String,Map<String,Object>> deviceList2typeMap(List<Map<String, Object>> allDeviceMap){
        HashMap<String,Map<String,Object>> typeMap=new HashMap<String,Map<String,Object>>();
        if(allDeviceMap==null||allDeviceMap.size()==0){
            return typeMap;
        }
        for(Map<String,Object> map:allDeviceMap){
            typeMap.put(map.get("deviceType").toString(),map);
        }
        return typeMap;
    }

    /**
     * Null or empty types fail; "0x01" passes in any letter case without consulting the map; any
     * other type must be an exact key of the map.
     */
    private boolean typeInMyDeviceList(String type,HashMap<String,Map<String,Object>> localDeviceMap){
        if(type==null||type.length()==0){
            return false;
        }
        if("0x01".equals(type.toLowerCase())){
            return  true;
        }
        if(localDeviceMap.containsKey(type)){
            return true;
        }
        return false;
    }

    /**
     * Returns true when at least one listed type needs a new card, and stores those types under
     * "update_card_data". Both arguments must be non-null, as their sizes are logged first. Every
     * map value must be non-null, since it is unboxed when compared.
     */
    public boolean CompareToCard(Context context, HashMap<String, Integer> updateMap, List<Map<String, Object>> allDeviceMap) throws JSONException {

        boolean haveUpdate = false;

        LogUtil.d("CompareToCard", "updateMap "+updateMap.size()+" allDeviceMap "+allDeviceMap.size());

        HashMap<String,Map<String,Object>> localDeviceMap=deviceList2typeMap(allDeviceMap);

        Set<Map.Entry<String, Integer>> entries = updateMap.entrySet();

        Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();

        urlArr = new JSONArray();

        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            String type = entry.getKey();
            LogUtil.d("CompareToCard","type=" + type);
            if(typeInMyDeviceList(type,localDeviceMap)) {
                LogUtil.d("CompareToCard","type=" + type+" in Mydevice");
                // Card files live at CUSPATH plus "T" plus the type, e.g. type "AB" is looked for
                // at CUSPATH + "TAB".
                String path = FileUtils.CUSPATH + "T" + type;
                boolean isExistFile = FileUtils.isExistFile(path);
                LogUtil.d("CompareToCard","type=" + type+" fileExists?"+isExistFile);
                String local_data = (String) SharedPreferencesUtils.getParam(context, "local_card_data", "");
                String value = JSONHelper.getValueByKey(type, "versionCode", local_data);

                // Stays -1 when the stored value is missing or not an integer, so such a type is
                // listed unless the remote version is also -1.
                int currentVersionCode = -1;

                try {
                    currentVersionCode = Integer.parseInt(value);
                } catch (Exception e) {

                }

                // Skipped only when the stored version equals the remote one and the file exists.
                // For example, stored 3 and remote 4 gets listed, and stored 4, remote 4 with no
                // file also gets listed. The file-exists flag is what gets recorded as
                // isNotDownload.
                if (currentVersionCode == entry.getValue() && isExistFile) {
                } else {
                    haveUpdate = true;
                    insertToJson(urlArr, type, entry.getValue(), isExistFile);
                }
            }
        }
        LogUtil.d("CompareToCard","urlArr="+urlArr);
        // The result is recomputed from the array; when nothing is listed, "update_card_data"
        // keeps whatever it held before.
        if (urlArr != null && urlArr.length() > 0) {

            saveJson(context, urlArr.toString(), "update_card_data");

            haveUpdate = true;

        } else {
            haveUpdate = false;
        }

        return haveUpdate;
    }

    /**
     * Returns a bean with the stored url only when the local store mentions the quoted type and
     * its versionCode equals type0_1, else null. A non-numeric stored versionCode makes parseInt
     * throw.
     */
    public UpdateResultBean getLocalCardInfo(Context context, String deviceType, int type0_1) {
        UpdateResultBean localBean = null;
        // Quoting makes the contains test match a whole JSON string, so type "AB" is not found
        // inside "ABC".
        String quotedType = "\"" + deviceType + "\"";
        String mLocalData = (String) SharedPreferencesUtils.getParam(context, "local_card_data", "");
        if (StringUtil.isNotEmpty(mLocalData) && mLocalData.contains(quotedType) && !StringUtil.equals(mLocalData, "[]")) {
            LogUtil.d("FragmentCardUpdateInfo", "data   " + mLocalData);
            String local_version0_1 = JSONHelper.getValueByKey(quotedType, "versionCode", mLocalData);
            String url = JSONHelper.getValueByKey(quotedType, "url", mLocalData);

            if (StringUtil.isNotEmpty(local_version0_1)) {
                int nVersionCode0_1 = Integer.parseInt(local_version0_1);
                if (type0_1 == nVersionCode0_1) {
                    localBean = new UpdateResultBean(deviceType, url, type0_1);
                }
            }
        }
        return localBean;
    }


    /**
     * Appends bean without looking for an existing entry of the same appType, so two calls for one
     * type leave two entries.
     */
    public void insertToLocalJson(Context mContext, UpdateResultBean bean) throws JSONException {
        LogUtil.d("FragmentCardUpdateInfo", "bean   " + bean);

        String local_data = (String) SharedPreferencesUtils.getParam(mContext, "local_card_data", "");

        HelperLog.i("FragmentLoadingCard", "SharedPreferencesUtils " + local_data);

        String jsonStr;

        // An empty or "[]" store starts a new array with just appType, versionCode and url;
        // otherwise the stored list is parsed into beans, extended and serialized back with
        // JSONHelper.
        if (StringUtil.isEmpty(local_data) || StringUtil.equals(local_data, "[]")) {
            JSONArray urlArr = new JSONArray();
            JSONObject upgradeObj1 = new JSONObject();
            upgradeObj1.put("appType", bean.appType);
            upgradeObj1.put("versionCode", bean.versionCode);
            upgradeObj1.put("url", bean.url);
            urlArr.put(upgradeObj1);
            jsonStr = urlArr.toString();
        } else {
            List<UpdateResultBean> mLocalBean = JSONHelper.getList(local_data, UpdateResultBean.class);
            mLocalBean.add(bean);
            jsonStr = JSONHelper.toJson(mLocalBean);
        }

        saveJson(mContext, jsonStr, "local_card_data");
    }


    /**
     * Replaces the first entry with a matching appType, or appends. When nothing is stored yet,
     * appType, versionCode and url are written.
     */
    public void updateToLocalJson(Context mContext, UpdateResultBean bean) throws JSONException {
        String local_data = (String) SharedPreferencesUtils.getParam(mContext, "local_card_data", "");
        HelperLog.i("FragmentLoadingCard", "SharedPreferencesUtils " + local_data);
        String jsonStr;
        String appType = bean.appType;
        if (StringUtil.isEmpty(local_data) || StringUtil.equals(local_data, "[]")) {

            urlArr = new JSONArray();

            insertToJson(urlArr, bean.appType, bean.versionCode);
            // The array was just created, so insertToJson always adds its object at index 0, which
            // then also gets the url.
            urlArr.getJSONObject(0).put("url", bean.url);

            jsonStr = urlArr.toString();
        } else {
            List<UpdateResultBean> mLocalBean = JSONHelper.getList(local_data, UpdateResultBean.class);

            // This is a substring test on the whole JSON. If no entry matches in the loop, the
            // bean is added.
            boolean replaced = false;
            if (local_data.contains(appType)) {
                int size = mLocalBean.size();
                for (int i = 0; i < size; i++) {
                    UpdateResultBean cardInfo = mLocalBean.get(i);
                    if (StringUtil.equals(cardInfo.appType, appType)) {
                        mLocalBean.set(i, bean);
                        replaced = true;
                        break;
                    }
                }
            }
            if (!replaced) {
                mLocalBean.add(bean);
            }
            jsonStr = JSONHelper.toJson(mLocalBean);
        }
        saveJson(mContext, jsonStr, "local_card_data");
    }

    /**
     * Replace-or-append like updateToLocalJson, but on update_card_data; an empty store gets a new
     * entry holding only appType, versionCode and isNotDownload.
     */
    public void updateToUpdateJson(Context context, UpdateResultBean bean) throws JSONException, NullPointerException {
        String update_data = (String) SharedPreferencesUtils.getParam(context, "update_card_data", "");
        HelperLog.i("FragmentLoadingCard", "SharedPreferencesUtils start===" + update_data);
        String jsonStr;
        String appType = bean.appType;
        if (StringUtil.isEmpty(update_data) || StringUtil.equals(update_data, "[]")) {
            urlArr = new JSONArray();
            insertToJson(urlArr, bean.appType, bean.versionCode, bean.isNotDownload);
            jsonStr = urlArr.toString();
        } else {
            // With data already stored, a null appType returns without saving anything; the
            // empty-store branch above has no such check.
            if (appType == null) {
                return;
            }
            List<UpdateResultBean> mLocalBean = JSONHelper.getList(update_data, UpdateResultBean.class);

            boolean replaced = false;
            if (update_data.contains(appType)) {
                int size = mLocalBean.size();
                for (int i = 0; i < size; i++) {
                    UpdateResultBean cardInfo = mLocalBean.get(i);
                    if (StringUtil.equals(cardInfo.appType, appType)) {
                        mLocalBean.set(i, bean);
                        replaced = true;
                        break;
                    }
                }
            }
            if (!replaced) {
                mLocalBean.add(bean);
            }
            jsonStr = JSONHelper.toJson(mLocalBean);
        }
        HelperLog.i("FragmentLoadingCard", "SharedPreferencesUtils update end =====" + jsonStr);
        saveJson(context, jsonStr, "update_card_data");
    }

    /**
     * Adds an {appType, versionCode} object unless the array's JSON text already holds the quoted
     * type in any field; an entry whose url is exactly "AB" also blocks type AB.
     */
    public void insertToJson(JSONArray urlArr, String type0_1, int version) throws JSONException {
        if (!urlArr.toString().contains("\"" + type0_1 + "\"")) {
            JSONObject upgradeObj1 = new JSONObject();
            upgradeObj1.put("appType", type0_1);
            upgradeObj1.put("versionCode", version);
            urlArr.put(upgradeObj1);
        }
    }

    public void insertToJson(JSONArray urlArr, String type0_1, int version, boolean isNotDownload) throws JSONException {
        if (!urlArr.toString().contains("\"" + type0_1 + "\"")) {
            JSONObject upgradeObj1 = new JSONObject();
            upgradeObj1.put("appType", type0_1);
            upgradeObj1.put("versionCode", version);
            upgradeObj1.put("isNotDownload", isNotDownload);
            urlArr.put(upgradeObj1);
        }
    }

    /**
     * Writes only non-empty strings, so an empty result never clears what is stored under key.
     */
    public void saveJson(Context mContext, String jsonStr, String key) throws JSONException {
        if (StringUtil.isNotEmpty(jsonStr)) {
            SharedPreferencesUtils.setParam(mContext, key, jsonStr);
        }
    }


    /**
     * Parses update_card_data, or starts with an empty list, then appends MainApplication's update
     * bean unless its appType is already present. Nothing is written back, so that bean lives only
     * in the returned list. A stored entry with a null appType makes the comparison throw.
     */
    public List<UpdateResultBean> getUpdateList(Context context) {
        List<UpdateResultBean> mJsonList;
        String update_data = (String) SharedPreferencesUtils.getParam(context, "update_card_data", "");
        LogUtil.d("CardManagerDao", "!!!UPDATE_CARD_DATA " + update_data);
        if (StringUtil.isNotEmpty(update_data)) {
            mJsonList = JSONHelper.getList(update_data, UpdateResultBean.class);
        } else {
            mJsonList = new ArrayList<UpdateResultBean>();
        }
        UpdateResultBean updateAppBean = MainApplication.getUpdateAppBean();
        if (updateAppBean != null) {
            for (UpdateResultBean bean : mJsonList) {
                if (bean.appType.equals(updateAppBean.appType)) {
                    return mJsonList;
                }
            }
            mJsonList.add(updateAppBean);
        }
        return mJsonList;
    }


    /**
     * 管家是否需要小红点提示
     *
     * @param context
     * @return
     */
    public static boolean mustShowTipInMainActivity(Context context) {
        // True once the update list holds an entry whose appType is not "0x01", including any bean
        // getUpdateList adds; an empty list gives false.
        boolean value = false;
        CardManagerDao cardManagerDao = CardManagerDao.getInstance();
        if (cardManagerDao != null) {
            List<UpdateResultBean> mustUpdate = cardManagerDao.getUpdateList(context);
            if (mustUpdate != null && mustUpdate.size() != 0) {
                for (UpdateResultBean bean : mustUpdate) {
                    if (!"0x01".equals(bean.appType)) {
                        value = true;
                        break;
                    }
                }
            }
        }
        return value;
    }

}
