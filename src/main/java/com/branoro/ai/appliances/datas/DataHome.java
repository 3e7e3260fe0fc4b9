/*
 * Holds one home's record: its id, name, description, address, coordinate, number, password and
 * related user fields, plus member, group and device lists that start null. An instance is built
 * either from a key/value map, with each field read under a fixed key, or through one of many
 * constructors. Each constructor sets a different subset of fields and leaves the rest at their
 * Java defaults. Identity depends only on the home id, which drives both equals and hashCode, so
 * two instances with the same id count as the same home in sets and maps. The string methods
 * render the home, its members or its devices for logging.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能说明：用于存放家数据信息，内含多个子数据<br>
 */
public class DataHome extends DataPhrase
{
    private static final long serialVersionUID = 7193344628756436912L;

    public int mHomeId;
    public String mHomeName;                                            //数据项：家名称
    public String mHomeDescription;                                     //数据项：家描述
    public String mHomeCreateTime;

    public String mHomeCoordinate;
    public String mHomeAddress;
    public String mHomePassword;
    public String mHomeNumber;
    public String mHomeNickName;
    public String mUserId;
    public String mUserMail;
    public String mUserPhone;
    public String mRoleId;
    public String mPrentName;                                           //数据项：父亲姓名
    public boolean mIsCreator;
    public String mIsDefault;
    /**
     * These lists stay null until assigned; getMemberInfo and getDeviceInfo check for null before
     * walking them.
     */
    public ArrayList<DataUser> mMemberList = null;                      //数据项：成员列表
    public ArrayList<DataGroup> mGroupList = null;                      //数据项：组列表
    public ArrayList<DataDevice> mAllDevices = null;                    //数据项：所有设备

    /**
     * Keys read by the map constructor; the value under isParent feeds mIsCreator, and nothing
     * under these keys fills mPrentName.
     */
    private static final String FAMILYID = "familyId";
    private static final String FAMILYNAME = "familyName";
    private static final String FAMILYDESCRIPTION = "familyDescription";
    private static final String ISPARENT = "isParent";
    private static final String FAMILYADDRESS = "familyAddress";
    private static final String ISDEFAULT = "isDefault";
    private static final String FAMILYNICKNAME = "familyNickName";
    private static final String FAMILYNUMBER = "familyNumber";
    private static final String FAMILYCOORDINATE = "familyCoordinate";

    public DataHome()
    {
        super();
    }

