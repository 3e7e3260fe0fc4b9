/*
 * Holds a user's profile as public string fields. Overloaded constructors each fill a different
 * subset and leave the rest null. As a Parcelable it carries thirteen of its fifteen fields in a
 * fixed order. Equality and hashing depend only on the user id.
 */
package com.branoro.ai.appliances.datas;

import android.os.Parcel;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * This is a DataUser class </br>User infomation.</br>
 */
public class DataUser extends DataPhrase implements android.os.Parcelable {
	private static final long serialVersionUID = 9103225010612590942L;

	public DataUser() {

	}

	/**
	 * Sets only the id, which is all equals and hashCode look at.
	 */
	public DataUser(String userId) {
		mUserId = userId;
	}

	/**
	 * Fills personal details but no id, so any two objects built this way compare equal while
	 * mUserId stays null.
	 */
	public DataUser(String name, String nickname, String age, String sex,
			String address) {
		mName = name;
		mNickName = nickname;
		mAge = age;
		mSex = sex;
		mAddress = address;
	}

	public DataUser(String userId, String roleId) {
		mUserId = userId;
		mRoleId = roleId;
	}

	/**
	 * Parameters follow the same order as the first eleven values in writeToParcel.
	 */
	public DataUser(String userId, String roleId, String name,
			String nick_name, String age, String sex, String address,
			String mobile, String phone, String email, String registtime) {
		mUserId = userId;
		mRoleId = roleId;
		mName = name;
		mNickName = nick_name;
		mAge = age;
		mSex = sex;
		mAddress = address;
		mMobile = mobile;
		mPhone = phone;
		mEmail = email;
		mRegisterTime = registtime;
	}

	/**
	 * Extends the eleven-argument form with signature and head image URL, matching the full parcel
	 * order.
	 */
	public DataUser(String userId, String roleId, String name,
			String nick_name, String age, String sex, String address,
			String mobile, String phone, String email, String registtime,
			String personalsignature, String headimageurl) {
		mUserId = userId;
		mRoleId = roleId;
		mName = name;
		mNickName = nick_name;
		mAge = age;
		mSex = sex;
		mAddress = address;
		mMobile = mobile;
		mPhone = phone;
		mEmail = email;
		mRegisterTime = registtime;
		mPersonalSignature = personalsignature;
		mHeadImageUrl = headimageurl;
	}

	/**
	 * Argument order differs from the other constructors: sex comes before age and nickname is
	 * fifth. No role id or register time is taken, so callers must match positions with care.
	 */
	public DataUser(String id, String name, String sex, String age,
			String nickname, String address, String email, String mobile,
			String phone) {
		mUserId = id;
		mName = name;
		mSex = sex;
		mAge = age;
		mNickName = nickname;
		mAddress = address;
		mEmail = email;
		mMobile = mobile;
		mPhone = phone;
	}

	public String mUserId;
	public String mRoleId;
	public String mName;
	public String mSex;
	public String mAge;
	public String mNickName;
	public String mMobile;
	public String mAddress;
	public String mEmail;

	public String mPhone;

	public String mRegisterTime;

	public String mPersonalSignature;
	public String mHeadImageUrl;

	/**
	 * The two password fields are not written to the parcel, so they come back null after
	 * unparcelling, and toString leaves them out.
	 */
	public String mOldPsw;
	public String mNewPsw;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout; createFromParcel reads the strings back in exactly this
		// sequence.
		dest.writeString(mUserId);
		dest.writeString(mRoleId);
		dest.writeString(mName);
		dest.writeString(mNickName);
		dest.writeString(mAge);
		dest.writeString(mSex);
		dest.writeString(mAddress);
		dest.writeString(mMobile);
		dest.writeString(mPhone);
		dest.writeString(mEmail);
		dest.writeString(mRegisterTime);
		dest.writeString(mPersonalSignature);
		dest.writeString(mHeadImageUrl);
	}

	public static final android.os.Parcelable.Creator<DataUser> CREATOR = new android.os.Parcelable.Creator<DataUser>() {
		public DataUser createFromParcel(Parcel in) {
			DataUser userinfo = new DataUser();

			userinfo.mUserId = in.readString();
			userinfo.mRoleId = in.readString();
			userinfo.mName = in.readString();
			userinfo.mNickName = in.readString();
			userinfo.mAge = in.readString();
			userinfo.mSex = in.readString();
			userinfo.mAddress = in.readString();
			userinfo.mMobile = in.readString();
			userinfo.mPhone = in.readString();
			userinfo.mEmail = in.readString();
			userinfo.mRegisterTime = in.readString();
			userinfo.mPersonalSignature = in.readString();
			userinfo.mHeadImageUrl = in.readString();

			return userinfo;
		}

		@Override
		public DataUser[] newArray(int size) {
			return new DataUser[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DataUser dataUser = (DataUser) o;

		// Two users with the same id but different names are equal, and hashCode is 0 when the id
		// is null.
		if (mUserId != null ? !mUserId.equals(dataUser.mUserId) : dataUser.mUserId != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return mUserId != null ? mUserId.hashCode() : 0;
	}

	@Override
	public String toString() {
		// Omits mRegisterTime and the password fields, and ends with the DataPhrase string.
		return new StringBuffer().append("DataUser<").append("mUserId")
				.append(mUserId).append(",mRoleId:").append(mRoleId)
				.append(",mName:").append(mName).append(",mNickName:")
				.append(mNickName).append(",mAge:").append(mAge)
				.append(",mSex:").append(mSex).append(",mAddress:")
				.append(mAddress).append(",mMobile:").append(mMobile)
				.append(",mPhone:").append(mPhone)
				.append(",mPersonalSignature:").append(mPersonalSignature)
				.append(",mHeadImageUrl:").append(mHeadImageUrl)
				.append(",mEmail:").append(mEmail).append(super.toString())
				.append(">").toString();
	}
}
