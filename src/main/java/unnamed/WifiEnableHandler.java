/*
 * Callback for the task that turns Wi-Fi on for a WifiConnectivity. Success and failure reach its
 * enable callback through Util.callOnSuccess and Util.callOnFailure; a failure carries the
 * MSmartError taken from the bundle. On cancel, if a retry is pending and an SSID is stored, it
 * clears the retry flag and dispatches a new connect with the stored SSID, password and
 * capabilities. Wi-Fi state info is then cleaned on every cancel.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.configure.WifiConnectivity;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

public final class WifiEnableHandler extends InternalAsyncHandle {
    final WifiConnectivity connectivity;

    public WifiEnableHandler(WifiConnectivity wificonnectivity) {
        super();
        connectivity = wificonnectivity;
    }

    @Override
    public final void onCancel()
    {
        super.onCancel();
        LogUtils.w("set wifi enable task cancelled ");
        // A retry needs both conditions: the retry flag is set and an SSID is stored.
        if (WifiConnectivity.getRetrying(connectivity).get() && WifiConnectivity.getSsid(connectivity) != null)
        {
            // The flag is cleared before dispatching, so a later cancel with the same stored state
            // does not trigger a second retry.
            WifiConnectivity.getRetrying(connectivity).set(false);
            LogUtils.i("WifiConnectivity", "isRetryConnect is true");
            String s = WifiConnectivity.getSsid(connectivity);
            String s1 = WifiConnectivity.getCapabilities(connectivity);
            String s2 = WifiConnectivity.getPassword(connectivity);
            // The argument order is ssid, password, capabilities, then false, so password and
            // capabilities appear in a different order from the getters above.
            WifiConnectivity.dispatchConnectAp(connectivity, s, s2, s1, false, WifiConnectivity.getConnectCallback(connectivity));
        }
        // Runs whether or not a retry was dispatched.
        WifiConnectivity.cleanWifiStateInfo(connectivity);
    }

    @Override
    public final void onSuccess(Bundle bundle)
    {
        LogUtils.v("set wifi enable success ");
        Util.callOnSuccess(WifiConnectivity.getEnableCallback(connectivity), null);
    }

    @Override
    public final void onFailure(Bundle bundle)
    {
        // The error object is read from the bundle under Code.BUNDLE_KEY_ERROR.
        MSmartError msmarterror = (MSmartError)bundle.getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e((new StringBuilder("set wifi enable task failed :  ")).append(msmarterror.toString()).toString());
        // The same error goes to the enable callback through Util.callOnFailure.
        Util.callOnFailure(WifiConnectivity.getEnableCallback(connectivity), msmarterror);
    }
}
