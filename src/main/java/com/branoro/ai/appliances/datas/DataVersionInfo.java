/*
 * Describes one published version: numeric code, type, name, description, size, frame version,
 * upload time and download address, all but the code held as strings. It can be parcelled, writing
 * and reading the eight fields in one fixed order. It defines no equals or hashCode of its own.
 */
package com.branoro.ai.appliances.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * 版本更新信息
 */
public class DataVersionInfo extends DataPhrase implements Parcelable {
	private static final long serialVersionUID = 1529044030943982742L;

	/** 版本编号  */
	public int mVersionCode;
	/** 对应设备类型 */
	public String mAppType;
	/** 版本名称  */
	public String mVersionName;
	/** 软件版本描述  */
	public String mDes;
	/** 软件大小  */
	public String mSize;
	/** 该软件版本对应框架版本号  */
	public String mFrameVersion;
	/** 该升级包上传到服务器时间  */
	public String mUploadTime;
	/** 该升级包下载地址  */
	public String mUrl;

	public DataVersionInfo() {
	}

	public DataVersionInfo(int versionCode, String appType, String name,
                           String des, String size, String frameName, String time, String url) {
		mVersionCode = versionCode;
		mAppType = appType;
		mVersionName = name;
		mDes = des;
		mSize = size;
		// The frameName argument is stored in mFrameVersion and time in mUploadTime.
		mFrameVersion = frameName;
		mUploadTime = time;
		mUrl = url;
	}

	/**
	 * This short form leaves description, size, frame version, upload time and URL null.
	 */
	public DataVersionInfo(int versionCode, String appType, String name){
		this.mVersionCode = versionCode;
		this.mAppType = appType;
		this.mVersionName = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// One int followed by seven strings is the parcel layout; createFromParcel must read in
		// the same order.
		dest.writeInt(mVersionCode);
		dest.writeString(mAppType);
		dest.writeString(mVersionName);
		dest.writeString(mDes);
		dest.writeString(mSize);
		dest.writeString(mFrameVersion);
		dest.writeString(mUploadTime);
		dest.writeString(mUrl);
	}

	public static final Parcelable.Creator<DataVersionInfo> CREATOR = new Parcelable.Creator<DataVersionInfo>() {
		@Override
		public DataVersionInfo createFromParcel(Parcel in) {
			DataVersionInfo version = new DataVersionInfo();
			// All values after the first are strings, so swapping two reads would silently put
			// values in the wrong fields.
			version.mVersionCode = in.readInt();
			version.mAppType = in.readString();
			version.mVersionName = in.readString();
			version.mDes = in.readString();
			version.mSize = in.readString();
			version.mFrameVersion = in.readString();
			version.mUploadTime = in.readString();
			version.mUrl = in.readString();
			return version;
		}

		@Override
		public DataVersionInfo[] newArray(int size) {
			return new DataVersionInfo[size];
		}
	};

	@Override
	public String toString() {
		// Every field is listed, with the code right after its label, followed by the DataPhrase
		// string.
		return new StringBuffer().append("DataVersionInfo<")
				.append("mVersionCode")
				.append(mVersionCode)
				.append(",mAppType:")
				.append(mAppType)
				.append(",mVersionName:")
				.append(mVersionName)
				.append(",mDes:")
				.append(mDes)
				.append(",mSize:")
				.append(mSize)
				.append(",mFrameVersion:")
				.append(mFrameVersion)
				.append(",mUploadTime:")
				.append(mUploadTime)
				.append(",mUrl:")
				.append(mUrl)
				.append(super.toString())
				.append(">").toString();
	}
}
