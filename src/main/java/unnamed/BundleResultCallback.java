/*
 * Hands a request result on to the wrapped callback, casting the completion value to a Bundle on
 * the way, while errors go through unchanged.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;

public final class BundleResultCallback implements RequestCallback {
    final WifiConnectivityManager manager;
    final RequestCallback callback;

    public BundleResultCallback(WifiConnectivityManager manager, final RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(final Object o) {
        // A non-Bundle value fails this cast with ClassCastException, and null passes through as
        // null.
        Bundle bundle = (Bundle) o;
        callback.onComplete(bundle);
    }

    @Override
    public final void onError(final MSmartError error) {
        callback.onError(error);
    }
}
