/*
 * Fetches the appliances of one home with the appliance/list/get command and turns each list entry
 * into a DataDevice. The home id comes from the constructor or mHomeId and is sent by getEntity.
 * On errorCode 0, setResponse appends the parsed devices to mDeviceList; otherwise it sets
 * mErrorMsg. It returns -1 if the reply or any entry cannot be parsed and 0 otherwise.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取设备列表
 */

public class DataHttpGetDevices extends DataHttpIn
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String TAG = "DataHttpGetDevices";
    private static final String COMMOND = "appliance/list/get";
    private static final String HOME_ID = "homegroupId";

    public String mHomeId;
    /**
     * mDeviceList is not cleared here, so each successful setResponse call adds to whatever
     * earlier calls left.
     */
    public ArrayList<DataDevice> mDeviceList = new ArrayList<DataDevice>();

    public DataHttpGetDevices()
    {
        super(COMMOND);
    }

    public DataHttpGetDevices(String homeId)
    {
        super(COMMOND);
        this.mHomeId = homeId;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DataHttpGetDevices<");
        sb.append("mHomeId:").append(mHomeId)
                .append(",mDeviceList:").append(mDeviceList)
                .append(super.toString())
                .append(">");
        return sb.toString();
    }

    @Override
    public String getEntity()
    {
        String mEntity = super.getEntity() +  "&" + HOME_ID + "=" + mHomeId;
        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response)
    {
        HelperLog.log(TAG,"setResponse","DataHttpGetDevices setResponse:" + response);
        HelperLog.log(TAG,"setResponse","homeid=" + mHomeId);
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
            if(mErrorCode == 0)
            {
                JSONObject result = jsonObj.getJSONObject("result");
                JSONArray list = result.getJSONArray("list");
                // Entries are converted one by one. If one throws, the devices already added stay
                // in mDeviceList while the method returns -1.
                for(int i = 0; i < list.length(); i++)
                {
                    JSONObject listInfo = list.getJSONObject(i);
                    String id = listInfo.getString("id");
                    String onlineStatus = listInfo.getString("onlineStatus");
                    String type = listInfo.getString("type");
                    String name = listInfo.getString("name");
                    String des = listInfo.getString("des");
                    String activeStatus = listInfo.getString("activeStatus");
                    String sn = listInfo.getString("sn");
                    sn = decodeAES128(sn);
                    // type becomes a byte through Util.StringToByte. The server id is logged,
                    // passed through Util.decToHexString and logged again, so mDeviceId holds the
                    // converted form. That is the form DataHttpGetDeviceBindInfo passes through
                    // Util.hexToDecString when sending.
                    byte deviceTypeReal = Util.StringToByte(type);
                    HelperLog.i("DeviceList", "10:" + id);
                    id = Util.decToHexString(id);
                    HelperLog.i("DeviceList", "16:" + id);

                    String  s= listInfo.getString("modelNumber");
                    // An empty modelNumber becomes "0" before Short.valueOf, so the sub type
                    // defaults to 0. A non-numeric or out-of-range value throws and ends parsing
                    // with -1.
                    if(s.equals(""))
                    {
                        s = "0";
                    }
                    short deviceSubType = Short.valueOf(s);
                    DataDevice dataDevice = new DataDevice();

                    dataDevice.mDeviceId = id;
                    // Online and active status go through setters with the raw strings, while the
                    // other fields are assigned directly.
                    dataDevice.setOnlineStatus(onlineStatus);
                    dataDevice.mDeviceType = deviceTypeReal;
                    dataDevice.mDeivceName = name;
                    dataDevice.mDeviceDescription = des;
                    dataDevice.setActiveStatus(activeStatus);
                    dataDevice.mSn = sn;
                    dataDevice.mDeviceSubType = deviceSubType;

                    HelperLog.d(TAG, "get device : " + dataDevice.toString()
                    );

                    mDeviceList.add(dataDevice);
                }
            }else
            {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if(eMsgId != null)
                {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                }else
                {
                    mErrorMsg = jsonObj.getString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
}
