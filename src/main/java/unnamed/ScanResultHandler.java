/*
 * Receives the end of a Wi-Fi scan-result task for a WifiConnectivity and reports it through that
 * object's scan callback. Success and failure arrive as Bundles: the device list or an MSmartError
 * is taken out and handed to Util's callback helpers. Cancellation may also restart a pending
 * connection using the ssid, capabilities and password stored on the connectivity object.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.configure.WifiConnectivity;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;

import java.util.ArrayList;

public final class ScanResultHandler extends InternalAsyncHandle {
    public ScanResultHandler(WifiConnectivity mConnectivity) {
        this.mConnectivity = mConnectivity;
    }

    final WifiConnectivity mConnectivity;

    @Override
    public final void onCancel() {
        super.onCancel();

        LogUtils.w("get scan result task cancelled ");
        // 如果连接操作正在执行重新连接，连接操作取消执行时
        // 需要恢复对该Ap的连接操作
        if (WifiConnectivity.getRetrying(mConnectivity).get() && WifiConnectivity.getSsid(mConnectivity) != null) {
            // The flag is cleared before reconnecting, so a later cancel finds it false and does
            // not dispatch again unless it is set anew.
            WifiConnectivity.getRetrying(mConnectivity).set(false);
            LogUtils.i("WifiConnectivity", "isRetryConnect is true");
            String ssid = WifiConnectivity.getSsid(mConnectivity);
            String modeId = WifiConnectivity.getCapabilities(mConnectivity);
            String pass = WifiConnectivity.getPassword(mConnectivity);
            boolean needUnbind = false;
            WifiConnectivity.dispatchConnectAp(mConnectivity, ssid, pass, modeId, needUnbind,
                    WifiConnectivity.getConnectCallback(mConnectivity));
        }
        // Scan info is cleared on every cancel, whether or not a reconnect was dispatched.
        WifiConnectivity.cleanScanInfo(mConnectivity);
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        LogUtils.v("get scan result success ");
        // Bundle returns null when "resultList" is absent, and that null goes to the callback
        // unchanged.
        ArrayList validAPDeviceList = bundle.getParcelableArrayList("resultList");
        Util.callOnSuccess(WifiConnectivity.getScanCallback(mConnectivity), validAPDeviceList);
    }

    @Override
    public final void onFailure(Bundle bundle) {
        // The Bundle must hold an MSmartError under this key; otherwise the cast or the toString
        // call below throws.
        MSmartError error = (MSmartError) bundle.getSerializable(Code.BUNDLE_KEY_ERROR);
        LogUtils.e("get scan result task failed :  " + error.toString());
        Util.callOnFailure(WifiConnectivity.getScanCallback(this.mConnectivity), error);
    }

}
