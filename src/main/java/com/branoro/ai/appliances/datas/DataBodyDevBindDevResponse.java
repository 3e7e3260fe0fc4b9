/*
 * Response for command 0x10 that carries one binding flag.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyDevBindDevResponse extends DataBodyDevAppliances {

	private static final long serialVersionUID = -5664117611203680730L;
	public byte bounden;       //0 未绑定, 1已绑定. 其它值保留

    public DataBodyDevBindDevResponse() {

        this.mCommandType = 0x10;
    }

    @Override
    public DataBodyDevBindDevResponse toObject(byte[] bytesData) {
        // Byte 0 is skipped and the flag is read from byte 1; a body of one byte or less leaves
        // bounden at 0.
        if(bytesData.length >1) {
            this.bounden = bytesData[1];
        }
        return  this;
    }
}
