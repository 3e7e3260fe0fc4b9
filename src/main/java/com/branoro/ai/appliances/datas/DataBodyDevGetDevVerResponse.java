/*
 * Response type for command 0x90 that holds the version's high and low bytes; 0x90 is cast because
 * it is above 127.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyDevGetDevVerResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -8858315174469838769L;
    public byte versionNumberHigh;
    public byte versionNumberLow;

    public DataBodyDevGetDevVerResponse() {

        this.mCommandType = (byte) 0x90;
    }
}
