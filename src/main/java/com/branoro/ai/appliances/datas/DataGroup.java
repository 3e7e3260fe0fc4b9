/*
 * Describes a device group: its ID, name, English name, a "true"/"false" system-group flag kept as
 * a string, home ID and device list. Only the five-argument constructor sets the device list and
 * the device type array. It sets the array only for system groups whose name contains one of four
 * localized resource strings. getDevType hands back that array, and returns null for custom
 * groups, unmatched names and groups made by the other constructors.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.data.DataPhrase;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.util.ArrayList;

public class DataGroup extends DataPhrase {
	private static final long serialVersionUID = 3230049369317062014L;
	/**
	 * -1 marks a group built without an ID.
	 */
	public int mGroupId = -1;//分组ID
	public String mGroupName;//分组名称
	public String mGroupEnName;//分组英文名称
	public String mIsSysGroup = "false";//是否是系统分组,true表示系统组false表示自定义组
	public int mHomeid;//家ID
	/**
	 * Stays null unless the five-argument constructor supplies a list.
	 */
	public ArrayList<DataDevice> mDeviceList = null;
	private byte[] mDeviceType;
	
	public DataGroup(int homeid){
		mHomeid = homeid;
	}
	
	public DataGroup(String group_name){
		mGroupName = group_name;
	}
	
	public DataGroup(int group_id, String group_name){
		mGroupId = group_id;
		mGroupName = group_name;
	}
	
	public DataGroup(){
		
	}
	
	public DataGroup(int group_id, String group_name,String group_en_name, String isSysGrp, ArrayList<DataDevice> lstDevice){
		mGroupId    = group_id   ;
		mGroupName  = group_name ;
		mGroupEnName = group_en_name ;
		mIsSysGroup = isSysGrp   ;
		mDeviceList = lstDevice  ;
		// system groups carry the device types that belong to them
		if(Boolean.valueOf(isSysGrp)){
			// Uses contains, not equals, so a name that only includes the resource text still
			// matches. The branches are checked in order and the first match wins. group_name must
			// be non-null here, and the application's resources must be available.
			if(group_name.contains(MideaApplication.getApplication().getResources().getString(R.string.air_manager))){
				mDeviceType = new byte[8];
				mDeviceType[0] = -84;
				mDeviceType[1] = -4;
				mDeviceType[2] = -5;
				mDeviceType[3] = -6;
				mDeviceType[4] = -2;
				mDeviceType[5] = -3;
				mDeviceType[6] = -95;
				mDeviceType[7] = -52;
			}else if(group_name.contains(MideaApplication.getApplication().getResources().getString(R.string.nutrition_manager))){
				mDeviceType = new byte[14];
				mDeviceType[0] = -80;
				mDeviceType[1] = -76;
				mDeviceType[2] = -74;
				mDeviceType[3] = -73;
				mDeviceType[4] = -77;
				mDeviceType[5] = -20;
				mDeviceType[6] = -21;
				mDeviceType[7] = -17;
				mDeviceType[8] = -31;
				mDeviceType[9] = -54;
				mDeviceType[10] = -79;
				mDeviceType[11] = -78;
				mDeviceType[12] = -22;
				mDeviceType[13] = -71;
			}else if(group_name.contains(MideaApplication.getApplication().getResources().getString(R.string.water_manager))){
				mDeviceType = new byte[6];
				mDeviceType[0] = -30;
				mDeviceType[1] = -29;
				mDeviceType[2] = -19;
				mDeviceType[3] = -38;
				mDeviceType[4] = -37;
				mDeviceType[5] = -51;
			}else if(group_name.contains(MideaApplication.getApplication().getResources().getString(R.string.security_manager))){
				mDeviceType = new byte[2];
				mDeviceType[0] = 16;
				mDeviceType[1] = 20;
			}
		}//系统组
	}
	
	/**
	 * Returns the stored array itself, so a caller that changes its elements changes the group's
	 * types.
	 */
	public byte[] getDevType(){
		return mDeviceType;
	}

	/**
	 * Leaves out mHomeid and the device list.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataGroup<");
		sb.append("mGroupId:").append(mGroupId);
		sb.append(",mGroupName:").append(mGroupName);
		sb.append(",mGroupEnName:").append(mGroupEnName);
		sb.append(",mIsSysGroup:").append(mIsSysGroup);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	
}
