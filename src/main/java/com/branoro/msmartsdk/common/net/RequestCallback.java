/*
 * Result callback for one request: onComplete with the data, or onError.
 */
package com.branoro.msmartsdk.common.net;

import com.branoro.msmartsdk.common.exception.MSmartError;

public interface RequestCallback<T> {

    void onComplete(T data);

    void onError(MSmartError error);
}
