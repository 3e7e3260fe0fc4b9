/*
 * Sends a device's serial number and product code with the productcode/upload command and turns
 * the server's errorCode into a message for the user. Callers fill mDeviceSn and mDeviceCode
 * before calling getEntity. setResponse sets mErrorCode and, when that code is nonzero, mErrorMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Uploads the product code of a device.
 */

public class DataHttpDeviceUpload extends DataHttpIn
{
    private static final long serialVersionUID = -7896273014355046237L;

    private static final String COMMOND = "productcode/upload";
    private static final String DEVICE_SN = "applianceSn";
    private static final String DEVICE_CODE = "productCode";


    public String mDeviceID = "";
    public String mDeviceSn;
    public String mDeviceCode;


    public DataHttpDeviceUpload()
    {
        super(COMMOND);

    }

    @Override
    public String getEntity()
    {
        // Only the serial number passes through encodeAES128; productCode and the fixed appId are
        // sent as given.
        String mEntity = super.getEntity() + "&" + DEVICE_SN + "=" + encodeAES128(mDeviceSn)
                + "&" + DEVICE_CODE + "=" + mDeviceCode
                + "&" + "appId" + "=" + "1000";
        String retString = getEncodeEntity(mEntity);
        HelperLog.i("DeviceActive", "带签名的体：" + retString);
        return retString;
    }

    @Override
    public int setResponse(String response)
    {
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject person = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(person.getString("errorCode"));
            if (mErrorCode != 0)
            {
                // Code 9999 gets its own resource, error_code_uploaded. Any other nonzero code
                // uses the HttpErrorCodeUtil mapping when one exists and the server's msg text
                // otherwise.
                if (mErrorCode == 9999)
                {
                    mErrorMsg = MideaApplication.getApplication().getString(R.string.error_code_uploaded);
                } else
                {
                    Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                    if (eMsgId != null)
                    {
                        mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                    } else
                    {
                        mErrorMsg = person.getString("msg");
                    }
                }
            }

        } catch (Exception e)
        {
            // Parse failures are only printed. mErrorCode may keep whatever it held before, and
            // the method returns 0 in every case, so callers must rely on mErrorCode.
            e.printStackTrace();
        } finally
        {
            // The finally block logs the raw reply and mDeviceID whether or not parsing succeeded.
            HelperLog.i("DeviceActive", "Remote Response:" + response);
            HelperLog.i("DeviceActive", "mDeviceID=" + mDeviceID);
        }


        return 0;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DataHttpDeviceActive<");
        sb.append("mDeviceSn:").append(mDeviceSn)
                .append(",mDeviceID:").append(mDeviceID)
                .append(super.toString())
                .append(">");
        return sb.toString();
    }


}
