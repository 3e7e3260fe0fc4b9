/*
 * Returns an object to its idle state and reports through the callback.
 */
package com.branoro.ai.binddevice.sdk.common;

import com.branoro.ai.binddevice.sdk.managers.BindCallBack;

public interface IReset {

    void reset(BindCallBack<Void> callBack);
}
