/*
 * Forwards a scan request's outcome to an MSmartMapListener, with the same behaviour as
 * ScanMapCallback. A result Bundle becomes a map via Util.convertScanResultBundleToMap, and
 * failures go to Util.callOnFailure.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

public final class ScanMapCallbackAlt
        implements RequestCallback {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartMapListener mapListener;

    public ScanMapCallbackAlt(MSmartFamilyDeviceManagerImpl deviceManager, MSmartMapListener mapListener) {
        this.deviceManager = deviceManager;
        this.mapListener = mapListener;
    }

    @Override
    public final void onComplete(Object object) {
        // Any non-Bundle result object fails this cast with ClassCastException.
        Bundle bundle = (Bundle) object;
        this.mapListener.onComplete(Util.convertScanResultBundleToMap(bundle));
    }

    @Override
    public final void onError(MSmartError error) {
        // Errors are not logged here; Util.callOnFailure gets the listener and the error exactly
        // as given.
        Util.callOnFailure(mapListener, error);
    }
}
