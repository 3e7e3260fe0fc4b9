package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;

/**
 * What an InternalRequest reports to while it runs: start, success, failure (a Bundle holding an
 * MSmartError under Code.BUNDLE_KEY_ERROR), finish and cancel.
 */
public interface InternalHandleInterface {

    void sendSuccessMessage(Bundle params);

    void sendFailureMessage(Bundle params);

    void sendStartMessage();

    void sendFinishMessage();

    void sendCancelMessage();
}
