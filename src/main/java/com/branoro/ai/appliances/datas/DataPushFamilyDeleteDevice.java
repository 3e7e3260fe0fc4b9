/*
 * Parses a push saying a device was removed from a home group, using the same JSON keys and fields
 * as the add-device message.
 */
package com.branoro.ai.appliances.datas;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataPushFamilyDeleteDevice extends DataPushDeviceMsg {

	private static final String TAG = "DataPushFamilyDeleteDevice";

	public String mDeviceId;
	public String mFamilyId;
	public String mFamilyNum;

	@Override
	protected DataPush parseBody(String response) {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject o = (JSONObject) jsonParser.nextValue();
			// Reads stop at the first missing key, but the partial result is discarded below.
			mDeviceId = o.getString("applianceId");
			mFamilyNum = o.getString("homegroupNumber");
			mFamilyId = o.getString("homegroupId");
			mMsg = o.getString("tips");
		} catch (JSONException e) {
			Log.e(TAG, "parseBody failed", e);
			// A JSON error yields null instead of a half-filled object, so callers must check the
			// result.
			return null;
		}
		return this;
	}

	@Override
    public String toString() {
        // Each field prints between ' | ' separators, with unset fields shown as null.
        final StringBuilder sb = new StringBuilder("DataPushFamilyDeleteDevice{");
        sb.append(" mDeviceId='").append(mDeviceId).append("'").append(" | ");
        sb.append(" mMsg='").append(mMsg).append("'").append(" | ");
        sb.append(" mFamilyId='").append(mFamilyId).append("'").append(" | ");
        sb.append(" mFamilyNum='").append(mFamilyNum).append("'").append(" | ");
        sb.append('}');
        return sb.toString();
    }

	

}
