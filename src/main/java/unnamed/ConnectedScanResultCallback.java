/*
 * Takes the scan-result list from a Bundle, picks out the connected network's entry and hands it
 * to the wrapped callback. Success and failure are both logged before being forwarded.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.List;

public final class ConnectedScanResultCallback implements RequestCallback {
    final WifiConnectivityManager manager;
    final RequestCallback callback;

    public ConnectedScanResultCallback(WifiConnectivityManager manager, final RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(final Object o) {
        // The list is read from the "resultList" key and must hold at least one entry, because
        // only index 0 is logged and passed on as the connected network.
        List<ScanResult> list = ((Bundle) o).getParcelableArrayList("resultList");
        LogUtils.d("get connected scanResult success : " + Util.covertScanResultToString(list.get(0)));
        callback.onComplete(list.get(0));
    }

    @Override
    public final void onError(final MSmartError error) {
        // The error is logged first and then passed to the caller unchanged.
        LogUtils.e("get connected scanResult failed :" + error.toString());
        callback.onError(error);
    }
}
