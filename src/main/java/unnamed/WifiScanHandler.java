/*
 * Runs scan requests on the given Looper: message 1 asks the manager for a scan, and any other
 * message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;

public final class WifiScanHandler extends Handler {
	final WifiConnectivityManager connectivityManager;

	public WifiScanHandler(final WifiConnectivityManager connectivityManager, final Looper looper) {
		super(looper);
		this.connectivityManager = connectivityManager;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 1:// 轮询扫描
				// Drops any other queued copies of message 1, so a burst of posts leads to a
				// single scan request.
				removeMessages(1);
				WifiConnectivityManager.requestScan(connectivityManager);
				break;
		}
	}
}
