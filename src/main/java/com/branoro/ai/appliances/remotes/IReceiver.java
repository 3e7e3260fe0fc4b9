/*
 * Callback that hands raw received bytes to a listener.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.IResult;

public interface IReceiver extends IResult {
    int onReceive(byte[] data);
}