    /**
     * Reads each field from the map by its key. The two flags must be Boolean and the id a Long,
     * which is narrowed with intValue. For example, familyId 7L gives mHomeId 7, and isDefault
     * true gives the text "true".
     */
    public DataHome(Map<String, Object> map)
    {
        super();
        if (map != null) {
            // A value of the wrong type throws ClassCastException, which is printed and swallowed.
            // Fields assigned before it keep their values and the later ones stay at defaults, so
            // a partly filled object is returned.
            try {

                mHomeNickName  = (String) map.get(FAMILYNICKNAME);
                mHomeDescription = (String) map.get(FAMILYDESCRIPTION);
                // Stored as the text "true" or "false", not as a boolean.
                mIsDefault = ((Boolean) map.get(ISDEFAULT)).toString();
                mHomeId = ((Long) map.get(FAMILYID)).intValue();
                mHomeCoordinate = (String) map.get(FAMILYCOORDINATE);
                mHomeName = (String) map.get(FAMILYNAME);
                mIsCreator = ((Boolean) map.get(ISPARENT)).booleanValue();
                mHomeAddress = (String) map.get(FAMILYADDRESS);
                mHomeNumber = (String) map.get(FAMILYNUMBER);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构造函数，用于建立本数据类的实例<br>
     * 输入参数：<br>
     * family_id-家id，family_name-家名称，family_descriprion-家描述<br>
     *
     */
    public DataHome(int family_id, String family_name, String family_descriprion)
    {
        super();
        mHomeId = family_id;
        mHomeName = family_name;
        mHomeDescription = family_descriprion;
    }

    /**
     * The long constructors differ only in which fields they set. Any field not passed in stays
     * null, 0 or false.
     */
    public DataHome(int family_id, String family_number, String family_name, String family_descriprion, String family_nickname, String family_coordinate,
                    String family_password, String family_address, String family_createtime)
    {
        super();
        mHomeId = family_id;
        mHomeName = family_name;
        mHomeDescription = family_descriprion;
        mHomeNickName = family_nickname;
        mHomeAddress = family_address;
        mHomeCreateTime = family_createtime;
        mHomePassword = family_password;
        mHomeNumber = family_number;
        mHomeCoordinate = family_coordinate;
    }

    /**
     * The creator's mail and phone land in mUserMail and mUserPhone.
     */
    public DataHome(int family_id, String family_number, String family_name, String family_descriprion, String family_nickname, String family_coordinate,
                    String family_password, String family_address, String family_createtime, String family_creatoremail, String parentPhone)
    {
        super();
        mHomeCoordinate = family_coordinate;
        mHomeId = family_id;
        mHomeName = family_name;
        mHomeDescription = family_descriprion;
        mHomeNickName = family_nickname;
        mHomeAddress = family_address;
        mHomeCreateTime = family_createtime;
        mHomePassword = family_password;
        mHomeNumber = family_number;
        mUserMail = family_creatoremail;
        mUserPhone = parentPhone;
    }

    public DataHome(int home_id, String family_number, String family_name, String family_descriprion, String family_nickname, String family_coordinate,
            String family_password, String family_address, String family_createtime, String parent_name, String parent_mail, String parentPhone)
    {
        super();
        mHomeId = home_id;
        mHomeCoordinate = family_coordinate;
        mHomeName = family_name;
        mHomeDescription = family_descriprion;
        mPrentName = parent_name;
        mUserMail = parent_mail;
        mHomeNickName = family_nickname;
        mHomeAddress = family_address;
        mHomeCreateTime = family_createtime;
        mHomePassword = family_password;
        mHomeNumber = family_number;
        mUserPhone = parentPhone;
    }

    public DataHome(int family_id, String family_number, String family_name, String family_descriprion, String family_nickname, String family_coordinate,
                    String family_password, String family_address, String family_createtime, String family_creatoremail,String parentPhone,boolean isCreator)
    {
        super();
        mHomeCoordinate = family_coordinate;
        mHomeId = family_id;
        mHomeName = family_name;
        mHomeDescription = family_descriprion;
        mHomeNickName = family_nickname;
        mHomeAddress = family_address;
        mHomeCreateTime = family_createtime;
        mHomePassword = family_password;
        mHomeNumber = family_number;
        mUserMail = family_creatoremail;
        mUserPhone = parentPhone;
        mIsCreator = isCreator;
    }

    public DataHome(int family_id, String family_number, String family_name, String family_descriprion, String family_nickname, String family_coordinate,
                    String family_password, String family_address, String family_createtime, boolean family_isCreator)
    {
        super();
        mHomeId = family_id;
        mHomeName = family_name;
        mHomeDescription = family_descriprion;
        mHomeNickName = family_nickname;
        mHomeAddress = family_address;
        mHomeCreateTime = family_createtime;
        mHomePassword = family_password;
        mHomeNumber = family_number;
        mHomeCoordinate = family_coordinate;
        mIsCreator = family_isCreator;
    }

    /**
     * Copies only the id, name, description, nickname, address, create time and number. Password,
     * coordinate, user fields, flags and lists are left at their defaults in the new instance.
     */
    public DataHome(DataHome data)
    {
        super();
        mHomeId = data.mHomeId;
        mHomeName = data.mHomeName;
        mHomeDescription = data.mHomeDescription;
        mHomeNickName = data.mHomeNickName;
        mHomeAddress = data.mHomeAddress;
        mHomeCreateTime = data.mHomeCreateTime;
        mHomeNumber = data.mHomeNumber;
    }

    public DataHome(String home_id)
    {
        super();
        // A null or empty id gives 0. Otherwise parseInt is used, which throws
        // NumberFormatException for text such as "abc".
        if(home_id != null && !home_id.equals(""))
        {
            mHomeId = Integer.parseInt(home_id);
        }
        else
        {
            mHomeId = 0;
        }
    }

    public DataHome(String homeId,String homePsw)
    {
        // Parses without a null or empty check, so such input throws NumberFormatException.
        mHomeId = Integer.parseInt(homeId);
        mHomePassword = homePsw;
    }

    public DataHome(String homeid, String homeName, String homeDes)
    {
        super();
        mHomeId = Integer.parseInt(homeid);
        mHomeName = homeName;
        mHomeDescription = homeDes;
    }

    /**
     * No id is supplied here, so mHomeId stays 0.
     */
    public DataHome(String homeName, String homePsw, String homeDes, String homeCoordinate, String homeAddress)
    {
        super();
        mHomeAddress = homeAddress;
        mHomeName = homeName;
        mHomePassword = homePsw;
        mHomeDescription = homeDes;
        mHomeCoordinate = homeCoordinate;
    }

    public DataHome(String home_id, String homeName, String homePsw, String homeDes, String homeCoordinate,String homeAddress)
    {
        super();
        mHomeAddress = homeAddress;
        mHomeId = Integer.parseInt(home_id);
        mHomeName = homeName;
        mHomePassword = homePsw;
        mHomeDescription = homeDes;
        mHomeCoordinate = homeCoordinate;
    }

    public DataHome(String home_id,String home_num,String home_name,String home_des,String home_address,String home_cor,String home_ceate)
    {
        super();
        mHomeId = Integer.parseInt(home_id);
        mHomeNumber = home_num;
        mHomeName = home_name;
        mHomeAddress = home_address;
        mHomeDescription = home_des;
        mHomeCoordinate = home_cor;
        mHomeCreateTime = home_ceate;
    }

    /**
     * No id parameter, so mHomeId stays 0.
     */
    public DataHome(String family_number, String family_name, String family_descriprion, String family_nickname, String family_coordinate,
                    String family_password, String family_address, String family_createtime)
    {
        super();
        mHomeName = family_name;
        mHomeDescription = family_descriprion;
        mHomeNickName = family_nickname;
        mHomeAddress = family_address;
        mHomeCreateTime = family_createtime;
        mHomePassword = family_password;
        mHomeNumber = family_number;
        mHomeCoordinate = family_coordinate;
    }

    public DataHome(String home_id,String homeName,String homePsw,String homeDes,String homeCoordinate, String homeAddress,boolean isCreate)
    {
        super();
        mHomeId = Integer.parseInt(home_id);
        mHomeName = homeName;
        mHomePassword = homePsw;
        mHomeDescription = homeDes;
        mHomeCoordinate = homeCoordinate;
        mHomeAddress = homeAddress;
        mIsCreator = isCreate;
    }

    /**
     * 打印函数，用于打印本数据类的内容<br>
     * 输入参数：无<br>
     * 输出参数：<br>
     * 返回：“DataHome”格式的字符串<br>
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DataHome<");
        sb.append("mHomeId:" + mHomeId + ",");
        sb.append("mHomeName:" + mHomeName + ",");
        sb.append("mHomeDescription:" + mHomeDescription + ",");
        // The label reads mPrentId, but the value printed is mUserId.
        sb.append("mPrentId:" + mUserId + ",");
        sb.append("mPrentName:" + mPrentName);
        sb.append(super.toString());
        sb.append(">");

        return sb.toString();
    }

    /**
     * 打印函数，用于打印本数据类的成员中内容<br>
     * 输入参数：无<br>
     * 输出参数：<br>
     * 返回：“Member”格式的字符串<br>
     */
    public String getMemberInfo()
    {
        // Appends "member0" then the first member's text, then "member1" and so on, with no
        // separator. It then adds the inherited text and a closing ">". A null list yields only
        // the inherited part.
        StringBuffer sb = new StringBuffer();
        int i;
        if(mMemberList != null)
        {
            for (i = 0; i < mMemberList.size(); i++)
            {
                sb.append("member" + i).append(mMemberList.get(i).toString());
            }
        }
        sb.append(super.toString());
        sb.append(">");
        return sb.toString();
    }

    /**
     * Works like getMemberInfo but walks mAllDevices with a "device" prefix per entry.
     */
    public String getDeviceInfo()
    {
        StringBuffer sb = new StringBuffer();
        int i;
        if(mAllDevices != null)
        {
            for (i = 0; i < mAllDevices.size(); i++)
            {
                sb.append("device" + i).append(mAllDevices.get(i).toString());
            }
        }
        sb.append(super.toString());
        sb.append(">");
        return sb.toString();
    }

    /**
     * 比较函数，用于判断两个本数据类的内容是否相同<br>
     * 输入参数：<br>
     * o-显示类实例所指向的内存地址<br>
     * 输出参数：<br>
     * 返回：ture-相同，false-不相同<br>
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Compares exact runtime classes, so a subclass instance never equals a plain DataHome.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        DataHome tdata1 = (DataHome) o;
        // Only the id is compared. Homes with id 5 named "A" and "B" are equal.
        return mHomeId == tdata1.mHomeId;
    }

    @Override
    public int hashCode()
    {
        // Returns the id itself, matching equals, so equal homes share a hash.
        return mHomeId;
    }
}
