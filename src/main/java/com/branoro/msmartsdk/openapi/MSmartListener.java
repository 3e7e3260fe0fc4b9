package com.branoro.msmartsdk.openapi;

/** Result of an SDK call that returns no data. */
public interface MSmartListener extends MSmartErrorListener {

    void onComplete();
}
