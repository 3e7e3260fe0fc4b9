/*
 * Encodes a LAN router reply body into a fixed 40-byte frame. The frame holds a right-aligned user
 * ID, a type flag, a name length byte and the name, with reserve bytes filling whatever space is
 * left.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyNetLanRouterResponse  extends DataBodyNetAppliances {
	private static final long serialVersionUID = -4853148886358801337L;
	public static final int LENGTH_USER_ID = 6;
	public static final int LENGTH_TYPE_FLAG = 1;
	public static final int LENGTH_USER_NAME_SIZE = 1;
	
	public static final int LENGTH_TOTAL = 40;
	
	public String mUserID;
	public byte mTypeFlag;
	public String mUserName;
	public String mReserve;
	
	@Override
	public byte[] toBytes() {
		// The new array is zero-filled, so any field left unset and any unused tail stay 0.
		byte[] data = new byte[LENGTH_TOTAL];
		// An ID longer than 6 is dropped and leaves six zero bytes. A shorter ID is right-aligned,
		// e.g. "1234" goes to offsets 2 to 5 after two zero bytes.
		if(mUserID!=null && mUserID.length()<=LENGTH_USER_ID){
			System.arraycopy(mUserID.getBytes(), 0, data, LENGTH_USER_ID-mUserID.length(), mUserID.length());
		}
		data[LENGTH_USER_ID] = mTypeFlag;
		if(mUserName!=null && mUserName.length()>0){
			// The name length is capped at 40-6-1-1 = 32, the space left after the 8 header bytes.
			data[LENGTH_USER_ID+LENGTH_TYPE_FLAG] = (byte)Math.min(mUserName.getBytes().length, LENGTH_TOTAL-LENGTH_USER_ID-LENGTH_TYPE_FLAG-LENGTH_USER_NAME_SIZE);
		}else{
			data[LENGTH_USER_ID+LENGTH_TYPE_FLAG] = 0;
		}
		if(mUserName!=null)
			System.arraycopy(mUserName.getBytes(), 0, data, LENGTH_USER_ID+LENGTH_TYPE_FLAG+LENGTH_USER_NAME_SIZE, data[LENGTH_USER_ID+LENGTH_TYPE_FLAG]);
		// Reserve starts right after the name and is cut to fit the remaining bytes. With a 3-byte
		// name it starts at offset 11 and copies at most 29 bytes.
		if(mReserve!=null)
			System.arraycopy(mReserve.getBytes(), 0, data, LENGTH_USER_ID + LENGTH_TYPE_FLAG + LENGTH_USER_NAME_SIZE + data[LENGTH_USER_ID+LENGTH_TYPE_FLAG], Math.min(mReserve.getBytes().length, LENGTH_TOTAL - (LENGTH_USER_ID + LENGTH_TYPE_FLAG + LENGTH_USER_NAME_SIZE + data[LENGTH_USER_ID+LENGTH_TYPE_FLAG])));
		
		return data;
	}

	@Override
	public DataBodyNetLanBroadcastResponse toObject(final byte[] data) {
		return null;
	}
}
