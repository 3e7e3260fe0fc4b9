/*
 * Generic envelope for a cloud reply: a numeric status, a message and a typed payload. The
 * two-argument constructor builds a reply with no payload, so getResult returns null for it.
 */
package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** A cloud reply: {"errorCode":"0","msg":"...","result":{...}}; errorCode 0 is success. */
public class BaseResult<T> implements Serializable {

    private int errorCode;
    private String msg;
    private T result;

    public BaseResult() {
    }

    public BaseResult(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public boolean isSucceed() {
        // Any nonzero code, negative ones included, counts as failure.
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
