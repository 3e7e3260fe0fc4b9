/*
 * NetTask job that sends a data string to one device through the fragment's DeviceAPI in the
 * background. A successful reply's return data is handed back to the fragment under call code 554,
 * tagged with the index.
 */
package unnamed;

import com.branoro.msmartsdk.common.net.http.models.AppToBaseDataTransmitResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.plugin.AirFragment;
import com.branoro.msmartsdk.middleware.plugin.NetTask;

public final class AirDataTask implements NetTask.CallNetTaskInterface {
	final AirFragment fragment;
	final String deviceId;
	final String data;

	public AirDataTask(AirFragment fragment, String deviceId, String data) {
		this.fragment = fragment;
		this.deviceId = deviceId;
		this.data = data;
	}

	/**
	 * Calls appToBaseDataTransmit with the fixed arguments "0x01" and "", then this task's device
	 * id and data.
	 */
	public BaseResult doInBackground() {
		return AirFragment.getDeviceAPI(fragment).appToBaseDataTransmit("0x01", "",
				this.deviceId, this.data);
	}

	public void onError() {
	}

	public void onSuccess(BaseResult baseResult, String index) {
		// A reply that is not marked succeeded is dropped without a callback, as is any error,
		// since onError is empty.
		if (baseResult.isSucceed()) {
			LogUtils.d("AirFragment", "index " + index + " baseResult " + ((AppToBaseDataTransmitResult) baseResult.getResult())
					.getReturnData());
			this.fragment.callData(554,
					((AppToBaseDataTransmitResult) baseResult.getResult()).getReturnData(), index);
		}
	}
}
