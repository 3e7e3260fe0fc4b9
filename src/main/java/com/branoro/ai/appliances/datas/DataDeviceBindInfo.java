package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;
import com.branoro.ai.appliances.utility.BeanUtil;

/**
 * Bind record for one device as the app holds it. Every field is a String, so status and group
 * values are compared as text, not numbers.
 */
public class DataDeviceBindInfo extends DataPhrase {
    private static final String TAG = "DataDeviceBindInfo";
    /**
     * Starts as "" so it is non-null even before the server fills it in.
     */
    public String mSn = "";//SN	String	非null
    public String mUserId;//用户ID	String	非null
    public String mUserName;//用户账号名（推送用）	String	非null
    public String mUserAccount;//手机号或者邮箱	String	非null
    public String mDeivceName;//设备名称	String	非null
    public String mDeviceDescription;// 设备描述	String	非null
	public String mOnlineStatus;//设备在线状态	String	非null
    public String mDeviceType;
    /**
     *  (对于A品牌(Midea) 表示今日设备的激活状态) (对于B品牌(BSH) 表示今日设备的状态)
     * code	情形编号	String
     a	未激活	Sring
     b	激活未确认	String
     c	激活已确认	String
     p	确认未激活	String
     s	解绑	String
     w	重置	String
     e	其他	String
     1	睡眠	String
     * */
    public String mActiveStatus = "0";//激活状态	String	非null
    public String mDeviceId;//设备ID	String	非null
    /**
     * Holds "0" or "1" as text, so compare with equals(), not ==.
     */
    public String mBindStatus = "0";//是否已在app绑定的状态标记	String	0为未绑定（app首页展示激活按钮）1为已绑定（app首页展示绑定按钮）
    /**
     * Both group fields start as "-1", the ungrouped value, until a group is assigned.
     */
    public String mGroupId = "-1";//设备组ID——品牌B专用	String	-1表示未分组
    public String mGroupNumber = "-1";//设备组序号	String	-1表示未分组
    public String mGroupName = "";//设备组名称 	String	品牌B只传分组名称
    public String modelNumber;
    @Override
    public String toString() {
        return BeanUtil.getString(this);
    }
}
