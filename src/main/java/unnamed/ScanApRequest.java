/*
 * Runs one Wi-Fi scan as an InternalRequest, using state on the shared WifiConnectivity. The
 * constructor empties the shared result list and stores the callback; runRequest sets
 * scanRequested, starts the scan and waits on the scanDone flag. When scanDone is set, the
 * collected results go out under the "resultList" key, which ScanResultCallback reads. Otherwise
 * the request fails with 4046; in both cases the scan info is cleared.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.configure.WifiConnectivity;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;

/**
 * scan ap task
 */
public final class ScanApRequest extends InternalRequest {
	final WifiConnectivity wifiConnectivity;

	public ScanApRequest(final WifiConnectivity wifiConnectivity, final InternalHandleInterface handler, final RequestCallback callback) {
		super(handler);
		this.wifiConnectivity = wifiConnectivity;
		WifiConnectivity.getScanResults(wifiConnectivity).clear();
		WifiConnectivity.setScanCallback(wifiConnectivity, callback);
	}

	@Override
	protected final void runRequest() throws InterruptedException {
		// Lets WifiStateReceiver fail this scan with 4041 if Wi-Fi is switched off while the scan
		// runs.
		WifiConnectivity.getScanRequested(this.wifiConnectivity).set(true);
		whetherCancelRequest();
		WifiConnectivity.getWifiManager(this.wifiConnectivity).startScan();
		whetherCancelRequest();
		LogUtils.d("start scan");
		waitForNextMove(WifiConnectivity.getScanDone(this.wifiConnectivity), 15000);

		if (WifiConnectivity.getScanDone(this.wifiConnectivity).get()) {
			final Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("resultList", WifiConnectivity.getScanResults(this.wifiConnectivity));
			this.callOnSuccess(bundle);

			WifiConnectivity.cleanScanInfo(wifiConnectivity);
		} else {
			final Bundle bundle = new Bundle();
			bundle.putSerializable(Code.BUNDLE_KEY_ERROR, new MSmartError(4046));
			this.callOnFailed(bundle);

			WifiConnectivity.cleanScanInfo(wifiConnectivity);
		}
	}
}
