/*
 * Listener shared by all devices that dispatches transport replies to the card and control
 * fragments registered by device id in TransportUtil's static maps. Each fragment found is handled
 * on its own under the same rules. For a frame starting with 0xaa, a pending command on a visible
 * fragment gets call code 1. An unsolicited frame on a visible fragment gets call code 2 unless
 * byte 9 is 2 or 3. The message id is then removed. Failures go only to the card fragment and, as
 * an error string, to the jump listener.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.plugin.MyCardFragment;
import com.branoro.msmartsdk.middleware.plugin.TransportUtil;
import com.branoro.msmartsdk.openapi.MSmartTransportDataListener;
import com.branoro.msmartsdk.openapi.plugin.MSmartJumpOtherPluginListener;

import java.util.Map;

public final class TransportDataListener implements MSmartTransportDataListener {

	final TransportUtil transportUtil;
	final MSmartJumpOtherPluginListener listener;

	public TransportDataListener(final TransportUtil transportUtil,
			final MSmartJumpOtherPluginListener listener) {
		this.transportUtil = transportUtil;
		this.listener = listener;
	}

	public void onSuccess(Map<String, Object> doingActionResult) {
		if (doingActionResult == null) {
			return;
		} else {
			String devId = (String) doingActionResult
					.get(Code.BUNDLE_KEY_DEVICE_ID);
			byte[] data = (byte[]) doingActionResult.get(Code.BUNDLE_KEY_DATA);
			short id = (Short) doingActionResult
					.get(Code.BUNDLE_KEY_MESSAGE_ID);
			LogUtils.d("TransportUtil",
					"---------------------Transport onSuccess(). devId:" + devId
							+ ",data:" + Util.bytesToDecString(data) + ",commandId:"
							+ id);
			// Either lookup may return null; a device can have a card fragment, a control
			// fragment, both or neither, and each is served on its own below.
			MyCardFragment fragmentCard = TransportUtil
					.getDeviceCardMap().get(devId);
			MyCardFragment fragmentControl = TransportUtil
					.getDeviceControlMap().get(devId);
			// Null data ends here, and frames whose first byte is not 0xaa are ignored for both
			// fragments.
			if (data == null)
				return;
			else if (data[0] == (byte) 0xaa) {
				if (fragmentCard != null) {
					// Code 1 answers a command this fragment sent; code 2 below forwards a frame
					// the fragment did not request.
					if (fragmentCard.checkCommandIds(id)
							&& fragmentCard.isVisible()) {
						LogUtils.d("TransportUtil",
								"----------CALL_BACK_FUNCTION------------ "
										+ Util.bytesToDecString(data, true));
						fragmentCard.callData(1,
								Util.bytesToDecString(data, true), id);
					} else if (fragmentCard.isVisible()
							&& data[9] != (byte) 0x03
							&& data[9] != (byte) 0x02) {
						LogUtils.d("TransportUtil",
								"----------CALL_RECEIVE------------ "
										+ Util.bytesToDecString(data, true));
						fragmentCard.callData(2,
								Util.bytesToDecString(data, true), id);
					}
					// Removal runs whether or not a callback fired, so a reply to a hidden
					// fragment is used up; for example, with id 7 pending and the fragment hidden,
					// no call is made and "7" is removed.
					fragmentCard.removeCommandIds(String.valueOf(id));
				}
				// The same reply can reach both fragments, and each checks and removes the id
				// through its own methods.
				if (fragmentControl != null) {
					if (fragmentControl.checkCommandIds(id)
							&& fragmentControl.isVisible()) {
						LogUtils.d("TransportUtil",
								"----------CALL_BACK_FUNCTION------------ "
										+ Util.bytesToDecString(data, true));
						fragmentControl.callData(1,
								Util.bytesToDecString(data, true), id);
					} else if (fragmentControl.isVisible()
							&& data[9] != (byte) 0x03
							&& data[9] != (byte) 0x02) {
						LogUtils.d("TransportUtil", "fragment "
								+ fragmentCard
								+ "----------CALL_RECEIVE------------ "
								+ Util.bytesToDecString(data, true));
						fragmentControl.callData(2,
								Util.bytesToDecString(data, true), id);
					}
					fragmentControl.removeCommandIds(String.valueOf(id));
				}
			}
		}
	}

	public void onFailure(Map<String, Object> failActionResult) {
		if (failActionResult == null) {
			return;
		} else {
			String devId = (String) failActionResult
					.get(Code.BUNDLE_KEY_DEVICE_ID);
			// Only the card map is consulted, so a control fragment receives no failure callback.
			MyCardFragment fragmentCard = TransportUtil
					.getDeviceCardMap().get(devId);

			int errorcode = (Integer) failActionResult.get("errorCode");
			String errormsg = (String) failActionResult.get("errorMsg");
			short id = (Short) failActionResult.get(Code.BUNDLE_KEY_MESSAGE_ID);
			LogUtils.d("TransportUtil",
					"------Transport onError(),errorCode:" + errorcode
							+ "devId " + devId + ",commandId:" + id);
			if (fragmentCard != null) {
				LogUtils.d("TransportUtil",
						"Transport onError(),errorCode:" + errorcode + ",msg:"
								+ errormsg);
				// These are the same three codes CardTransportListener tests, since 0xFC0 = 4032,
				// 0x100A = 4106 and 0x3F1 = 1009. The block runs when a listener is set and the id
				// is pending, or for those codes even without a listener.
				if ((null != this.listener && fragmentCard.checkCommandIds(id))
						|| (errorcode == 0x00000FC0)
						|| (errorcode == 0x0000100A)
						|| (errorcode == 0x000003F1)) {
					LogUtils.d("TransportUtil", "JumpOtherPlugin:"
							+ errorcode + ",msg:" + errormsg);
					if ((errorcode == 0x00000FC0) || (errorcode == 0x0000100A)
							|| (errorcode == 0x000003F1)) {
						LogUtils.e("TransportUtil",
								"send data timeout!");
						LogUtils.d("TransportUtil",
								"----------CALL_RECEIVE------------: null ");
						// For those codes the card gets an empty code-2 call, so it hears of the
						// failed send even when no listener is set.
						fragmentCard.callData(2, "", id);
					}
					LogUtils.d("TransportUtil", "JumpOtherPlugin:"
							+ errorcode + ",msg:" + errormsg);
					if (null != this.listener) {
						this.listener.JumpOtherPlugin("error?{\"errorCode\":"
								+ errorcode + ",\"deviceId\":" + devId + "}");
					}
				}
			}
		}
	}
}
