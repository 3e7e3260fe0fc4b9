package com.branoro.msmartsdk.middleware.push;

/** Handles the pushed messages the app hands to the SDK. */
public interface MSmartPushManager {

    boolean handlePushMessage(String message);

    void release();
}
