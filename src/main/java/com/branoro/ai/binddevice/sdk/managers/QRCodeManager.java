/*
 * Checks scanned QR code strings by length and content, and derives from the code's tail the Wi-Fi
 * SSID a device advertises. release does nothing, and reset only reports success.
 */
package com.branoro.ai.binddevice.sdk.managers;

import com.branoro.ai.binddevice.sdk.utility.LogUtil;

public class QRCodeManager implements IQRCodeManager {
	private static final String TAG = "QRCodeManager";

	@Override
	public void release() {

	}

    @Override
    public void reset(BindCallBack<Void> callBack) {
        if (callBack != null){
            callBack.onSuccess(null);
        }
        LogUtil.d(TAG , "reset success");
    }

    @Override
	public boolean checkValid(String qrcode) {
		// Null and empty strings are rejected here with a log. Everything else goes through the
		// length and content checks.
		if (qrcode == null || qrcode.equals("")) {
            LogUtil.d(TAG, "check valid failed : QRCode is null");
            return false;
        } else {
            return isQRCodeValid(qrcode);
        }
	}

    public String getSSID(String qrcode) {

        // Example: a 22-character code ending in "ABCD" gives the fixed prefix followed by "ABCD".
        // For 106 or 109 characters the last 13 characters are returned as they are, and any other
        // length returns "".
        if (qrcode.length() == 22 || qrcode.length() == 64 || qrcode.length() == 70 || qrcode.length() == 69) {
            return "midea_ac_" + qrcode.substring(qrcode.length() - 4, qrcode.length());
        } else if (qrcode.length() == 106 || qrcode.length() == 109) {
            String substring = qrcode.substring(qrcode.length() - 13, qrcode.length());
            return substring;

        }
        return "";
    }

    private boolean isQRCodeValid(String qrcode) {

        if (qrcode == null) {
            return false;
        }
        boolean valid = (qrcode.length() == 22 || qrcode.length() == 106 || qrcode.length() == 64 || qrcode.length() == 109 || qrcode.length() == 70 || qrcode.length() == 69);
        if (!valid) {
            return false;
        }
        // Codes containing "http:" must also contain "cd=" or "id=info". Otherwise only length 22
        // passes, so a plain 64-character string is rejected even though its length is listed.
        if (qrcode.contains("http:")) {
            valid = qrcode.contains("cd=") || qrcode.contains("id=info");
        } else
            valid = qrcode.length()==22;

        return valid;
    }
}
