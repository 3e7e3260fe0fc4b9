package com.branoro.ai.binddevice.sdk.managers;

import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;
import com.branoro.ai.binddevice.sdk.datas.protocol.BaseHttpPostRequest;

/**
 * HTTP POST access. The response arrives as a Bundle through the callback, not as a return value.
 */
public interface IHttpManager extends IRelease, IReset {
    /**
     * post 请求
     *
     * @param request  request 请求
     * @param callBack callback 回调函数
     */
    void post(BaseHttpPostRequest request, BindCallBack<Bundle> callBack);
}
