/*
 * Holds one record linking a row id, home id, group id and device id, and lets it be passed
 * through Android Parcels. writeToParcel and CREATOR.createFromParcel use the same field order:
 * three ints, then one string. Any new field must sit at the same position in both. toString
 * prints the fields under a DataGroup label.
 */
package com.branoro.ai.appliances.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * 功能说明：用于存放家组设备信息数据子类数据，是“DataPhrase”的子类<br>
 */
public class DataHomeGroupDevice extends DataPhrase implements Parcelable
{
	private static final long serialVersionUID = -8407850244686078610L;
	
	public int mId;                                                     //数据项：id
	public int mHomeId;                                                 //数据项：家id
	public int mGroupId;                                                //数据项：组id
	public String mDeviceId;                                            //数据项：设备id

	/**
	 * 构造函数，用于建立本数据类的实例<br>
	 * 输入参数：<br>
	 *  homeid-家id，groupid-组id，deviceid-设备id<br>
	 *  
	 */
	public DataHomeGroupDevice(int homeid,int groupid,String deviceid)
	{
		// mId is not set here and stays 0.
		super();
		mHomeId = homeid;
		mGroupId = groupid;
		mDeviceId = deviceid;
	}
	
	/**
	 * Used by CREATOR, which fills every field straight from the parcel.
	 */
	public DataHomeGroupDevice()
	{
		
	}
	
	/**
	 *  创建以及真实创建对像的函数，将本数据类与外部连接接口准备就绪（规定工厂静态实例命名为“CREATOR”）<br>
	 *  输出参数：<br>
	 *   返回：本数据类与外部连接接口<br>
	 */
	public static final Creator<DataHomeGroupDevice> CREATOR = new Creator<DataHomeGroupDevice>()
	{
		// Reads mId, mHomeId, mGroupId and mDeviceId in exactly the order writeToParcel wrote
		// them; a mismatch would shift every value.
		public DataHomeGroupDevice createFromParcel(Parcel in)
		{
			String sv;
			DataHomeGroupDevice data = new DataHomeGroupDevice();
			data.mId = in.readInt();
			data.mHomeId = in.readInt();
            data.mGroupId = in.readInt();
			sv = in.readString();data.mDeviceId = sv;
			return data;
		}

		public DataHomeGroupDevice[] newArray(int size)
		{
			return new DataHomeGroupDevice[size];
		}
	};
	
	/**
	 * 内容描述函数，用于描述本数据类中特殊对象的类型（规定返回0）<br>
	 * 输入参数：无<br>
	 * 输出参数：<br>
	 *  返回：0<br>
	 */
	public int describeContents()
	{
		return 0;
	}

	/**
	 * 打包函数（规定实现本函数）<br>
	 * 输入参数：<br>
	 *  out-将要存放数据的实例<br>
	 * 输出参数：<br>
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		// This write order is the contract createFromParcel reads back.
		out.writeInt(mId);
		out.writeInt(mHomeId);
		out.writeInt(mGroupId);
		out.writeString(mDeviceId);
	}
	
	/**
	 * 打印函数，用于打印本数据类的内容<br>
	 * 输入参数：无<br>
	 * 输出参数：<br>
	 * 返回：“DataGroup”格式的字符串<br>
	 */
	@Override
	public String toString()
	{
		StringBuffer sb=new StringBuffer();
		sb.append("DataGroup<");
		sb.append("mId:"+mId+",");
		sb.append("mHomeId:"+mHomeId+",");
		sb.append("mGroupId:"+mGroupId+",");
		sb.append("mDeviceId:"+mDeviceId);
		sb.append(super.toString());
		sb.append(">");
		
		return sb.toString();
	}
}
