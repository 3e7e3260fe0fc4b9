/*
 * Asks the server, with the appliance/wifi/update/check command, whether newer Wi-Fi firmware
 * exists for the version held in mWifiFirmwareVersion, and writes the answer back into that same
 * object. The constructor either creates an empty version object or builds a new one from the
 * object passed in. That object's getBodyData supplies the wifiVersion parameter. setResponse
 * decodes the comma-separated wifiUpdateInfo string field by field, returning -1 on a malformed
 * reply and 0 otherwise.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetDeviceWifiFirmwareInfo extends DataHttpIn
{
    /*返回值中硬件版本信息共有27项*/
    public static final int WIFI_VERSION_INFO_LENGTH = 27;

    private static final String TAG = "DataHttpGetDeviceWifiFirmwareInfo";
    private static final String COMMOND = "appliance/wifi/update/check";
    private static final String WIFI_VERSION = "wifiVersion";

    /*请求wifi固件信息，返回的信息数据结构*/
    public DataDeviceWifiFirmwareVersion mWifiFirmwareVersion;

    public DataHttpGetDeviceWifiFirmwareInfo()
    {
        super(COMMOND);
        mWifiFirmwareVersion = new DataDeviceWifiFirmwareVersion();
    }

    public DataHttpGetDeviceWifiFirmwareInfo(DataDeviceWifiFirmwareVersion wifiFirmwareVersion)
    {
        super(COMMOND);
        mWifiFirmwareVersion = new DataDeviceWifiFirmwareVersion(wifiFirmwareVersion);
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DataHttpGetDeviceWifiFirmwareInfo<");
        sb.append(mWifiFirmwareVersion)
                .append(super.toString())
                .append(">");
        return sb.toString();
    }

    @Override
    public String getEntity()
    {
        String wifiVersion = mWifiFirmwareVersion.getBodyData();
        String mEntity = super.getEntity() +  "&" + WIFI_VERSION + "=" + wifiVersion;
        return getEncodeEntity(mEntity);
    }


    /**
     * response data: comma separated values,
     * isUpdate[1], frames[4, hex, little endian], functionCode[1], hardwareVersion[1], protocolVersion[1], version[1], year[1], week[1], ...
     * */
    @Override
    public int setResponse(String response)
    {
        HelperLog.log(TAG,"setResponse","DataHttpGetDeviceWifiFirmwareInfo setResponse:" + response);
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
            if(mErrorCode == 0)
            {
                JSONObject result = jsonObj.getJSONObject("result");
                String wifiUpdateInfo = result.getString("wifiUpdateInfo");
                String url = result.getString("url");
                String split[] = wifiUpdateInfo.split(",");
                // The reply must split into exactly 27 fields; any other count returns -1 before
                // anything is stored. Only indices 0 through 10 are read below.
                if(split.length != WIFI_VERSION_INFO_LENGTH)
                {
                    HelperLog.e(TAG,"invalid response from server");
                    return -1;
                }
                // The URL is stored first, so if a later parse throws, the method returns -1 with
                // firmwareUrl already updated.
                mWifiFirmwareVersion.firmwareUrl = url;
                //是否需要更新
                mWifiFirmwareVersion.hasNewVersion = Byte.parseByte(split[0]);
                //固件帧数
                int totalSize = Integer.parseInt(split[4],16) << 24
                        | Integer.parseInt(split[3],16) << 16
                        | Integer.parseInt(split[2],16) << 8
                        | Integer.parseInt(split[1],16);
                mWifiFirmwareVersion.framesOfFirmware = totalSize;
                //硬件功能码
                mWifiFirmwareVersion.functionCode = Byte.parseByte(split[5]);
                //硬件平台版本*100 + 协议版本
                mWifiFirmwareVersion.hardwareAndProtocol = (short) (Byte.parseByte(split[6])*100+Byte.parseByte(split[7]));
                //固件版本
                mWifiFirmwareVersion.version = Byte.parseByte(split[8]);
                //发布的年
                mWifiFirmwareVersion.release_year = Byte.parseByte(split[9]);
                //发布的第几周
                mWifiFirmwareVersion.release_weeks = Byte.parseByte(split[10]);

                HelperLog.log(TAG,"setResponse","mWifiFirmwareVersion -> " + mWifiFirmwareVersion);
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
