package com.branoro.msmartsdk.common.externalLibs.asyncHttp;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.lang.reflect.Type;

/**
 * Reads a cloud reply into BaseResult&lt;T&gt; (type = the TypeToken of BaseResult&lt;T&gt;):
 * errorCode 0 goes to onSuccess, any other code to onFailure with the server's message, an
 * unreadable body to onFailure(1009) and a failed request to onFailure(1004).
 */
public abstract class BaseJsonHttpResponseHandler<T> extends TextHttpResponseHandler {

    private static final String TAG = "BaseJsonHttpResponseHandler";
    private final Type type;

    public BaseJsonHttpResponseHandler(Type type) {
        this.type = type;
    }

    public abstract void onSuccess(String rawJsonData, BaseResult<T> response);

    public abstract void onFailure(MSmartError error);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        BaseResult<T> result;
        try {
            result = new Gson().fromJson(responseString, type);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "parse response failed: " + e);
            result = null;
        }
        if (result == null) {
            onFailure(new MSmartError(1009));
        } else if (result.isSucceed()) {
            onSuccess(responseString, result);
        } else {
            onFailure(new MSmartError(result.getErrorCode(), result.getMsg()));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        LogUtils.e(TAG, "request failed: " + statusCode + " " + throwable);
        onFailure(new MSmartError(1004));
    }
}
