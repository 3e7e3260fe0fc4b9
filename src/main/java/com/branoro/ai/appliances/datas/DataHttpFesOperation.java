/*
 * Request object for the festival operation command: it sends an empty entity to a fixed URI and
 * parses the JSON reply into isValided, title and url, or into mErrorMsg when errorCode is not 0.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpFesOperation extends DataHttpIn {
    public static final int VALIDED_OK = 1;
    private static final String COMMOND = "festival/operation";

    private static final long serialVersionUID = -3306523764361239406L;
    private static final String TAG = "DataHttpFesOperation";

    public int isValided;	// 是否可用：1：可用；0：未开启
    public String title;
    public String url;  		// url地址

    public DataHttpFesOperation() {
        super(COMMOND);

        this.setMethod(3);
    }

    @Override
    public int setResponse(String response) {
        HelperLog.log(TAG, "response = " + response);
        int ret = -1;
        try {
            JSONTokener jsonTokener = new JSONTokener(response);
            // The cast expects the reply's top-level value to be a JSON object; anything else
            // throws and lands in the catch.
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            // errorCode is read as a string and then parsed, so a non-numeric code also ends in
            // the catch with a result of -1.
            mErrorCode = Integer.valueOf(jsonObject.getString("errorCode"));
            if (mErrorCode == 0) {
                jsonObject = jsonObject.getJSONObject("result");
                isValided = jsonObject.getInt("isValided");
                String temp = jsonObject.getString("title");
                // Takes the title's characters as ISO-8859-1 bytes and decodes those bytes as
                // UTF-8.
                title = new String(temp.getBytes("iso8859-1"), "utf-8");
                url = jsonObject.getString("url");
                ret = 0;
            } else {
                String errorMsg = jsonObject.getString("msg");
                mErrorMsg = errorMsg;
                // An error reply still returns 0 because it parsed; only an exception leaves ret
                // at -1.
                ret = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public String getEntity() {
        return "";
    }
    @Override
    public String getUri() {
        return "http://configs.example/holiday.json";
    }
}
