package com.branoro.ai.binddevice.sdk.managers;

import android.os.Bundle;

/**
 * Result of an asynchronous binding operation: the result on success, or a BindErrorCode value
 * with a Bundle holding its "msg" on failure.
 */
public interface BindCallBack<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, Bundle errorInfo);
}
