/*
 * Ties the multicast sending request to the Wi-Fi multicast lock and reports failures to a
 * RequestCallback. onStart acquires the lock and onCancel releases it, each after calling the base
 * class. onSuccess only logs, and onFailure takes the MSmartError from the bundle and forwards it
 * through Util.callOnFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.MSCManager;

public final class MulticastHandler extends InternalAsyncHandle {
    public MulticastHandler(MSCManager manager, RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;

    }

    @Override
    public void onStart() {
        super.onStart();
        WifiConnectivityManager.getInstance().requestMulticastLock();
        LogUtils.i("MSCManager", "send multicast started!");
    }

    @Override
    public void onCancel() {
        super.onCancel();
        WifiConnectivityManager.getInstance().releaseMulticastLock();
        LogUtils.i("MSCManager", "send multicast has been cancelled!");
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LogUtils.i("MSCManager", "send multicast Success!");
    }

    @Override
    public void onFailure(Bundle bundle) {
        MSmartError e = (MSmartError) bundle
                .getSerializable(Code.BUNDLE_KEY_ERROR);
        Util.callOnFailure(callback, e);
        LogUtils.e("MSCManager",
                "send multicast failed : " + e.toString());
    }

    private final MSCManager manager;

    /**
     * Receives failures only; start, cancel and success never call it.
     */
    private final RequestCallback callback;
}
