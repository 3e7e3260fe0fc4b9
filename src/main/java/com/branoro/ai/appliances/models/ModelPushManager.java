/*
 * Forwards raw push-message strings to the SDK's transport manager, which handles them. The single
 * instance is created lazily and holds that manager, and its background and UI-thread hooks from
 * the base class are empty.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.datas.IDataPush;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.transport.MSmartTransportManager;

public class ModelPushManager extends ModelBaseManager implements IDataPush
{
    private static final String TAG = "ModelPushManager";
    private static ModelPushManager modelPushManager;
    private MSmartTransportManager mSmartTransportManager = MSmartSDK.getInstance()
            .getTransportManager();

    private ModelPushManager()
    {
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static ModelPushManager getInstanse()
    {
        if (modelPushManager == null)
        {
            modelPushManager = new ModelPushManager();
        }
        return modelPushManager;
    }


    /**
     * Both overrides only pass the job on to the base class.
     */
    @Override
    protected void execute(ModelParams modelParams)
    {
        super.execute(modelParams);
    }

    @Override
    protected void call(ModelParams modelParams)
    {
        super.call(modelParams);
    }

    @Override
    protected void doInBackground(ModelParams params)
    {
    }

    @Override
    protected void callOnUiThread(ModelParams params)
    {
    }

    /**
     * 推送消息由SLK处理
     *
     * @param msg
     */
    public void processPushMsg(String msg, PushCallBack pushCallBack)
    {
        HelperLog.d(TAG, "推送消息由SLK处理：" + msg);
        // The whole message string goes to the SDK unchanged, as it arrived.
        mSmartTransportManager.handlePushMessage(msg);
    }
}
