/*
 * Wraps a pass-through call. It sends a product type and encrypted input data to the transmit
 * command, together with an extra service query string, and puts the decrypted reply text in
 * mOutputData. When mMethod is 1, the service string goes into the URI and is covered by the
 * signature but left out of the body. Otherwise the service string is appended to the entity
 * before the inherited encoding. setResponse fills mErrorCode, then either mOutputData or
 * mErrorMsg.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能说明：app2Base数据透传
 */
public class DataHttpApp2BaseDataTransmit extends DataHttpIn
{
    private static final long serialVersionUID = 303394230061092517L;
    
    private static final String TAG = "DataHttpApp2BaseDataTransmit";
    // HTTP公共命令字段
    private static final String COMMOND = "app2base/data/transmit"; // 透传
    public String mProType; // 用于对应json格式中的proType字段
    public String mInputData; // 输入参数
    public String mOutputData; // 输出参数
    private static final String PRO_TYPE = "proType";
    private static final String DATA = "data";

    /**
     * Appended raw after a "&" or "?", so it is expected to be already in key=value form.
     */
    public String mServiceUrl; // 查询或者执行数据url

    /**
     * 构造函数，用于建立本数据类的实例<br>
     */
    public DataHttpApp2BaseDataTransmit()
    {
        super(COMMOND);
    }
    
    /**
     * 初始化函数，用于本数据类产生的实例初始化<br>
     * 输入参数：<br>
     * proType-产商号<br>
     * inputData-入参<br>
     * serviceUrl-透传参数<br>
     */
    public DataHttpApp2BaseDataTransmit(String proType, String inputData, String serviceUrl)
    {
        super(COMMOND);
        mProType = proType;
        mInputData = inputData;
        mServiceUrl = serviceUrl;
    }

    @Override
    public String getUri()
    {
        // When mMethod is 1, the service string becomes the query part of the URI instead of part
        // of the body.
        if (mMethod == 1)
        {
            return super.getUri() + "?" + mServiceUrl;
        }
        else
        {
            return super.getUri();
        }
    }

    /**
     * 生成实体数据函数，用于生成http协议包的主体数据<br>
     * 输入参数：<br>
     * 输出参数：<br>
     * 返回：http协议包主体数据<br>
     */
    public String getEntity()
    {
        // The input data goes through encodeAES128, unlike the add-home password, which uses
        // encodeAES128Ex.
        String entity = super.getEntity() + "&" + PRO_TYPE + "=" + mProType + "&" + DATA + "=" + encodeAES128(mInputData);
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
    public int setResponse(String response)
    {
        HelperLog.i(TAG, "receive:" + response);
        try
        {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(jsonObj.getString("errorCode"));
            // A nonzero code leaves mOutputData untouched and fills mErrorMsg instead.
            if (mErrorCode != 0)
            {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (null != eMsgId)
                {
                    this.mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                }
                else
                {
                    this.mErrorMsg = jsonObj.getString("msg");
                }
            }
            else
            {
                JSONObject mResult = jsonObj.getJSONObject("result");
                // 获取reutrnData字段解密才是透传指令的返回值
                this.mOutputData = decodeAES128(mResult.getString("returnData"));
                HelperLog.d(TAG, "mOutputData : " + mOutputData);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Parse or decode failures return 90; otherwise 0 is returned whatever the errorCode.
            return 90;
        }
        return 0;
    }

    @Override
    public String getEncodeEntity(String entity)
    {
        String entityEncode;
        if (mMethod == 1)
        {
            // 走正常的签名流程
            final String envstring = "/v1/" + mCommand + sortParams(entity + (mServiceUrl != null ? "&" + mServiceUrl : ""));
            HelperLog.i(TAG, "getEncodeEntity original string:" + envstring);
            // The SHA-256 is taken over the signed text followed by a fixed key string.
            String sign = encodeSHA256(envstring + "YOUR_SIGN_KEY");
            HelperLog.i(TAG, "sign：" + sign);
            // The body carries only the entity's own parameters plus the sign, because the service
            // string already travels in the URI.
            entityEncode = sortParams(entity) + "&sign=" + sign;
        }
        else
        {
            // For other methods, the service string is folded into the entity and signed by the
            // inherited encoder.
            entityEncode = super.getEncodeEntity(entity + (mServiceUrl != null ? "&" + mServiceUrl : ""));
        }
        return entityEncode;
    }

}
