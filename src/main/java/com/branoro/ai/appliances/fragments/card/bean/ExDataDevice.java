/*
 * Serializable record for one device entry: ID and type strings, a loading flag, an attached
 * Fragment, an int status, and a start and end colour pair.
 */
package com.branoro.ai.appliances.fragments.card.bean;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class ExDataDevice implements Serializable {
	public String deviceID;
	public String deviceType;
	public boolean isLoading;
	public Fragment fragment;
	public int status;
	public int startColor;
	public int endColor;

	/**
	 * With this constructor, status, startColor and endColor keep their int default of 0.
	 */
	public ExDataDevice(String deviceID, String deviceType, boolean isLoading, Fragment fragment) {
		this.deviceID = deviceID;
		this.deviceType = deviceType;
		this.isLoading = isLoading;
		this.fragment=fragment;
	}


	/**
	 * Both colours stay 0 with this constructor.
	 */
	public ExDataDevice(String deviceID, String deviceType, boolean isLoading, Fragment fragment,int status) {
		this.deviceID = deviceID;
		this.deviceType = deviceType;
		this.isLoading = isLoading;
		this.fragment=fragment;
		this.status=status;
	}

	public ExDataDevice(String deviceID, String deviceType, boolean isLoading, Fragment fragment,int status,int startColor,int endColor) {
		this.deviceID = deviceID;
		this.deviceType = deviceType;
		this.isLoading = isLoading;
		this.fragment=fragment;
		this.status=status;
		this.startColor=startColor;
		this.endColor=endColor;
	}

	/**
	 * Only deviceID and deviceType are printed, e.g. {deviceId:A1,deviceType:B2}; a null field
	 * prints as null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("{").append("deviceId:").append(deviceID).append(",").append("deviceType:").append(deviceType).append("}");

		return sb.toString();
	}
}
