/*
 * Builds the request that asks the server to add a home, and reads back the new home's id and
 * number. The caller fills the public name, description, password and address fields first.
 * getEntity then appends them to the base parameters, passes the password through encodeAES128Ex,
 * and hands the whole string to getEncodeEntity. setResponse parses the JSON reply and stores
 * either the id and number or an error message.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能说明：根据Http协议，网络->应用服务器[添加家]，用于传输添加家请求，是“DataHttpIn”的子类<br>
 */
public class DataHttpAddHome extends DataHttpIn
{
    private static final long serialVersionUID = -3306523764361239406L;

    private static final String TAG = "DataHttpAddHome";
    
	public String mName;                                                    //用于对应json格式中的name字段
	public String mDescription;                                             //用于对应json格式中的des字段
	public String mPassword;                                                //用于对应json格式中的homegroupPassword字段
	public String mAddress;                                                 //用于对应json格式中的address字段
	public String mCoordinate;
    public String mHomeNumber;                                              //家号
    public String mHomeId;                                                 //家id
    
	//HTTP公共命令字段
	private static final String COMMOND = "homegroup/add";                     //添加家命令
	
	//http body区字段 名称
	private static final String NAME = "name";
	private static final String DESCRIPTION = "des";
	private static final String PASSWORD = "homegroupPassword";
	private static final String ADDRESS = "address";
	
	
	/**
	 * 构造函数，用于建立本数据类的实例<br>
	 */
	public DataHttpAddHome()
	{
		super(COMMOND);
	}
	
	/**
	 * 生成实体数据函数，用于生成http协议包的主体数据<br>
	 * 输入参数：<br>
	 * 输出参数：<br>
	 * 返回：http协议包主体数据<br>
	 */
    @Override
	public String getEntity()
	{
		// Values are joined as they are, so a null field is sent as the text "null". mCoordinate
		// and mHomeNumber are not sent.
		String entity=super.getEntity()+"&"+NAME+"="+mName
                                       +"&"+DESCRIPTION+"="+mDescription
                                       +"&"+PASSWORD+"="+encodeAES128Ex(mPassword)
                                       +"&"+ADDRESS+"="+mAddress;

        entity = getEncodeEntity(entity);
		return entity;
	}
	
	/**
	 * 解析响应数据函数，根据具体响应数据格式，将服务器响应数据填充到本类的对应成员中<br>
	 * 输入参数：<br>
	 * response-响应数据<br>
	 * 输出参数：<br>
	 * 返回：错误码<br>
	 */
    @Override
	public int setResponse(String response)
	{
        HelperLog.i("createHome:", "setResponse:" + response);

		try
		{
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject person = (JSONObject) jsonParser.nextValue();
			// errorCode arrives as a string and is parsed; non-numeric text throws and ends in the
			// catch below.
			this.mErrorCode = Integer.valueOf(person.getString("errorCode"));
            if(mErrorCode == 0)
            {
                JSONObject mResult = person.getJSONObject("result");
                // Both values are kept as strings, including the id.
                mHomeId = mResult.getString("id");
                mHomeNumber = mResult.getString("number");
            }
            else
			{
				// A local message resource for the code is preferred; the server's msg is used
				// only when none is mapped.
				Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
				if (null != eMsgId)
				{
					this.mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
				}
				else
				{
					this.mErrorMsg = person.getString("msg");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// -1 means the reply could not be parsed. A reply with a nonzero errorCode still
			// returns 0, so callers must check mErrorCode.
			return -1;
		}
		return 0;
	}
}
