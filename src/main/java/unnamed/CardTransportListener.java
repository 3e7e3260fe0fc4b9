/*
 * Receives transport results for the device of one MyCardFragment and routes them to that
 * fragment's owner fragment. A success frame that starts with byte 0xaa (-86) is delivered with
 * call code 1 when its message id is pending and the owner is visible. If the id is not pending, a
 * visible owner gets call code 2, unless byte 9 is 2 or 3. Failures may send the owner an empty
 * code-2 call and give the jump listener an error string.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.plugin.MyCardFragment;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;

import java.util.Map;

public final class CardTransportListener implements MSmartTransportDataListener {
	final MyCardFragment fragment;
	final MSmartJumpOtherPluginListener listener;

	public CardTransportListener(MyCardFragment myCardFragment, MSmartJumpOtherPluginListener jumpOtherPluginListener) {
		fragment = myCardFragment;
		listener = jumpOtherPluginListener;
	}

	public void onSuccess(Map<String, Object> map) {
		if (map != null) {
			String deviceId = (String) map.get(Code.BUNDLE_KEY_DEVICE_ID);
			byte[] data = (byte[]) map.get(Code.BUNDLE_KEY_DATA);
			short messageId = ((Short) map.get(Code.BUNDLE_KEY_MESSAGE_ID)).shortValue();
			LogUtils.d("testopen", "---------------------Transport onSuccess(). devId:" + deviceId + ",data:"
					+ Util.bytesToDecString(data) + ",commandId:" + messageId + " listener " +
							(listener == null ? 0 : listener.hashCode()));
			// Results for any other device are ignored; the comparison reads the device id from
			// the map, so the map must carry one.
			if (deviceId.equals(MyCardFragment.getDeviceId(this.fragment))) {
				MyCardFragment ownerFragment = MyCardFragment.getOwnerFragment(this.fragment);
				// Past this check, reading data[9] needs a frame of at least 10 bytes whenever the
				// id is not pending and the owner is visible.
				if (data == null) {
					return;
				}
				if (data[0] == (byte) -86 && ownerFragment != null) {
					if (ownerFragment.checkCommandIds(messageId) && ownerFragment.isVisible()) {
						LogUtils.d("MyCardFragment", "----------CALL_BACK_FUNCTION------------ "
								+ Util.bytesToDecString(data, true));
						ownerFragment.callData(1, Util.bytesToDecString(data, true), messageId);
					} else if (ownerFragment.isVisible() && data[9] != (byte) 3 && data[9] != (byte) 2) {
						LogUtils.d("MyCardFragment", "----------CALL_RECEIVE------------ "
								+ Util.bytesToDecString(data, true));
						ownerFragment.callData(2, Util.bytesToDecString(data, true), messageId);
					}
					// The id is cleared even when no call was made; for example, a pending id 12
					// with a hidden owner is dropped undelivered.
					ownerFragment.removeCommandIds(String.valueOf(messageId));
				}
			}
		}
	}

	public void onFailure(Map<String, Object> map) {
		if (map != null) {
			String deviceId = (String) map.get(Code.BUNDLE_KEY_DEVICE_ID);
			if (deviceId.equals(MyCardFragment.getDeviceId(this.fragment))) {
				int errorCode = ((Integer) map.get("errorCode")).intValue();
				String errorMsg = (String) map.get("errorMsg");
				short messageId = ((Short) map.get(Code.BUNDLE_KEY_MESSAGE_ID)).shortValue();
				LogUtils.d("MyCardFragment", "------Transport onError(),errorCode:" + errorCode + "devId " + deviceId + ",commandId:"
						+ messageId);
				if (MyCardFragment.getOwnerFragment(this.fragment) != null) {
					LogUtils.d("MyCardFragment", "Transport onError(),errorCode:" + errorCode + ",msg:" + errorMsg);
					// This test is (listener set and id pending) or errorCode is one of 4032,
					// 4106, 1009. Example: with no listener and code 4106 it still enters, sending
					// callData(2, "", id) but no jump; with a listener, a pending id and code 500
					// it jumps without that call.
					if (!(this.listener == null || !MyCardFragment.getOwnerFragment(this.fragment)
							.checkCommandIds(messageId)) || errorCode == 4032 || errorCode == 4106 || errorCode == 1009) {
						LogUtils.d("MyCardFragment", "JumpOtherPlugin:" + errorCode + ",msg:" + errorMsg);
						if (errorCode == 4032 || errorCode == 4106 || errorCode == 1009) {
							LogUtils.e("MyCardFragment", "send data timeout!");
							LogUtils.d("MyCardFragment", "----------CALL_RECEIVE------------: null ");
							MyCardFragment.getOwnerFragment(this.fragment)
									.callData(2, "", messageId);
						}
						LogUtils.d("MyCardFragment", "JumpOtherPlugin:" + errorCode + ",msg:" + errorMsg);
						if (this.listener != null) {
							// For code 4032 on device d1 the string is
							// error?{"errorCode":4032,"deviceId":d1}.
							this.listener.JumpOtherPlugin("error?{" + "\"errorCode\":" + errorCode + ",\"deviceId\":" + deviceId
									+ "}");
						}
					}
				}
			}
		}
	}
}
