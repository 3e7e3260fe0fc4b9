/*
 * Tracks a downloadable package version: version and type, file name, total and completed length,
 * and flags for installed, visible and update state. The two lengths drive isUnStarted, isLoading,
 * isFinished and isError, and a completed length of -1 marks an error. Identity is the pair of
 * version and type, and save, clone and the Parcelable code move the same ten fields.
 */
package com.branoro.ai.appliances.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.ai.appliances.data.DataPhrase;
import com.branoro.ai.appliances.utility.BeanUtil;

/**
 * 版本更新信息
 */
public class DataUpdateVersion extends DataPhrase implements Parcelable {
	private static final long serialVersionUID = 1529044030943982742L;

	/** 版本编号  */
	public int mVersion;
	/** 对应设备类型 */
	public String mAppType;
	/** 应用的名称 */
	public String mAppName;
	/** 文件名称  */
	public String mFileName;
	/** 文件总长度 */
	public int mTotalLength;
	/** 已下载长度 */
	public int mCompleteLength;
	/** 该插件的版本是否已安装 */
	public boolean isInstalled = false;
	/** 该插件的版本是否可见 */
	public boolean isVisable = true;
	/** 当前版本号  */
	public int mCurrentVersion;
	/** 是否更新  */
	public boolean isUpdate;

	public DataUpdateVersion() {
	}
	
	public DataUpdateVersion(int version, String appType){
		this.mVersion = version;
		this.mAppType = appType;
	}
	
	public DataUpdateVersion(int version, String appType, String appName){
		this.mVersion = version;
		this.mAppType = appType;
		this.mAppName = appName;
	}
	

	public boolean isInstalled() {
		return isInstalled;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DataUpdateVersion that = (DataUpdateVersion) o;

		// Progress and flags are ignored, so two entries for one version and type compare equal
		// whatever their download state.
		if (mVersion != that.mVersion) return false;
		if (mAppType != null ? !mAppType.equals(that.mAppType) : that.mAppType != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals; for example version 3 with a null type hashes to 31
		// * 3 + 0 = 93.
		int result = mVersion;
		result = 31 * result + (mAppType != null ? mAppType.hashCode() : 0);
		return result;
	}

	/**
	 *
	 * 保存
	 * */
	public void save(DataUpdateVersion info){
		// A null argument leaves this object unchanged; otherwise every declared field is
		// overwritten, version and type included, so the equality key can change.
		if (info != null){
			mFileName = info.mFileName;
			mTotalLength =  info.mTotalLength;
			mCompleteLength = info.mCompleteLength;
			mAppName = info.mAppName;
			mAppType = info.mAppType;
			mVersion = info.mVersion;
			isInstalled = info.isInstalled;
			isVisable = info.isVisable;
			mCurrentVersion = info.mCurrentVersion;
			isUpdate = info.isUpdate;
		}
	}

	/**
	 * 克隆
	 * */
	@Override
	public DataUpdateVersion clone(){
		// Builds a fresh instance field by field instead of calling super.clone, so only the ten
		// fields declared here are copied.
		DataUpdateVersion info = new DataUpdateVersion();

		info.mFileName = mFileName;
		info.mTotalLength =  mTotalLength;
		info.mCompleteLength = mCompleteLength;
		info.mAppName = mAppName;
		info.mAppType = mAppType;
		info.mVersion = mVersion;
		info.isInstalled = isInstalled;
		info.isVisable = isVisable;
		info.mCurrentVersion = mCurrentVersion;
		info.isUpdate = isUpdate;

		return info;
	}

	/**
	 * 更新该版本下的信息 用于该版本下载完成后，更新数据
	 * */
	public void updateVersionForFinish(DataUpdateVersion version){
		// Only version.mVersion is read, and it becomes mCurrentVersion; a null argument throws
		// NullPointerException.
		isInstalled = true;
		isUpdate = false;
		isVisable = false;
		mCurrentVersion = version.mVersion;
	}


	/**
	 * 返回是否完成下载
	 * */
	public boolean isFinished(){
		// True only when both lengths match and are nonzero: 100 of 100 is finished, while 0 of 0
		// counts as unstarted.
		return mCompleteLength == mTotalLength && mTotalLength!=0 && mCompleteLength!=0;
	}

	/**
	 * 是否下载中
	 * */
	public boolean isLoading(){
		// Needs some progress and some left: 40 of 100 is loading, but 0 of 100 matches none of
		// loading, finished or unstarted.
		return mTotalLength>mCompleteLength && mTotalLength>0 && mCompleteLength >0;
	}

	/**
	 * 是否未开始下载
	 * */
	public boolean isUnStarted(){
		return mCompleteLength==0 && mTotalLength ==0;
	}

	/**
	 * 是否发生错误
	 * */
	public boolean isError(){
		// The -1 marker also keeps isLoading false, since that check needs a positive completed
		// length.
		return mCompleteLength==-1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mVersion);
		dest.writeString(mAppType);
		dest.writeString(mAppName);
		dest.writeString(mFileName);
		dest.writeInt(mTotalLength);
		dest.writeInt(mCompleteLength);
		// Booleans are written inverted, true as 0 and false as 1; createFromParcel maps 0 back to
		// true, so both sides must change together.
		dest.writeInt(isInstalled ? 0 : 1);
		dest.writeInt(isVisable ? 0 : 1);
		dest.writeInt(mCurrentVersion);
		dest.writeInt(isUpdate ? 0 : 1);
	}

	public static final Parcelable.Creator<DataUpdateVersion> CREATOR = new Parcelable.Creator<DataUpdateVersion>() {

		@Override
		public DataUpdateVersion createFromParcel(Parcel source) {
			DataUpdateVersion info = new DataUpdateVersion();

			// Reads must follow the exact write order of writeToParcel; reordering would shift
			// every later value into the wrong field.
			info.mVersion = source.readInt();
			info.mAppType = source.readString();
			info.mAppName = source.readString();
			info.mFileName = source.readString();
			info.mTotalLength =  source.readInt();
			info.mCompleteLength = source.readInt();
			int isInstalled = source.readInt();
			int isVisable = source.readInt();

			info.isInstalled = isInstalled == 0;
			info.isVisable = isVisable == 0;
			info.mCurrentVersion = source.readInt();
			info.isUpdate = source.readInt() == 0;

			return info;
		}

		@Override
		public DataUpdateVersion[] newArray(int size) {
			return new DataUpdateVersion[size];
		}
	};

	@Override
	public String toString() {
		// The text comes from BeanUtil.getString rather than being built here.
		return BeanUtil.getString(this);
	}
}
