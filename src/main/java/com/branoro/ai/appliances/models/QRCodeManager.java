/*
 * Checks scanned QR code strings and pulls a network name out of them. Each public method first
 * strips a trailing "&mode=1" and lowercases the text through getQRCodeWithoutMode. It then judges
 * the result by its length and by the substrings it contains.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.binddevice.sdk.utility.LogUtil;

public class QRCodeManager {

    private static final String TAG = "QRCodeManager";
    private static final String MODE = "&mode=1";

    public boolean checkValid(String rcode){
        if(rcode == null || rcode.equals("")){
            LogUtil.d(TAG, "check valid failed : QRCode is null");
            return false;
        }

        return isQRCodeValid(rcode);
    }

    private boolean isQRCodeValid(String rcode){
        boolean ret = false;

        do {
            if(rcode == null)
                break;
            String code = getQRCodeWithoutMode(rcode);
            // The accepted lengths are 22, 64, 69, 70, 106 and 109. If "http:" is present, the
            // code also needs "cd=" or "id=info"; without it, only length 22 passes.
            if(code.length() == 22||code.length() == 106||code.length() == 64||code.length() == 109||code.length()==70||code.length()==69){
                if(code.contains("http:")){
                    if(code.contains("cd=") || code.contains("id=info")){
                        ret = true;
                        break;
                    }
                }else if(code.length() == 22){
                    ret = true;
                    break;
                }
            }
        }while (false);

        return ret;
    }
    public boolean isJDQRCode(String rcode){
        boolean ret = false;
        String code = getQRCodeWithoutMode(rcode);
        do {
            if(code == null)
                break;
            // Lowercasing happens first, so an uppercase prefix still matches, and the length test
            // requires at least one character after the 31-character prefix.
            if(code.length() > 31 && code.startsWith("http://smart.jd.com/download?d=")){
                ret = true;
            }
        }while (false);
        return ret;
    }

    public String getSSID(String rcode){
        String ssid = "";
        String code = getQRCodeWithoutMode(rcode);
        // The shorter forms give a fixed prefix plus the last four characters; lengths 106 and 109
        // give the last 13 characters, and any other length returns an empty string.
        if(code.length() == 22||code.length() == 64||code.length() == 70 ||code.length() == 69){
            ssid = "midea_ac_" + code.substring(code.length()-4, code.length());
        } else if (code.length() == 106||code.length() == 109) {
            ssid = code.substring(code.length()-13, code.length());
        }
        return ssid;
    }

    public String getQRCodeWithoutMode(String code){
        if(code.endsWith(MODE)){
            return code.substring(0, code.length()-MODE.length()).toLowerCase();
        }else{
            return code.toLowerCase();
        }
    }
}
