/*
 * Plain Serializable holder for one card package. The three constructors all chain to the
 * (appType, versionCode) one and add either a device id or a url, and the public fields filled in
 * later carry the cloud's details and the download state (isLoading, progress) that the update
 * list reads.
 */
package com.branoro.ai.appliances.fragments.card.bean;

import java.io.Serializable;

/**
 * One web plugin card package: its type ("0x02"...), version, download url and the details the
 * cloud gives with it, plus the download state the update list shows.
 */
public class UpdateResultBean implements Serializable {

	public String appType;
	public int versionCode;
	public String url;
	public String fileName;
	public boolean isNotDownload;
	public String deviceId;
	public String cardName;
	public String packageSize;
	public String des;
	public String configPurge;
	public String imposed;
	public String uploadTime;
	public String versionName;
	public String appModel;
	public String appEnterprise;
	public boolean isLoading;
	public int progress;

	/**
	 * Each other constructor calls this one first, so appType and versionCode are set whichever
	 * one is used, and every other field keeps its Java default (null, false or 0) until it is
	 * assigned.
	 */
	public UpdateResultBean(String appType, int versionCode) {
		this.appType = appType;
		this.versionCode = versionCode;
	}

	public UpdateResultBean(String appType, int versionCode, String deviceId) {
		this(appType, versionCode);
		this.deviceId = deviceId;
	}

	public UpdateResultBean(String appType, String url, int versionCode) {
		this(appType, versionCode);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getPackageSize() {
		return packageSize;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public String getDes() {
		return des;
	}

	public String getCardName() {
		return cardName;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
