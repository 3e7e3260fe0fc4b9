/*
 * Declares the string keys used to store and read task settings (retries, action, request id,
 * class and function name, timeout), Wi-Fi and access point settings, and timing or scan counters.
 * A reader finds a value only through the same key text, so changing a string here breaks values
 * stored under the old text.
 */
package com.branoro.ai.appliances.common;

public interface IInputKey {
    // 任务
    String EXTRA_ASYNC_COUNT="retry_count";
    String EXTRA_ASYNC_ACTION="async_action";
    String EXTRA_REQUEST_ID="request_id";
    String EXTRA_CLASS_NAME="class_name";
    String EXTRA_FUNCTION_NAME="function_name";
    String EXTRA_CONTEXT="context";
    String EXTRA_TIMEOUT="time_out";

    // Wi-Fi 状态
    String EXTRA_WIFI_ENABLE="wifi_enable";
    String EXTRA_WIFI_DORMANCY="wifi_dormancy";
    String EXTRA_WIFI_AP_ENABLE="wifi_ap_enable";

    String EXTRA_AP_ANONYMOUS="ap_anonymous";
    String EXTRA_AP_SSID="ap_ssid";
    String EXTRA_AP_METHOD="ap_method";
    String EXTRA_AP_PHASE2="ap_phase2";
    String EXTRA_AP_SECURITY="ap_security";
    String EXTRA_AP_PASSWORD="ap_password";
    String EXTRA_AP_HIDDEN="ap_hidden";

    String EXTRA_AP_ID="ap_id";
    String EXTRA_KPI_TIME="kpi_time";
    String EXTRA_START_TIME="start_time";
    String EXTRA_SPEND_TIME="spend_time";
    String EXTRA_SCAN_COUNT="scan_count";
}
