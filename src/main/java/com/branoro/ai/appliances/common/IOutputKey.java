/*
 * Holds fixed text labels for log lines, grouped under the framework result fields and under the
 * Wi-Fi, network, scan and access point values being printed. Several labels repeat across groups;
 * for example, LOG_WI_NID and LOG_WC_NID are both "id:", and the ssid and bssid labels appear
 * several times. So the label alone does not show which object a logged value came from.
 */
package com.branoro.ai.appliances.common;

public interface IOutputKey {

	//Frame
	public String LOG_RETURN = "return:";
	public String LOG_RETURN_RESULT = "return_result:";
	public String LOG_REQUEST_ID = "request_id:";
	public String LOG_SPEND_TIME = "spend_time:";
	public String LOG_FAIL_REASON = "fail_reason:";

	//WifiInfo
	public String LOG_WI_NID = "id:";
	public String LOG_WI_MAC = "address:";
	public String LOG_WI_SSID = "ssid:";
	public String LOG_WI_BSSID = "bssid:";
	public String LOG_WI_RSSI = "rssi:";
	public String LOG_WI_IP = "ip_address:";
	public String LOG_WI_STATE = "wpa_state:";
	public String LOG_WI_LINK_SPEED = "Link speed:";
	public String LOG_WI_HIDDEN = "Hidden SSID:";
	
	//NetworkInfo
	public String LOG_NI_TYPE = "type:";
	public String LOG_NI_SUBTYPE = "subtype:";
	public String LOG_NI_AVAILABLE = "isAvailable:";
	public String LOG_NI_ROAMING = "roaming:";
	public String LOG_NI_STATE = "state:";
	public String LOG_NI_REASON = "reason:";
	public String LOG_NI_SSID = "extra:";
	
	//WifiConfiguration
	public String LOG_WC_NID = "id:";
	public String LOG_WC_SSID = "ssid:";//常用
	public String LOG_WC_BSSID = "bssid:";//常用
	public String LOG_WC_STATUS = "status:";
	
	//ScanResult
	public String LOG_SR_SSID = "ssid:";//常用
	public String LOG_SR_BSSID = "bssid:";//常用
	/**
	 * Unlike most labels here, LOG_SR_LEVEL and LOG_SR_SECURITY end without a colon.
	 */
	public String LOG_SR_LEVEL = "signal level";//常用
	public String LOG_SR_BAND = "frequency:";
	public String LOG_SR_SECURITY = "flags";//常用
		
	//Access Point		
	public String LOG_AP_HIDDEN = "ap_hidden:";
	public String LOG_AP_SSID = "ap_ssid:";//常用
	public String LOG_AP_SECURITY = "ap_security:";
	public String LOG_AP_PASSWORD = "ap_password:";
	
	public String LOG_WIFI_DORMANCY = "wifi_dormancy:";
	public String LOG_WIFI_ENABLE = "wifi_enable:";
}
