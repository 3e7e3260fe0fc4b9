/*
 * Holds one user's membership in a home: home id, user id, role id, row id, default-home flag,
 * home password and account. Each constructor sets a different subset. The string constructor
 * parses the ids from text. toString prints the three ids and the default flag, but not the
 * password or account.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

/**
 * 功能说明：用于存放家组用户信息数据子类数据，是“DataPhrase”的子类<br>
 */
public class DataHomeUser extends DataPhrase
{
	private static final long serialVersionUID = -1964195014921760796L;
	
	public int mHomeId;                                                 //数据项：家id
	public int mUserId;                                                 //数据项：用户id
	public int mRoleId;                                                 //数据项：角色id
	/**
	 * Not set by any constructor shown.
	 */
	public int mId;                                                 //数据项：id
	public String mIsDefault;                                                 //数据项：是否为默认家
	public String mHomePsw;                                                 //数据项：密码
	public String mAcount;                                                 //数据项： 账号
	
	/**
	 * 构造函数，用于建立本数据类的实例<br>
	 */
	public DataHomeUser()
	{
		super();
	}
	
	/**
	 * 构造函数，用于建立本数据类的实例<br>
	 * 输入参数：<br>
	 * family_id-家id，user_id-用户id，user_role-角色id<br>
	 *  
	 */
	public DataHomeUser(int family_id,int user_id,int user_role)
	{
		super();
		mHomeId = family_id;
		mUserId = user_id;
		mRoleId = user_role;
	}

    /**
     * 构造函数，用于建立本数据类的实例<br>
     * 输入参数：<br>
     * homeid-家id，userid-用户id，homePsw-家密码<br>
     *
     */
    public DataHomeUser(int homeid,int userid,String homePsw)
    {
        super();
        mHomeId = homeid;
        mUserId = userid;
		mHomePsw = homePsw;
    }

	public DataHomeUser(String homeid,String userid,String roleid,String defaulthome)
	{
		super();
		// All three ids must be non-null and non-empty, or nothing is assigned, not even
		// defaulthome. For example, ("3", "", "1", "1") leaves every id 0 and mIsDefault null.
		if((homeid != null && !homeid.equals("")) && (roleid != null && !roleid.equals("")) && (userid != null && !userid.equals("")))
		{
			// Integer.valueOf throws NumberFormatException for non-numeric text. The result is
			// unboxed into the int field.
			mHomeId = Integer.valueOf(homeid);
			mUserId = Integer.valueOf(userid);
			mRoleId = Integer.valueOf(roleid);
			mIsDefault = defaulthome;
		}
	}
	
	/**
	 * 打印函数，用于打印本数据类的内容<br>
	 * 输入参数：无<br>
	 * 输出参数：<br>
	 * 返回：“DataHomeUser”格式的字符串<br>
	 */
	@Override
	public String toString()
	{
		StringBuffer sb=new StringBuffer();
		sb.append("DataHomeUser<");
		sb.append("mHomeId:"+mHomeId+",");
		sb.append("mUserId:"+mUserId+",");
		sb.append("mRoleId:"+mRoleId+",");
		sb.append("mIsDefault:"+mIsDefault);
		sb.append(super.toString());
		sb.append(">");
		
		return sb.toString();
	}
}
