/*
 * Turns a semicolon-separated push string into a typed message object. parse splits the string and
 * uses the first field to look up a class name in a static path table. It gets an instance from
 * HelperReflect.getObject, fills the shared header fields and passes the third field to that
 * instance's parseBody. The table is static state shared by every caller: the static block fills
 * it when the class is initialized, and putBody can add to it later. Subclasses only implement
 * parseBody, which may rely on the header fields already being set.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.Data;
import com.branoro.ai.binddevice.sdk.utility.HelperReflect;

import java.util.HashMap;

public abstract class DataPush extends Data implements IDataPush {

	private static final long serialVersionUID = 1355027937414385136L;
	/**
	 * Holds the whole raw push string, not only the body field.
	 */
	public String mContent;
	/**
	 * Holds the path field exactly as received, including any suffix after pro2base/msg/push.
	 */
	public String mId;
    public String mUserId;
    public String mDeadline;
	
    /**
     * Receives only the third field; parse ignores the returned value and returns the instance it
     * created.
     */
    protected abstract DataPush parseBody(String content);
    
    @Override
    public String toString() 
	{
		String result = "DataPush<";
		result += " mId:" + mId;
		result += ", mUserId:" + mUserId;
		result += ", mDeadline:" + mDeadline;
		result += ", mContent:" + mContent;
		result += super.toString();
		result += " >";
		return result;
	}
    
    /**
     * String.split treats this as a regular expression. A semicolon inside the body would cut the
     * body short, since only the third piece reaches parseBody.
     */
    private static final String SPLIT = ";";

    public static DataPush parse(String content)
    {
    	DataPush msg = null;
    	// Example: "user/login;u1;{...};d" gives four fields. Fields after the fourth are ignored.
    	// Fewer than four give null, and split drops trailing empty fields before they are
    	// counted.
    	String[] arrays = content.split(SPLIT);
    	if ((arrays != null) && (arrays.length >= 4))
        {
            String path = arrays[0];
            // An unregistered path yields null here, so parse returns null as well.
            msg = getBody(path);
            if (msg != null)
            {
            	msg.mId = path;
            	msg.mUserId = arrays[1];
            	msg.mDeadline = arrays[3];
            	msg.mContent = content;
            	// Runs after the header fields are set, so parseBody can read them; the pro2base
            	// class reads mId here.
            	msg.parseBody(arrays[2]);
            }
        }
    	return msg;
    }

    /**
     * Maps an exact path to a fully qualified class name; putBody with an existing path replaces
     * its earlier entry.
     */
    private static HashMap<String,String> sPushBodyNames = new HashMap<String,String>();

    public static void putBody(String path,String body)
    {
    	sPushBodyNames.put(path, body);
    	
    }
    
    public static DataPush getBody(String path)
    {
    	DataPush msgBody = null;
    	String bodyName = sPushBodyNames.get(path);
    	// Exact entries take priority. The "default" entry is never used for unknown paths: a path
    	// with no entry and no pro2base prefix returns null.
    	if (bodyName == null)
        {
            // 带后缀的 pro2base 推送路径按 pro2base 消息处理
            if (path.startsWith("pro2base/msg/push"))
            {
            	bodyName = sPushBodyNames.get("pro2base/msg/push");
            	if (bodyName != null)
                {
            		msgBody = (DataPush)HelperReflect.getObject(bodyName);
                }
            }
        }
        else
        {
        	msgBody = (DataPush)HelperReflect.getObject(bodyName);
        }
    	return msgBody;
    }
    
    static
    {
    	putBody("default", "com.branoro.ai.appliances.datas.DataPushDatabaseDefault");
    	putBody("user/login", "com.branoro.ai.appliances.datas.DataPushDatabaseUserLogin");
    	putBody("homegroup/delete", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupDelete");
    	putBody("homegroup/member/add/send", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberAddSend");
    	putBody("homegroup/member/add/response", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberAddResponse");
    	putBody("homegroup/member/delete", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberDelete");
    	putBody("homegroup/role/assignment", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupRoleAssignment");
    	putBody("homegroup/member/join/send", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberJoinSend");
    	putBody("homegroup/member/join/response", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberJoinResponse");
    	putBody("homegroup/member/quit", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberQuit");
    	putBody("homegroup/creator/devolve", "com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupCreatorDevolve");
    	putBody("appliance/online/status/on", "com.branoro.ai.appliances.datas.DataPushDatabaseApplianceOnlineStatusOn");
    	putBody("appliance/online/status/off", "com.branoro.ai.appliances.datas.DataPushDatabaseApplianceOnlineStatusOff");
    	putBody("appliance/status/report", "com.branoro.ai.appliances.datas.DataPushDeviceApplianceStatusReport");
    	putBody("appliance/vital/data/report", "com.branoro.ai.appliances.datas.DataPushDeviceApplianceVitalDataReport");
    	putBody("appliance/active", "com.branoro.ai.appliances.datas.DataPushDatabaseApplianceActive");
    	putBody("pro2base/msg/push", "com.branoro.ai.appliances.datas.DataPushDatabasePro2baseMsg");

    	/* 推送 添加设备到家庭 */
    	putBody("appliance/add", "com.branoro.ai.appliances.datas.DataPushFamilyAddDevice");
    	/*推送 删除家庭中的设备信息*/
    	putBody("appliance/delete", "com.branoro.ai.appliances.datas.DataPushFamilyDeleteDevice");
    }
}
