package unnamed;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.plugin.MyCardFragment;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;

import java.util.Map;

/**
 * Routes transport replies for this fragment's device to its owner fragment. Replies for other
 * devices are ignored.
 */
public final class CardTransportListener implements MSmartTransportDataListener {
	final MyCardFragment fragment;
	final MSmartJumpOtherPluginListener listener;

	public CardTransportListener(MyCardFragment myCardFragment, MSmartJumpOtherPluginListener jumpOtherPluginListener) {
		fragment = myCardFragment;
		listener = jumpOtherPluginListener;
	}

	public void onSuccess(Map<String, Object> map) {
		if (map != null) {
			String str = (String) map.get(Code.BUNDLE_KEY_DEVICE_ID);
			byte[] bArr = (byte[]) map.get(Code.BUNDLE_KEY_DATA);
			short shortValue = ((Short) map.get(Code.BUNDLE_KEY_MESSAGE_ID)).shortValue();
			LogUtils.d("testopen", "---------------------Transport onSuccess(). devId:" + str + ",data:"
					+ Util.bytesToDecString(bArr) + ",commandId:" + shortValue + " listener " +
							(listener == null ? 0 : listener.hashCode()));
			if (str.equals(MyCardFragment.getDeviceId(this.fragment))) {
				MyCardFragment ownerFragment = MyCardFragment.getOwnerFragment(this.fragment);
				if (bArr == null) {
					return;
				}
				// (byte) -86 is 0xAA as a signed byte. Byte 9 is also read below, so such frames
				// must be at least 10 bytes long.
				if (bArr[0] == (byte) -86 && ownerFragment != null) {
					// A pending id and a visible fragment give callData(1). Otherwise a visible
					// fragment gets callData(2), unless byte 9 is 0x02 or 0x03.
					if (ownerFragment.checkCommandIds(shortValue) && ownerFragment.isVisible()) {
						LogUtils.d("MyCardFragment", "----------CALL_BACK_FUNCTION------------ "
								+ Util.bytesToDecString(bArr, true));
						ownerFragment.callData(1, Util.bytesToDecString(bArr, true), shortValue);
					} else if (ownerFragment.isVisible() && bArr[9] != (byte) 3 && bArr[9] != (byte) 2) {
						LogUtils.d("MyCardFragment", "----------CALL_RECEIVE------------ "
								+ Util.bytesToDecString(bArr, true));
						ownerFragment.callData(2, Util.bytesToDecString(bArr, true), shortValue);
					}
					// Runs whether or not a callback fired, so a pending id is consumed even while
					// the fragment is hidden.
					ownerFragment.removeCommandIds(String.valueOf(shortValue));
				}
			}
		}
	}

	public void onFailure(Map<String, Object> map) {
		if (map != null) {
			String str = (String) map.get(Code.BUNDLE_KEY_DEVICE_ID);
			if (str.equals(MyCardFragment.getDeviceId(this.fragment))) {
				int intValue = ((Integer) map.get("errorCode")).intValue();
				String str2 = (String) map.get("errorMsg");
				short shortValue = ((Short) map.get(Code.BUNDLE_KEY_MESSAGE_ID)).shortValue();
				LogUtils.d("MyCardFragment", "------Transport onError(),errorCode:" + intValue + "devId " + str + ",commandId:"
						+ shortValue);
				if (MyCardFragment.getOwnerFragment(this.fragment) != null) {
					LogUtils.d("MyCardFragment", "Transport onError(),errorCode:" + intValue + ",msg:" + str2);
					// Proceeds when a listener exists and the id is pending. It also proceeds on
					// error codes 4032, 4106 or 1009, whatever the id.
					if (!(this.listener == null || !MyCardFragment.getOwnerFragment(this.fragment)
							.checkCommandIds(shortValue)) || intValue == 4032 || intValue == 4106 || intValue == 1009) {
						LogUtils.d("MyCardFragment", "JumpOtherPlugin:" + intValue + ",msg:" + str2);
						// For these three codes the owner gets callData(2) with empty data before
						// the jump.
						if (intValue == 4032 || intValue == 4106 || intValue == 1009) {
							LogUtils.e("MyCardFragment", "send data timeout!");
							LogUtils.d("MyCardFragment", "----------CALL_RECEIVE------------: null ");
							MyCardFragment.getOwnerFragment(this.fragment)
									.callData(2, "", shortValue);
						}
						LogUtils.d("MyCardFragment", "JumpOtherPlugin:" + intValue + ",msg:" + str2);
						if (this.listener != null) {
							this.listener.JumpOtherPlugin("error?{" + "\"errorCode\":" + intValue + ",\"deviceId\":" + str
									+ "}");
						}
					}
				}
			}
		}
	}
}
