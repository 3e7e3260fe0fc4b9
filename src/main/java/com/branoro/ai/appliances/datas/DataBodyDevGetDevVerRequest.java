/*
 * Request body for command 0x90 with one upgrade action byte; the cast is needed because 0x90 is
 * above 127.
 */
package com.branoro.ai.appliances.datas;

public class DataBodyDevGetDevVerRequest extends DataBodyDevAppliances {
    private static final long serialVersionUID = 1646256555728017986L;

    public byte upgradeAction;//表示是否重复连接

    public DataBodyDevGetDevVerRequest() {

        mCommandType = (byte) 0x90;
    }
}
