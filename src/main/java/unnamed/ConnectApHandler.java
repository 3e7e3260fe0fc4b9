/*
 * Links the async connect-AP task of one WifiConnectivity back to it, reading the retry flag,
 * stored credentials and connect callback through static accessors. Success passes the bundle on
 * unchanged. Failure first unpacks the MSmartError.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.configure.WifiConnectivity;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

/**
 * Callbacks of the connect-AP task of one WifiConnectivity. Results go to its connect callback; a
 * cancel made by a retry starts the same connection again.
 */
public final class ConnectApHandler extends InternalAsyncHandle {
    final WifiConnectivity connectivity;

    public ConnectApHandler(WifiConnectivity connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        LogUtils.w("connect ap task cancelled ");
        // The restart needs both the retry flag and a stored SSID. With a null SSID nothing is
        // re-dispatched and the flag stays set.
        if (WifiConnectivity.getRetrying(connectivity).get() && WifiConnectivity.getSsid(connectivity) != null) {
            // The flag is cleared before dispatching, so a cancel of the new task does not restart
            // it again unless the flag is set once more.
            WifiConnectivity.getRetrying(connectivity).set(false);
            WifiConnectivity.dispatchConnectAp(connectivity, WifiConnectivity.getSsid(connectivity),
                    WifiConnectivity.getPassword(connectivity), WifiConnectivity.getCapabilities(connectivity),
                    WifiConnectivity.isHiddenSsid(connectivity), WifiConnectivity.getConnectCallback(connectivity));
        }
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        LogUtils.v("connect ap success ");
        Util.callOnSuccess(WifiConnectivity.getConnectCallback(connectivity), bundle);
    }

    @Override
    public final void onFailure(Bundle bundle) {
        // The bundle must carry an MSmartError under this key, since toString is called on it
        // next.
        MSmartError error = (MSmartError) bundle.getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e("connect ap task failed :  " + error.toString());
        Util.callOnFailure(WifiConnectivity.getConnectCallback(connectivity), error);
    }
}
