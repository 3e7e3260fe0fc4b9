/*
 * Parses a reply whose first 4 bytes become result through Util.bytesToInt and whose remaining
 * bytes are copied into devData.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.Util;

/** 网关-客户端控制设备响应 */
public class DataBodyNetClientDevOperateResponse extends DataBodyNetAppliances {
    private static final long serialVersionUID = 3392996216238036464L;

    /** 请求序号 */
    public int result;

    /** 设备上传数据 */
    public byte[] devData;

	public DataBodyNetClientDevOperateResponse() {}
	
	@Override
	public DataBodyAppliances toObject(byte[] data) {
	    // Needs at least 4 bytes, and null or shorter data throws; for example, 10 bytes give a
	    // 6-byte devData.
	    result = Util.bytesToInt(new byte[] {data[0], data[1], data[2], data[3]});
	    devData = new byte[data.length - 4];
	    System.arraycopy(data, 4, devData, 0, data.length - 4);
		return this;
	}
}
