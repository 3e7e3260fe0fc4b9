/*
 * Wraps one AsyncHttpClient for posting requests. post sends the request's URL and params, hands a
 * 200 response body to the request's own setResponse for parsing, and forwards the parsed Bundle
 * or error code to the caller's callback. Any other status, and any transport failure, becomes
 * PARSE_HTTP_RESPONSE_FAILED with a Bundle whose "msg" holds the status, body and exception text.
 * Each request handle is kept so that release can cancel them all before dropping the client.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.os.Bundle;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.protocol.BaseHttpPostRequest;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class HttpManager implements IHttpManager {
    private static final String TAG = "HttpManager";
    /**
     * Shared by every post; set to null by release.
     */
    private AsyncHttpClient mClient;
    /**
     * Handles of every post issued so far; release cancels each one.
     */
    private final List<RequestHandle> mRequests = new ArrayList<RequestHandle>();

    public HttpManager() {
        initialize();
    }

    /**
     * 初始化http库
     */
    private void initialize() {
        mClient = new AsyncHttpClient();
        // Connect timeout in milliseconds, then up to 3 library retries paired with the 10000 ms
        // value.
        mClient.setConnectTimeout(3000);
        mClient.setMaxRetriesAndTimeout(3, 10000);
        LogUtil.d(TAG, "http manager initialized");
    }

    /**
     * post 动作
     *
     * @param request  request 请求
     * @param callBack callback 结果回调
     */
    @Override
    public void post(final BaseHttpPostRequest request, final BindCallBack<Bundle> callBack) {
        // There is no callback to report through when it is missing, so bad arguments throw at
        // once instead of failing asynchronously.
        if (request == null || callBack == null) {
            LogUtil.e(TAG, "post failed : params invalid");
            throw new NullPointerException();
        }
        LogUtil.d(TAG, "start post : " + request.getURL());
        mRequests.add(mClient.post(request.getURL(), request.getPostParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A null body becomes an empty string, so setResponse and the log message never
                // receive null. Bytes are decoded with the platform default charset.
                final String response = bytes == null ? "" : new String(bytes);
                // Only status 200 is parsed. Any other success status falls through to the
                // PARSE_HTTP_RESPONSE_FAILED branch.
                if (i == 200) {
                    // The request object decides success or failure from the body; this adapter
                    // only logs and forwards the result.
                    request.setResponse(response, new BindCallBack<Bundle>() {
                        @Override
                        public void onSuccess(Bundle returnMsg) {
                            LogUtil.d(TAG, "request success : bundle =" + (returnMsg == null ? "" : returnMsg.toString()));
                            callBack.onSuccess(returnMsg);
                        }

                        @Override
                        public void onFailure(int errorCode, Bundle extra) {
                            LogUtil.e(TAG, "request failed : " + extra.toString());
                            callBack.onFailure(errorCode, extra);
                        }
                    });
                } else {
                    String msg = "HttpStatus : " + i + " ; response :" + response;
                    LogUtil.e(TAG, "request failed : " + msg);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    Utils.callOnFailure(callBack, BindErrorCode.PARSE_HTTP_RESPONSE_FAILED, bundle);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Example: a 404 with body "x" and no throwable gives "HttpStatus : 404 ; response
                // :x ; throwMsg : ".
                String msg = "HttpStatus : " + i + " ; response :" + (bytes == null ? "" : new String(bytes)) + " ; throwMsg : " + (throwable == null ? "" : throwable.toString());
                LogUtil.e(TAG, "request failed : " + msg);
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                Utils.callOnFailure(callBack, BindErrorCode.PARSE_HTTP_RESPONSE_FAILED, bundle);
            }
        }));
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        for (RequestHandle handle : mRequests) {
            // Passing true lets the library interrupt requests that are already running. The
            // handles stay in the list.
            handle.cancel(true);
        }
        mClient = null;
        LogUtil.d(TAG, "http manager released");
    }

    /**
     * 重置资源
     *
     * @param callBack callback 重置结果回调
     */
    @Override
    public void reset(BindCallBack<Void> callBack) {
        // There is no state to clear, so reset only reports success when a callback is given.
        if (callBack != null) {
            callBack.onSuccess(null);
        }
        LogUtil.d(TAG, "reset success");
    }
}
