/*
 * Serializable record of a home group's data version: version id and number, the operating user,
 * and the operation time.
 */
package com.branoro.msmartssk.common.datas.mode;

import java.io.Serializable;

public class DataVersion implements Serializable{
	public String homegroupId;
	public String versionId;
	public String versionNo;
	public String optUserId;
	public String optTime;
}
