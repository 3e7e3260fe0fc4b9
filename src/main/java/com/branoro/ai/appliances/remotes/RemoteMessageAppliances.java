/*
 * Abstract base for remotes that exchange DataMessageAppliances. It reports header type 2, matches
 * a received message to a cached type-31 request by message type and message id, and encodes and
 * decodes messages with MessageCodec.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.IDataHeaderAppliances;
import com.branoro.ai.appliances.remote.RemoteAsync;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.MessageCodec;

public abstract class RemoteMessageAppliances extends RemoteAsync implements IDataHeaderAppliances {
	private static final String TAG = "RemoteMessageAppliances";

	@Override
	public int getHeaderType(Notice notice) {
		return 2;
	}
	
	@Override
	protected boolean matchNotice(Notice notice, Object o) {
		if (notice.mType == 31 && o instanceof DataMessageAppliances) {
			DataMessageAppliances rcvMsg = (DataMessageAppliances) o;
			DataMessageAppliances reqMsg = (DataMessageAppliances) notice.mData;

			// OR with 0xffff8000 and the short cast set bit 15 on both sides. For example, 0x0012
			// and 0x8012 both become (short) 0x8012, so they compare equal.
			if (((short)(rcvMsg.mMessageType | 0xffff8000) == (short)(reqMsg.mMessageType | 0xffff8000)) 
					&& rcvMsg.mMessageId == reqMsg.mMessageId) {
				return true;
			}
		}
		
		// Any object not matched here is left to the base class to decide.
		return super.matchNotice(notice, o);
	}

	protected byte[] encodeMessage(DataMessageAppliances dataMessage, boolean append) {
		// Returns null when the message is null, has type 0 or has no device id.
		if (dataMessage != null && dataMessage.mMessageType != 0 && dataMessage.mDeviceID != null) {
			// The key is the text form of MainApplication.getEncodeKey(), turned into bytes with
			// the platform default charset.
			return new MessageCodec().encode(dataMessage, String.valueOf(MainApplication.getEncodeKey()).getBytes(), append);
		}
		return null;
	}

	protected DataMessageAppliances parseMessage(byte[] bytes) {
		DataMessageAppliances dataMessage = new MessageCodec().decode(bytes);
		// A message that is null or has no body is only logged, and the same value, possibly null,
		// is still returned.
		if (dataMessage == null || dataMessage.mDataBody == null) {
			HelperLog.log(TAG, "parse", 1, "dataMessage:" + dataMessage);
		}
		return dataMessage;
	}

}
