/*
 * Builds the query for the app/info/get command and reads its reply into an UpdateResultBean.
 * Callers set appType and versionCode before calling getEntity. getEntity adds them, plus fixed
 * appId, clientType and appMainVersion values, to the inherited base entity. setResponse then
 * fills mErrorCode, mErrorMsg and bean from the parsed JSON.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.fragments.card.bean.UpdateVersionBean;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.JSONHelper;

/**
 * 设备更新
 * Description: http请求-app/info/get-获取应用信息。
 */

public class DataHttpDeviceUpdate extends DataHttpIn
{

    private static final long serialVersionUID = 8635932489095860424L;

    private static final String TAG = "DataHttpDeviceUpdate";
    private static final String COMMOND = "app/info/get";
    private static final String APP_TYPE = "appType";
    private static final String VERSION_CODE = "versionCode";
    private static final String APPID = "appId";
    private static final String CLIENT_TYPE = "clientType";
    private static final String VERSION = "appMainVersion";

    public String appType;//应用标识
    public String versionCode;//版本号
    public String mVersion;//当前版本
    public UpdateResultBean bean;

    public DataHttpDeviceUpdate()
    {
        super(COMMOND);
    }

    @Override
    public String getEntity()
    {
        // appType and versionCode are joined as they stand, so a null field goes out as the text
        // null.
        String mEntity = super.getEntity()+ "&" + APPID + "=" + "1000"
                + "&" + CLIENT_TYPE + "=" + "2"
                + "&" + APP_TYPE + "=" + appType
                + "&" + VERSION_CODE + "=" + versionCode
                + "&" + VERSION + "=" + "3.0";
        HelperLog.i(TAG, "签名前entity：" + mEntity);
        mEntity = getEncodeEntity(mEntity);
            HelperLog.i(TAG, "签名后entity：" + mEntity);
        return mEntity;
    }


    @Override
    public int setResponse(String response)
    {
        HelperLog.i(TAG, "请求后的：" + response);
        UpdateVersionBean versionbean = JSONHelper.fromJson(response, UpdateVersionBean.class);
        // A reply that JSONHelper cannot turn into an UpdateVersionBean sets mErrorCode to -1 and
        // leaves bean untouched. The method still returns 0, so callers must check mErrorCode.
        if (versionbean == null)
        {
            mErrorCode = -1;
        } else
        {
            mErrorMsg = versionbean.msg;
            mErrorCode = versionbean.errorCode;
            bean = versionbean.getResult();
        }

        return 0;
    }


}
