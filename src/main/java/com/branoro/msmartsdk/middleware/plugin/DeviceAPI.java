/*
 * Sends an app-to-base data transmit command over HTTP and parses the reply. The data passes
 * through the encoding helper and is lower-cased. The other parameters depend on the protocol
 * type. The response text is parsed with Gson into a BaseResult whose type comes from a type token
 * built with this API.
 */
package com.branoro.msmartsdk.middleware.plugin;

import android.text.TextUtils;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.branoro.msmartsdk.common.net.http.MSmartAPI;
import com.branoro.msmartsdk.common.net.http.MSmartParameters;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartssk.common.httpresult.NetHelper;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TransportResultTypeToken;

public class DeviceAPI extends MSmartAPI {

    private MSmartSDK sdk = MSmartSDK.getInstance();

    


    
    /**
     * Returns only after the request call has returned its response text, so it blocks the calling
     * thread.
     */
    public BaseResult appToBaseDataTransmit(String proType,String applianceId,String serviceUrl, String data) {
        String url = getUri(Urls.command_app_to_base);
        String m_CMD = generateCommand(Urls.command_app_to_base);
        MSmartParameters params = getBaseParamsIn(m_CMD);
        params.put("proType", proType);
        params.put("data", Util.encodeAES128(data).toLowerCase());
        // The match is case-sensitive. For 0xDB, serviceUrl is parsed as a JSON object whose
        // fields become separate parameters, and optString sends missing keys as empty strings. A
        // malformed object is printed, and the request goes on with only the base parameters,
        // without applianceId.
        if(proType.equals("0xDB")){
            try {
                JSONObject obj = new JSONObject(serviceUrl);
                params.put("handleType", obj.optString("handleType"));
                params.put("applianceId", applianceId);
                params.put("resultType", obj.optString("resultType"));
                params.put("expendType", obj.optString("expendType"));
                params.put("time", obj.optString("time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            // Other types send serviceUrl twice, URL-encoded in the query string and as a
            // parameter; an empty or null value is left out. Example: a/b?c=1 is appended as
            // a%2Fb%3Fc%3D1.
            if(!TextUtils.isEmpty(serviceUrl)){
                try {
                    url+="?serviceUrl="+URLEncoder.encode(serviceUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 must be supported on every Java platform, so this branch is not
                    // expected to run.
                    throw new RuntimeException(e);
                }
                params.put("serviceUrl", serviceUrl);
            }
        }

        LogUtils.d("AirFragment", "data " + Util.encodeAES128(data).toLowerCase());
        NetHelper netHelper = new NetHelper(mContext, url , m_CMD);
        String string = netHelper.request(params);
        LogUtils.d("AirFragment", "url " + url);
        LogUtils.d("AirFragment", "response " + string);
        Gson gson = new Gson();
        try {
            // Response text that does not parse into the target type is reported as MSmartError
            // with code 1009 instead of the Gson exception.
            BaseResult res = gson.fromJson(string, new TransportResultTypeToken(this).getType());
            return res;
        } catch (JsonSyntaxException e) {
            throw new MSmartError(1009);
        }
    }

}
