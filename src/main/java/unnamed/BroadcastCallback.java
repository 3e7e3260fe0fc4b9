/*
 * Result callback for a broadcast send owned by a BroadcastManager. Success forwards the received
 * data list to the manager's UDP observers and keeps scanning while observers remain. Failure
 * passes the error to the observers, removes them all and stops scanning.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.BroadcastManager;
import com.branoro.msmartsdk.common.configure.InternalAsyncHandle;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.util.ArrayList;

public final class BroadcastCallback extends InternalAsyncHandle
{
	final BroadcastManager manager;

	public BroadcastCallback(final BroadcastManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onSuccess(final Bundle result)
	{
		final ArrayList list = (ArrayList) result
				.get(Code.BUNDLE_KEY_DATA);
		BroadcastManager.getUdpSubject(manager).notifyObservers(list);
		// The stopped flag is cleared on each successful result, before deciding whether to scan
		// again.
		BroadcastManager.getStopped(manager).set(
				false);
		// Scanning restarts only while at least one observer is still registered after the
		// notification.
		if (BroadcastManager.getUdpSubject(manager)
				.countObservers() != 0)
		{
			LogUtils.i("send broadcast success : "
					+ result.toString());
			BroadcastManager.startScan(manager);
		}
	}

	@Override
	public final void onFailure(final Bundle result)
	{
		final MSmartError discoveryError = (MSmartError) result
				.getSerializable(Code.BUNDLE_KEY_ERROR);
		LogUtils.e("send broadcast failed : "
				+ discoveryError.toString());
		// Observers get the error before they are removed; swapping these two calls would leave no
		// one to notify.
		BroadcastManager.getUdpSubject(manager)
				.notifyError(discoveryError);
		BroadcastManager.getUdpSubject(manager)
				.deleteObservers();
		BroadcastManager.stopScan(manager);
	}
}
