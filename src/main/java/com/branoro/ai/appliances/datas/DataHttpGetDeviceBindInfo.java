/*
 * Looks up one appliance and its binding with the appliance/info/bind/get command and copies the
 * reply into mDataDeviceBindInfo. The device id comes from the constructor or the mDeviceId field
 * and is passed through Util.hexToDecString before getEntity sends it. On errorCode 0, setResponse
 * fills the info object; on other codes it sets mErrorMsg from HttpErrorCodeUtil or from the
 * server's msg. It returns -1 when the reply cannot be parsed and 0 otherwise, including for
 * server errors reported in mErrorCode.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utility.Util;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetDeviceBindInfo extends DataHttpIn
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String TAG = "DataHttpGetDeviceBindInfo";
    private static final String COMMOND = "appliance/info/bind/get";
    private static final String DEVICE_ID = "applianceId";

    public String mDeviceId;
    public DataDeviceBindInfo mDataDeviceBindInfo = new DataDeviceBindInfo();

    public DataHttpGetDeviceBindInfo()
    {
        super(COMMOND);
    }

    public DataHttpGetDeviceBindInfo(String deviceId)
    {
        super(COMMOND);
        this.mDeviceId = deviceId;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DataHttpGetDeviceBindInfo<");
        sb.append("mDeviceId:").append(mDeviceId)
                .append(",mDataDeviceBindInfo:").append(mDataDeviceBindInfo)
                .append(super.toString())
                .append(">");
        return sb.toString();
    }

    @Override
    public String getEntity()
    {
        // mDeviceId itself stays as given; only the value sent is passed through
        // Util.hexToDecString. setResponse later copies the unconverted mDeviceId into the result.
        String deviceId = Util.hexToDecString(mDeviceId);
        String mEntity = super.getEntity() +  "&" + DEVICE_ID + "=" + deviceId;
        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response)
    {
        HelperLog.log(TAG,"setResponse","DataHttpGetDeviceBindInfo setResponse:" + response);
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
            if(mErrorCode == 0)
            {
                JSONObject result = jsonObj.getJSONObject("result");
                // Every key up to bindStatus is read with getString before anything is stored. A
                // missing key therefore throws, the method returns -1, and mDataDeviceBindInfo is
                // left as it was.
                String sn = result.getString("sn");
                String onlineStatus = result.getString("onlineStatus");
                String type = result.getString("type");
                String  s= result.getString("modelNumber");
                // An empty modelNumber is replaced by "0", so the stored model number is never the
                // empty string.
                if(s.equals(""))
                {
                    s = "0";
                }
                String modelNumber = s;
                String name = result.getString("name");
                String des = result.getString("des");
                String activeStatus = result.getString("activeStatus");
                String bindStatus = result.getString("bindStatus");

                // The serial number is stored only after it has passed through decodeAES128.
                sn = decodeAES128(sn);
                mDataDeviceBindInfo.mDeviceId = mDeviceId;
                mDataDeviceBindInfo.mSn = sn;
                mDataDeviceBindInfo.mOnlineStatus = onlineStatus;
                mDataDeviceBindInfo.mActiveStatus = activeStatus;
                mDataDeviceBindInfo.mDeviceType = type;
                mDataDeviceBindInfo.modelNumber = modelNumber;
                mDataDeviceBindInfo.mDeivceName = name;
                mDataDeviceBindInfo.mDeviceDescription = des;
                mDataDeviceBindInfo.mBindStatus = bindStatus;
                // bindStatus "1" adds the homegroup id, number and name; "2" adds the user id,
                // account and name; any other value adds neither. These keys are read after the
                // main fields are stored, so if one is missing the method returns -1 with
                // mDataDeviceBindInfo only partly filled.
                if("1".equals(bindStatus))
                {
                    String homegroupId = result.getString("homegroupId");
                    String homegroupNumber = result.getString("homegroupNumber");
                    String homegroupName = result.getString("homegroupName");
                    mDataDeviceBindInfo.mGroupId = homegroupId;
                    mDataDeviceBindInfo.mGroupNumber = homegroupNumber;
                    mDataDeviceBindInfo.mGroupName = homegroupName;
                }
                if("2".equals(bindStatus))
                {
                    String userId = result.getString("userId");
                    String userAccount = result.getString("userAccount");
                    String userName = result.getString("userName");
                    mDataDeviceBindInfo.mUserId = userId;
                    mDataDeviceBindInfo.mUserAccount = userAccount;
                    mDataDeviceBindInfo.mUserName = userName;
                }
                HelperLog.log(TAG,"setResponse","家电信息及绑定关系查询返回 mDataDeviceBindInfo -> " + mDataDeviceBindInfo);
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
