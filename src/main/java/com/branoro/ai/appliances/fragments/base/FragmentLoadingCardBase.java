/*
 * Fetches card plugin download info, downloads plugins and records finished downloads for a
 * loading-card fragment; onCreate must run first because it sets the context and DAO.
 * getCardDownloadUrl returns locally stored card info when it has a URL and otherwise asks
 * ModelVersionManager through a type-4 call. startDownLoadTask runs a CommonDownloadTask through a
 * type-3 call and reports to the showProgress, showFail and sendBroadCastNotfy hooks, which are
 * empty here. Type 3 means download in callOnUiThread but list update in AsyncdoInBackground. That
 * list update, reached by updateList, and the type-5 call both store the bean, drop its entry from
 * getUpdateList() and save the rest as "update_card_data".
 */
package com.branoro.ai.appliances.fragments.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.fragments.card.dao.CardManagerDao;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelParams;
import com.branoro.ai.appliances.models.ModelVersionManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.CommonDownloadTask;
import com.branoro.ai.appliances.utilitys.JSONHelper;
import com.branoro.ai.appliances.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FragmentLoadingCardBase extends IFragmentBase {
    private Context mCurContext;
    private CardManagerDao mCardManagerDao;
    private CommonDownloadTask mTask;


    protected Resources mResources;
    int STATUS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurContext = getActivity();
        mCardManagerDao = CardManagerDao.getInstance();

    }

    /**
     * Receives the id given to startDownLoadTask and the download progress; empty here.
     */
    protected synchronized void showProgress(Object obj, int progress) {
    }

    /**
     * Receives the id given to startDownLoadTask when a download fails; empty here.
     */
    protected synchronized void showFail(Object obj) {
    }

    @Override
    protected ModelParams AsyncdoInBackground(ModelParams params) {
        ModelParams models = null;
        switch (params.type) {
            case 3:

                //下载文件完毕
                UpdateResultBean bean = (UpdateResultBean) params.data;

                try {
                    mCardManagerDao.updateToLocalJson(mCurContext, bean);

                    // Entries are copied into a new list, so the list returned by getUpdateList()
                    // is not modified on this path.
                    List<UpdateResultBean> tmp = getUpdateList();
                    List<UpdateResultBean> list = new ArrayList<>();

                    for (UpdateResultBean b : tmp) {
                        list.add(b);
                    }

                    int size = list.size();

                    String type = bean.appType;
                    for (int i = 0; i < size; i++) {
                        UpdateResultBean resultBean = list.get(i);

                        if (StringUtil.equals(type, resultBean.appType)) {
                            // Breaking right after the removal keeps the index valid and removes
                            // only the first match.
                            list.remove(i);
                            models = new ModelParams(0, i, null);
                            break;
                        }

                    }

                    //进行数据更新
                    String json = JSONHelper.toJson(list);
                    mCardManagerDao.saveJson(mCurContext, json, "update_card_data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }


        return models;
    }

    @Override
    protected void callOnUiThread(ModelParams params) {

        switch (params.type) {
            case 3:
                UpdateResultBean UpdateResult = (UpdateResultBean) params.data;

                // params.data must be an UpdateResultBean with a url. params.data1 is the caller's
                // id, passed back unchanged to the progress and fail hooks.
                mTask = new CommonDownloadTask(UpdateResult.url, UpdateResult, new CommonDownloadTask.DownloadTaskCallback() {

                    @Override
                    public void onDownload(int progress) {
                        showProgress(params.data1, progress);
                    }

                    @Override
                    public void onFinish(UpdateResultBean data) {
                        HelperLog.i("FragmentLoadingCard", "CommonDownloadTask  onFinish  " + data.fileName);

                        sendBroadCastNotfy(data);
                    }

                    @Override
                    public void onFail() {
                        HelperLog.i("FragmentLoadingCard", "onFailonFailonFailonFailonFailonFailonFailonFail  ");

                        showFail(params.data1);
                    }
                });
                // The thread-pool executor lets several downloads run in parallel instead of
                // queuing on AsyncTask's serial executor.
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case 4:
                //下载链接
                final UpdateResultBean UpdateVersion = (UpdateResultBean) params.data;
                // The fetched bean is forwarded to params.mCallback with code 4, which separates
                // it from the local hit in getCardDownloadUrl, which uses 0.
                ModelVersionManager.getInstance().getDeviceCardInfo(UpdateVersion.appType, UpdateVersion.versionCode, new ModelCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(ModelData data) {
                        UpdateResultBean bean = (UpdateResultBean) data.data;

                        if (params.mCallback != null) {
                            params.mCallback.onFinish(new ModelData(bean, 4));
                        }
                    }

                    @Override
                    public void onError(int errorcode, String errorMsg) {

                        if (params.mCallback != null)
                            params.mCallback.onError(errorcode,errorMsg);
                    }

                });
                break;

            // Same update as type 3 in AsyncdoInBackground, but it runs on the UI thread and edits
            // getUpdateList() in place. The callback gets the removed index, or null when nothing
            // matched. A JSONException skips the callback.
            case 5:
                //下载文件完毕
                ModelData models = null;
                UpdateResultBean bean = (UpdateResultBean) params.data;

                try {
                    mCardManagerDao.updateToLocalJson(mCurContext, bean);
                    // The size is read once before the loop; breaking right after the removal
                    // keeps it valid.
                    int size = getUpdateList().size();

                    String type = bean.appType;
                    for (int i = 0; i < size; i++) {
                        UpdateResultBean resultBean = getUpdateList().get(i);

                        if (StringUtil.equals(type, resultBean.appType)) {
                            getUpdateList().remove(i);
                            models = new ModelData();
                            models.data = Integer.valueOf(i);
                            break;
                        }

                    }

                    //进行数据更新
                    String json = JSONHelper.toJson(getUpdateList());
                    mCardManagerDao.saveJson(mCurContext, json, "update_card_data");

                    if (params.mCallback != null)
                        params.mCallback.onFinish(models);
                } catch (JSONException e) {
                e.printStackTrace();
            }
                break;

            default:
                break;
        }

    }

    /**
     * @param type              要加载的插件的类型
     * @param curAppVersionCode 当前本地插件的版本号
     */
    public void getCardDownloadUrl( String type, int curAppVersionCode, ModelCallback callback) {
        //先取本地卡片信息
        UpdateResultBean bean = mCardManagerDao.getLocalCardInfo(mCurContext, type, curAppVersionCode);

        HelperLog.i("FragmentLoadingCard", "getCardDownloadUrl   " + bean);
        // When a stored URL exists the callback fires at once with code 0, and no request is made.
        if (bean != null && !StringUtil.isEmpty(bean.url)) {

            callback.onFinish(new ModelData(bean, 0));
        } else {
            ModelParams params = new ModelParams(4, callback);
            params.data = new UpdateResultBean(type, curAppVersionCode);
            call(params);
        }
    }


    /**
     * @param bean 要下载的卡片数据信息
     * @param id id
     */
    public void startDownLoadTask(UpdateResultBean bean,Object id) {
        // Type 3 through call reaches the download branch of callOnUiThread, not the list update.
        ModelParams params = new ModelParams(3, null);
        params.data = bean;
        params.data1 = id;
        call(params);
    }

    public void updateList(UpdateResultBean bean,ModelCallback callback) {


        // Type 3 through execute reaches the list update in AsyncdoInBackground, with the callback
        // stored in params.
        ModelParams params = new ModelParams(3,callback);
        params.data = bean;
        execute(params);
    }

    /**
     * Hook for the pending-update list that types 3 and 5 read and edit; this version returns
     * null.
     */
    protected List<UpdateResultBean> getUpdateList() {
        return null;
    }
    /**
     * Called with the finished bean when a download completes; empty here.
     */
    protected void sendBroadCastNotfy(UpdateResultBean data){

    }




}
