package com.branoro.ai.binddevice.sdk.managers;

import com.branoro.ai.binddevice.sdk.common.IRelease;

/**
 * Checks that the cloud server can be reached before the phone leaves the router.
 */
public interface ICheckServerManager extends IRelease {

    void checkServerValid(BindCallBack<Void> callBack);
}
