/*
 * Response type for command 0x6B that holds an access point count and the access point list as raw
 * bytes.
 */
package com.branoro.ai.appliances.datas;

/**
 * Describe:获取热点列表响应包
 */
public class DataBodyDevGetAPListResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = -7654337937167253978L;
    public byte apCount;//热点个数
    public byte[] apList;//热点列表

    public DataBodyDevGetAPListResponse() {

        this.mCommandType= 0x6B;
    }
}
