/*
 * Serializable record tying a source device and a target device through a parameter code, with a
 * status.
 */
package com.branoro.msmartssk.common.datas.mode;

import java.io.Serializable;

public class DataSource implements Serializable{
	public int status;
	public String redId;
	public String srcDevId;
	public String tarDevId;
	public int paramCode;
}
