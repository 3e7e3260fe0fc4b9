/*
 * Pairs a byte type tag with a DataHttp request. The no-argument constructor leaves mProType at 0
 * and mDataHttp null.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;
import com.branoro.ai.appliances.data.DataHttp;

public class DataHttpPlugin extends Data {
	private static final long serialVersionUID = 6021990164067572926L;
	public byte                mProType;
	public DataHttp            mDataHttp;
	public DataHttpPlugin(){}
	public DataHttpPlugin(byte deviceType, DataHttp dataHttp) {
		mProType = deviceType;
		mDataHttp = dataHttp;
	}
}
