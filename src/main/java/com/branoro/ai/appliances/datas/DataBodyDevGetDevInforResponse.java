/*
 * Parses the device information response for command 0x65 into a type, a model code, a serial
 * length and the serial bytes.
 */
package com.branoro.ai.appliances.datas;

//D_TO_C_0x65
public class DataBodyDevGetDevInforResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 5606834649825350212L;
    public byte deviceType;
    public byte modelCodeHigh;
    public byte modelCodeLow;
    public byte snLength;
    public byte[] snContent;

    public DataBodyDevGetDevInforResponse() {

        this.mCommandType = 0x65;
    }

	@Override
	public DataBodyDevAppliances toObject(byte[] bytesData) {
		// Needs more than 5 bytes, or no field is set. Bytes 1 to 4 hold type, model low, model
		// high and length, and everything from byte 5 on is the serial, so a 9-byte body gives 4
		// serial bytes.
		if(bytesData.length > 5) {
			this.deviceType = bytesData[1];
			this.modelCodeLow = bytesData[2];
			this.modelCodeHigh = bytesData[3];
			this.snLength = bytesData[4];
			this.snContent = new byte[bytesData.length - 5];
			System.arraycopy(bytesData, 5,
					this.snContent,0,
					bytesData.length - 5);
		}
		return this;
	}
}
