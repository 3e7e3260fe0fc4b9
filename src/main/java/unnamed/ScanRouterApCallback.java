/*
 * Turns a router access-point scan into a list of maps for an MSmartListListener. On success, each
 * ScanResult entry in the Bundle's resultList is converted with Util.convertScanResultToMap, and
 * the list is delivered through onComplete. Errors are passed to Util.callOnFailure.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ScanRouterApCallback
        implements RequestCallback {
    final MSmartFamilyDeviceManagerImpl deviceManager;
    final MSmartListListener listListener;

    public ScanRouterApCallback(MSmartFamilyDeviceManagerImpl deviceManager, MSmartListListener listListener) {
        this.deviceManager = deviceManager;
        this.listListener = listListener;
    }

    @Override
    public final void onComplete(Object object) {
        Bundle bundle = (Bundle) object;
        LogUtils.i("FamilyDeviceManagerImpl", "scanRouterAP : scan success");
        // The output keeps scan order with one map per ScanResult; an empty scan yields an empty
        // list to onComplete.
        List<ScanResult> results = bundle.getParcelableArrayList("resultList");
        ArrayList<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        for (ScanResult scanResult : results) {
            mapList.add(Util.convertScanResultToMap(scanResult));
        }
        this.listListener.onComplete(mapList);
    }

    @Override
    public final void onError(MSmartError error) {
        // No logging on this path, unlike the success log above.
        Util.callOnFailure(this.listListener, error);
    }
}
