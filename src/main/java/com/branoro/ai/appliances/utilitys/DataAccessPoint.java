/*
 * Describes one Wi-Fi access point: SSID, BSSID, signal level and security class, plus the PSK
 * variant for PSK networks. It is filled from a ScanResult or from given values. update merges
 * later scans of the same network and keeps the stronger signal. Equality uses the SSID and a
 * BSSID match, where a null BSSID on either side matches any; sorting is by SSID.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.Serializable;

public class DataAccessPoint implements Serializable, Comparable<Object> {
	private static final long serialVersionUID = 1L;
	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_WEP = 1;
	public static final int SECURITY_PSK = 2;
	public static final int SECURITY_EAP = 3;
	
	public String ssid;
	public String bssid;
	public String password;
	public String name;
	public int mRssi;
	public int security;
	/**
	 * Stays UNKNOWN unless the security class is PSK.
	 */
	public PskType pskType = PskType.UNKNOWN;
	
	
	public DataAccessPoint(Context context,ScanResult result){
		loadResult(result);
	}
	/**
	 * security is left at 0, which is SECURITY_NONE.
	 */
	public DataAccessPoint(Context context,String ssid,String bssid,int rssi){
		this.ssid = ssid;
		this.bssid = bssid;
		mRssi = rssi;
	}
	public DataAccessPoint(String ssid){
		this.ssid = ssid;
	}
	
	static final String TAG = "DataAccessPoint";
	
    /**
     * Checks in order PSK, then EAP or 802.1X, then whether WEP key 0 is set; anything else is
     * open.
     */
    static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }
    
    private static int getSecurity(ScanResult result) {
        // WEP is checked first. For example, "[WPA2-PSK-CCMP][ESS]" yields SECURITY_PSK.
        if (result.capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (result.capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (result.capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }
    
    /**
     * Drawable state set that getSecurity() returns for any network that is not open.
     */
    public final static int[] STATE_SECURED = {
        R.attr.state_encrypted
    };
    public final static int[] STATE_NONE = {};
    
    public int[] getSecurity() {
        return (security != SECURITY_NONE) ? STATE_SECURED : STATE_NONE;
    }
    
    
    enum PskType {
        UNKNOWN,
        WPA,
        WPA2,
        WPA_WPA2
    }
    
    private static PskType getPskType(ScanResult result) {
        // "WPA2-PSK" does not contain "WPA-PSK", so the two tests are independent. For example,
        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" sets both and yields WPA_WPA2.
        boolean wpa = result.capabilities.contains("WPA-PSK");
        boolean wpa2 = result.capabilities.contains("WPA2-PSK");
        if (wpa2 && wpa) {
            return PskType.WPA_WPA2;
        } else if (wpa2) {
            return PskType.WPA2;
        } else if (wpa) {
            return PskType.WPA;
        } else {
            HelperLog.logWarn(TAG, "Received abnormal flag string: " + result.capabilities);
            return PskType.UNKNOWN;
        }
    }
    
	private void loadResult(ScanResult result) {
        ssid = result.SSID;
        bssid = result.BSSID;
        security = getSecurity(result);
        if (security == SECURITY_PSK) {
            pskType = getPskType(result);
        }
        mRssi = result.level;
    }
	/**
     * Takes over the signal level of the given ScanResult if it is stronger, and refreshes
     * the PSK type.
     * @return whether the ScanResult has the same SSID and security as this DataAccessPoint
     */
    public boolean update(ScanResult result) {
        // Requires ssid to be non-null. A result with a different SSID or security class is
        // rejected and leaves this object unchanged.
        if (!(ssid.equals(result.SSID) && security == getSecurity(result))) {
            return false;
        }
        // A positive compare means the new result's signal is stronger.
        if (WifiManager.compareSignalLevel(result.level, mRssi) > 0) {
            mRssi = result.level;
        }
        if (security == SECURITY_PSK) {
            pskType = getPskType(result);
        }
        return true;
    }
    
    public int getLevel() {
        // Integer.MAX_VALUE marks an unknown signal and maps to -1. Otherwise the RSSI is bucketed
        // into levels 0 to 3.
        if (mRssi == Integer.MAX_VALUE) {
            return -1;
        }
        return WifiManager.calculateSignalLevel(mRssi, 4);
    }
    
    /**
     * Remove double quotes (") from string before returning.
     *
     * @return ssid with " removed.
     */
    public static String removeDoubleQuotes(String string) {
        if (string != null) {
            int length = string.length();
            // Length must be over 1, so a lone quote character is returned unchanged. For example,
            // "\"home\"" becomes home.
            if ((length > 1) && (string.charAt(0) == '"') && (string.charAt(length - 1) == '"')) {
                return string.substring(1, length - 1);
            }
        }
        return string;
    }
    
    static String convertToQuotedString(String string) { //转加双引号
        // String concatenation turns a null argument into the text null inside quotes.
        return "\"" + string + "\"";
    }
	@Override
	public int compareTo(Object another) {
		// Any object that is not a DataAccessPoint sorts before this one.
		if(!(another instanceof DataAccessPoint)){
			return 1;
		}
		DataAccessPoint another_AccessPoint = (DataAccessPoint)another;
		return ssid.compareTo(another_AccessPoint.ssid);
	}
	@Override
	public boolean equals(Object o) {
		 boolean equals = false;
	        if (o instanceof DataAccessPoint) {
				DataAccessPoint another_AccessPoint = (DataAccessPoint) o;
				// equalsIgnoreCase returns false for a null argument, so the last test lets an
				// other-side null BSSID match.
				equals = ssid.equals(another_AccessPoint.ssid)
						&& (bssid == null || bssid.equalsIgnoreCase(another_AccessPoint.bssid) || another_AccessPoint.bssid == null);
	        }

	        return equals;
	}
}
