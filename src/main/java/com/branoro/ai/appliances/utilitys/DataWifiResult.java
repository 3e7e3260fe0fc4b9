/*
 * Serializable holder pairing the connected access point with a scan result list. Both are stored
 * as the given references, and each setter returns this for chaining.
 */
package com.branoro.ai.appliances.utilitys;

import java.io.Serializable;
import java.util.List;

public class DataWifiResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private DataAccessPoint mConnectAccessPoint;
	private List<DataAccessPoint> mResultList;
	public DataWifiResult(
			DataAccessPoint connectAccessPoint,
			List<DataAccessPoint> resultList) {
		super();
		mConnectAccessPoint = connectAccessPoint;
		mResultList = resultList;
	}
	public DataAccessPoint getConnectAccessPoint() {
		return mConnectAccessPoint;
	}
	public DataWifiResult setConnectAccessPoint(DataAccessPoint connectAccessPoint) {
		mConnectAccessPoint = connectAccessPoint;
		return this;
	}
	public List<DataAccessPoint> getResultList() {
		return mResultList;
	}
	public DataWifiResult setResultList(List<DataAccessPoint> resultList) {
		mResultList = resultList;
		return this;
	}
	
}
