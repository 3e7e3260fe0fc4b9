/*
 * Asks the server for app package information for a given version and app type, and copies the
 * optional fields of the reply into public fields. The client type is fixed at construction: 1 by
 * default, 4 when the boolean constructor receives true. getEntity sends clientType, versionCode
 * and appType. setResponse fills whichever result keys are present and leaves the other fields
 * unchanged.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.HttpErrorCodeUtil;
import com.branoro.ai.appliances.utility.MideaApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataHttpGetVersionPackageInfo extends DataHttpOut {
    private final static String COMMOND = "app/info/get";

    private static final String CLIENT_TYPE = "clientType";

    private static final String VERSION_CODE = "versionCode";

    private static final String APP_TYPE = "appType";

    private static final long serialVersionUID = 8635932489095860424L;

    public String mVersionName;

    public String mDes;

    public String mSize;

    public String mUploadTime;

    public String mUrl;

    /**
     * Sent as appType; if left unset, the entity carries the text null.
     */
    public String mAppType;

    public String mFrameVersion;

    /**
     * An int field, so an unset value is sent as versionCode=0.
     */
    public int mVersionCode;

    private String mClientType = "1";

    public DataHttpGetVersionPackageInfo() {
        super(COMMOND);
    }

    public DataHttpGetVersionPackageInfo(boolean isPad) {
        super(COMMOND);
        if (isPad) {
            mClientType = "4";
        }
    }

    @Override
    public String getEntity() {

        String mEntity = super.getEntity() + "&" + CLIENT_TYPE + "=" + mClientType + "&"
                + VERSION_CODE + "=" + mVersionCode + "&" + APP_TYPE + "=" + mAppType;
        return getEncodeEntity(mEntity);
    }

    @Override
    public int setResponse(String response) {
        int errorCode = -1;

        try {
            JSONTokener jsonParser = new JSONTokener(response);
            JSONObject json = (JSONObject) jsonParser.nextValue();
            mErrorCode = Integer.valueOf(json.getString("errorCode"));

            if (mErrorCode == 0) {
                JSONObject jsonResult = json.getJSONObject("result");
                // Every result key is optional, so a successful reply with an empty result still
                // returns 0 and leaves the fields as they were.
                if (jsonResult.has("versionName")) {
                    mVersionName = jsonResult.getString("versionName");
                }
                if (jsonResult.has("des")) {
                    mDes = jsonResult.getString("des");
                }

                // Both packageSize and size fill mSize; when a reply has both, size is read second
                // and wins.
                if (jsonResult.has("packageSize")) {
                    mSize = jsonResult.getString("packageSize");
                }
                if (jsonResult.has("size")) {
                    mSize = jsonResult.getString("size");
                }
                if (jsonResult.has("uploadTime")) {
                    mUploadTime = jsonResult.getString("uploadTime");
                }
                if (jsonResult.has("url")) {
                    mUrl = jsonResult.getString("url");
                }
            }else {
                Integer eMsgId = HttpErrorCodeUtil.getInstance().getErrorMsg(mErrorCode);
                if (eMsgId != null) {
                    mErrorMsg = MideaApplication.getApplication().getString(eMsgId);
                } else {
                    mErrorMsg = json.getString("msg");
                }
            }

            errorCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the raw reply is always logged.
            HelperLog.i("DataHttpGetVersionPackageInfo", "Remote Response:" + response);
        }
        return errorCode;
    }

}
