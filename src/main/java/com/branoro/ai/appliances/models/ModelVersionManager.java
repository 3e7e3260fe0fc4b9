/*
 * Fetches device card version data by two routes. doInBackground handles all three request types
 * through HTTP request classes. callOnUiThread also handles DEVICE_UPDATE and
 * CHECK_VERSION_UPDATE, using the MSmartSDK user manager instead. getDeviceCardInfo and
 * getUpdateVersions pass their params to call, while getAllCardName passes to execute. Each branch
 * reports through the ModelCallback in params, either with a ModelData that wraps the result and
 * 0, or with an error code and message. The instance is a lazily created singleton.
 */
package com.branoro.ai.appliances.models;

import android.content.ContentResolver;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpCardCheck;
import com.branoro.ai.appliances.datas.DataHttpDeviceUpdate;
import com.branoro.ai.appliances.datas.DataHttpGetCardName;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.TableVersion;
import com.branoro.ai.appliances.fragments.card.bean.RemoteVersionBean;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelVersionManager extends ModelBaseManager implements IModleResult {
    /**
     * Type ids carried in ModelParams.type and matched by both doInBackground and callOnUiThread.
     */
    private static final int CHECK_VERSION_UPDATE = 10;
    private static final int DEVICE_UPDATE = 2;
    private static final int DEVICE_GET_TYPENAME = 3;
    private static ModelVersionManager sInstance;
    public static ModelVersionManager getInstance(){
        if(sInstance==null){
            sInstance=new ModelVersionManager();
        }
        return sInstance;
    }
    private ModelVersionManager() {
    }

    @Override
    protected void doInBackground(final ModelParams params) {
        switch (params.type) {
            case DEVICE_UPDATE:
                final DataHttpDeviceUpdate HttpDeviceUpdate = new DataHttpDeviceUpdate();
                // params.data must be an UpdateResultBean, which getDeviceCardInfo supplies. Its
                // int versionCode is turned into text by concatenating it with an empty string, so
                // 5 becomes "5".
                UpdateResultBean version = (UpdateResultBean) params.data;
                HttpDeviceUpdate.appType = version.appType;
                HttpDeviceUpdate.versionCode = "" + version.versionCode;

                HelperLog.i("FragmentLoadingCard", "HttpDeviceUpdate " +HttpDeviceUpdate.appType +" HttpDeviceUpdate.versionCode "+HttpDeviceUpdate.versionCode );

                HttpDeviceUpdate.request(MainApplication.getInstance(), new DataHttp.HttpResopnseListener() {
                    @Override
                    public void onSuccess() {
                        // Only error code 0 passes the parsed bean on; when the callback is null,
                        // the result is dropped without throwing.
                        if (HttpDeviceUpdate.mErrorCode == 0) {
                            if (params.mCallback != null) {
                                params.mCallback.onFinish(new ModelData(HttpDeviceUpdate.bean, 0));
                            }
                        } else {
                            if (params.mCallback != null) {
                                params.mCallback.onError(HttpDeviceUpdate.mErrorCode, HttpDeviceUpdate.mErrorMsg);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (params.mCallback != null) {
                            params.mCallback.onError(HttpDeviceUpdate.mErrorCode, HttpDeviceUpdate.mErrorMsg);
                        }
                    }
                });
                break;

            case DEVICE_GET_TYPENAME:
                final DataHttpGetCardName HttpGetCardName = new DataHttpGetCardName();

                // params.data is cast to String; getAllCardName stores the type it was given
                // there.
                final String applianceType = (String) params.data;
                HttpGetCardName.applianceType = applianceType;
                HttpGetCardName.request(MainApplication.getInstance(), new DataHttp.HttpResopnseListener() {
                    @Override
                    public void onSuccess() {
                        if (HttpGetCardName.mErrorCode == 0) {
                            if (params.mCallback != null) {
                                // The response's raw json field is passed on unparsed, for the
                                // caller to interpret.
                                params.mCallback.onFinish(new ModelData(HttpGetCardName.json, 0));
                            }
                        } else {
                            if (params.mCallback != null) {
                                params.mCallback.onError(HttpGetCardName.mErrorCode, HttpGetCardName.mErrorMsg);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (params.mCallback != null) {
                            params.mCallback.onError(HttpGetCardName.mErrorCode, HttpGetCardName.mErrorMsg);
                        }
                    }
                });
                break;


           case CHECK_VERSION_UPDATE:
               final DataHttpCardCheck httpCheckUpdate = new DataHttpCardCheck();
               // A fixed app type is sent rather than a value from params, so this request carries
               // no caller input.
               httpCheckUpdate.mAppType = "0xFF";
               httpCheckUpdate.request(MainApplication.getInstance(), new DataHttp.HttpResopnseListener() {
                   @Override
                   public void onSuccess() {

                       if (httpCheckUpdate.mErrorCode == 0) {
                           // The response's version map and its json text are bundled together
                           // into a RemoteVersionBean.
                           HashMap<String, Integer> remoteVersionList = httpCheckUpdate.checkMap;
                           if (params.mCallback != null) {
                               params.mCallback.onFinish(new ModelData(new RemoteVersionBean(remoteVersionList,httpCheckUpdate.json), 0));
                           }
                       } else {
                           if (params.mCallback != null) {
                               params.mCallback.onError(httpCheckUpdate.mErrorCode, httpCheckUpdate.mErrorMsg);
                           }
                       }
                   }

                   @Override
                   public void onError() {
                       if (params.mCallback != null)
                           params.mCallback.onError(httpCheckUpdate.mErrorCode, httpCheckUpdate.mErrorMsg);
                   }
               });
               break;

        }
    }


    @Override
    protected void callOnUiThread(final ModelParams params) {
        switch (params.type) {
            case DEVICE_UPDATE:
                final UpdateResultBean version = (UpdateResultBean) params.data;
                // The app type and version code are passed as strings, along with a fixed main
                // version and three fixed string arguments. The returned map must contain every
                // key read below, since a missing key makes toString throw a NullPointerException.
                MSmartSDK.getInstance().getUserManager().getAppInfo(version.appType, String.valueOf(version.versionCode), "3.0", "0000", "0", new MSmartMapListener() {
                    @Override
                    public void onComplete(Map<String, Object> map) {
                        if (params.mCallback != null) {
                            // The new bean keeps appType and versionCode from the request and
                            // takes the download URL and the other details from the SDK map.
                            UpdateResultBean bean = new UpdateResultBean(version.appType, map.get("url").toString(), version.versionCode);
                            bean.packageSize = map.get("packageSize").toString();
                            bean.des = map.get("des").toString();
                            bean.configPurge = map.get("configPurge").toString();
                            bean.imposed = map.get("imposed").toString();
                            bean.uploadTime = map.get("uploadTime").toString();
                            bean.versionName = map.get("versionName").toString();
                            bean.appModel = map.get("appModel").toString();
                            bean.appEnterprise = map.get("appEnterprise").toString();
                            params.mCallback.onFinish(new ModelData(bean, 0));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (params.mCallback != null) {
                            params.mCallback.onError(errorCode, errorMsg);
                        }
                    }
                });
                break;

           case CHECK_VERSION_UPDATE:
               String mainVersion="3.0";
               // Builds the same RemoteVersionBean shape as the HTTP branch, but from the SDK
               // list: a map of app type to version code, plus a JSON array text.
               MSmartSDK.getInstance().getUserManager().queryAppUpdateInfo("0xFF", mainVersion, new MSmartListListener() {
                   @Override
                   public void onComplete(List<Map<String, Object>> list) {
                       HashMap<String, Integer> remoteVersionList = new HashMap<>();
                       JSONArray arr=new JSONArray();
                       for (Map<String, Object> map : list) {
                           // An entry whose versionCode is missing or not an integer keeps -1 and,
                           // like any value of 0 or less, is skipped. For example, "12" is kept as
                           // 12, while "abc" or "0" is dropped.
                           int versionCode = -1;
                           try {
                               versionCode = Integer.parseInt(map.get("versionCode").toString());
                           } catch (Exception e) {

                           }
                           if (versionCode > 0) {
                               String type = map.get("appType").toString();
                               // A repeated appType overwrites the earlier map entry, but each
                               // occurrence still adds its own object to the JSON array.
                               remoteVersionList.put(type, versionCode);
                               try {
                                   JSONObject jObj=new JSONObject();
                                   // imposed and configPurge are fixed to "0" for every entry
                                   // instead of being read from the SDK map, and versionCode is
                                   // stored as a string.
                                   jObj.put("imposed","0");
                                   jObj.put("appType",type);
                                   jObj.put("versionCode",Integer.toString(versionCode));
                                   jObj.put("configPurge","0");
                                   arr.put(jObj);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                           }
                       }
                       // An empty list yields an empty map and the array text "[]".
                       ModelData data = new ModelData(new RemoteVersionBean(remoteVersionList, arr.toString()), 0);
                       params.mCallback.onFinish(data);
                   }

                   @Override
                   public void onError(int errorCode, String errorMsg) {

                       params.mCallback.onError(errorCode, errorMsg);
                   }
               });
               break;

            default:
                break;
        }
    }


    public void getDeviceCardInfo(String appType, int versionCode, ModelCallback callback) {
        ModelParams params = new ModelParams(DEVICE_UPDATE, callback);
        // The bean carries only appType and versionCode, and these are the only fields the two
        // DEVICE_UPDATE branches read.
        params.data = new UpdateResultBean(appType, versionCode);
        call(params);
    }

    public void getUpdateVersions(final ModelCallback callback) {
        ModelParams params = new ModelParams(CHECK_VERSION_UPDATE, callback);
        // No data is attached, because neither CHECK_VERSION_UPDATE branch reads params.data.
        call(params);
    }

    public void getAllCardName(final String type, final ModelCallback callback) {
        ModelParams params = new ModelParams(DEVICE_GET_TYPENAME, callback);
        params.data = type;
        // This is the only method here that uses execute, and callOnUiThread has no
        // DEVICE_GET_TYPENAME case.
        execute(params);
    }

    private ArrayList<DataUpdateVersion> getLocalVersions() {
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        resolver.query(TableVersion.URI_Version, null, "", null, null);
        return null;
    }

}
