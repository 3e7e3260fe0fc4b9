package com.branoro.ai.binddevice.sdk.internal;

import android.os.Bundle;

/**
 * What an InternalRequest tells its handle while it runs.
 */
public interface InternalHandleInterface {

    void sendSuccessMessage(Bundle bundle);

    void sendFailureMessage(int error, Bundle errorBundle);

    void sendStartMessage();

    void sendFinishMessage();

    void sendCancelMessage();
}
