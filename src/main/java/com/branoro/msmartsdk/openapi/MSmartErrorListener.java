package com.branoro.msmartsdk.openapi;

/** Receives the error of an SDK call: a code from Code or the server, and its message. */
public interface MSmartErrorListener {

    void onError(int errorCode, String errorMsg);
}
