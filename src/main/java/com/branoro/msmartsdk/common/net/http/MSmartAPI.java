package com.branoro.msmartsdk.common.net.http;

import android.content.Context;

import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Base of the request builders: the common fields of every command and the form they go in. */
public class MSmartAPI {

    protected MSmartSDK sdk = MSmartSDK.getInstance();
    protected Context mContext = sdk.getAppContext();

    /** The path a command is signed over: "/v1/" + command. */
    public String generateCommand(String command) {
        return "/v1/" + command;
    }

    public String getUri(String pathuri) {
        return Urls.SERVER_HOST + "/" + pathuri;
    }

    /** src, format and stamp: the fields every command carries. */
    public MSmartParameters getBaseParams(String command) {
        MSmartParameters params = new MSmartParameters(command, sdk.getAppKey());
        params.put("src", sdk.getAppSrc());
        params.put("format", "2");
        params.put("stamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        return params;
    }

    /** The base fields plus the session of the logged-in user. */
    public MSmartParameters getBaseParamsIn(String command) {
        MSmartParameters params = getBaseParams(command);
        params.put("sessionId", (String) SharedPreferencesUtils.getParam(mContext, Const.SP_KEY_SESSION_ID, ""));
        return params;
    }

    public RequestParams getRequestParams(MSmartParameters params) {
        return new RequestParams(params.getParams());
    }
}
