/*
 * Response for command 0x07; toObject keeps the whole received array, by reference, as the device
 * serial number.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyDevGetDevSNResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 2132056617930678018L;
    public byte [] deviceSN;


    public DataBodyDevGetDevSNResponse() {

        this.mCommandType = 0x07;
    }

	@Override
	public DataBodyDevGetDevSNResponse toObject(byte[] bytesData) {
		this.deviceSN = bytesData;
		return this;
	}
}
