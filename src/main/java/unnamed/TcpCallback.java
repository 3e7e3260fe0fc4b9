package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.configure.TcpManager;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

/**
 * Hands the result of a TCP send to the callback of TcpManager's current send, on the main
 * thread: the reply Bundle, or the MSmartError of the failure.
 */
public final class TcpCallback extends InternalAsyncHandle {
    final TcpManager manager;

    public TcpCallback(TcpManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Bundle result) {
        Util.callOnSuccess(TcpManager.getCallback(manager), result);
    }

    @Override
    public final void onFailure(Bundle result) {
        MSmartError error = (MSmartError) result.getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e("tcp send failed : " + error.toString());
        Util.callOnFailure(TcpManager.getCallback(manager), error);
    }
}
