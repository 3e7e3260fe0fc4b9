/*
 * Builds signed request forms for appliance and customer service commands. Each public method gets
 * a fresh parameter set from params, adds its own fields and returns getRequestParams, which adds
 * the sign over every field. The methods only build forms: posting them is done elsewhere with the
 * same command. No state is kept between calls, so each form carries a new stamp.
 */
package com.branoro.msmartsdk.common.net.http;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.loopj.android.http.RequestParams;

import java.util.List;

/** Builds the RequestParams of the appliance and service commands; all are sent with the session. */
public class DeviceRequest extends MSmartAPI {

    /**
     * Prefixes the command with "/v1/" and goes through getBaseParamsIn, so every form here
     * carries src, format, stamp and the session id read from shared preferences.
     */
    private MSmartParameters params(String command) {
        return getBaseParamsIn(generateCommand(command));
    }

    /**
     * Sends only the base fields and the session.
     */
    public RequestParams getAllApplianceList() {
        return getRequestParams(params(Urls.command_appliance_home_list_get));
    }

    public RequestParams getApplianceListByHomeId(String homegroupId) {
        MSmartParameters params = params(Urls.command_appliance_list_get);
        params.put("homegroupId", homegroupId);
        return getRequestParams(params);
    }

    public RequestParams appliancesInfoGet(String applianceId) {
        MSmartParameters params = params(Urls.command_appliance_info_bind_get);
        params.put("applianceId", applianceId);
        return getRequestParams(params);
    }

    /**
     * Joins the ids with commas and no spaces: ["11", "22", "33"] gives "11,22,33", and an empty
     * list sends an empty string.
     */
    public RequestParams appliancesBatchInfoGet(List<String> applianceIds) {
        MSmartParameters params = params(Urls.command_appliance_batch_info_bind_get);
        StringBuilder ids = new StringBuilder();
        for (String id : applianceIds) {
            // The comma test reads the builder's length, not the loop position, so no comma leads
            // the list; an empty first id also adds none, and ["", "5"] gives "5".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        params.put("applianceIds", ids.toString());
        return getRequestParams(params);
    }

    /** Activates a scanned appliance for the user: the serial number goes AES-coded. */
    public RequestParams mideaActivateDevice(String userId, String sn, DataDevice device) {
        MSmartParameters params = params(Urls.command_appliance_active);
        params.put("userId", userId);
        // The serial number goes through Util.encodeAES128 before it is put; the other fields are
        // sent as plain text.
        params.put("applianceSn", Util.encodeAES128(sn));
        // putDevice adds type, model number, name and description, the same four fields as the
        // home bind command.
        putDevice(params, device);
        return getRequestParams(params);
    }

    /** Binds an appliance found on the LAN (known by id, not serial number) to a home. */
    public RequestParams activateDeviceWithoutSN(String homegroupId, DataDevice device) {
        MSmartParameters params = params(Urls.command_appliance_home_bind);
        params.put("homegroupId", homegroupId);
        // The decimal id of the device stands in for the serial number this command does not send.
        params.put("applianceId", device.getDecDeviceId());
        putDevice(params, device);
        return getRequestParams(params);
    }

    private void putDevice(MSmartParameters params, DataDevice device) {
        // The mask keeps the low eight bits as 0 to 255, so a negative byte such as -84 formats as
        // "0xAC" and not as a sign-extended value; %02X pads to two uppercase hex digits, so 5
        // gives "0x05".
        params.put("applianceType", String.format("0x%02X", device.getType() & 0xFF));
        // The subtype is sent as decimal text under modelNumber, the same field
        // ApplianceListGetResult reads back as the subtype.
        params.put("modelNumber", String.valueOf(device.getSubType()));
        // A null name or description becomes an empty string, so both fields are always present in
        // the form and in the sign.
        params.put("applianceName", device.getName() == null ? "" : device.getName());
        params.put("applianceDes", device.getDescription() == null ? "" : device.getDescription());
    }

    public RequestParams bind2GDevice(String sn, String homegroupId) {
        MSmartParameters params = params(Urls.command_appliance_2g_bind);
        // The serial number is coded the same way as in mideaActivateDevice; no device fields are
        // added.
        params.put("applianceSn", Util.encodeAES128(sn));
        params.put("homegroupId", homegroupId);
        return getRequestParams(params);
    }

    public RequestParams deleteAppliance(String applianceId) {
        MSmartParameters params = params(Urls.command_appliance_delete);
        params.put("applianceId", applianceId);
        return getRequestParams(params);
    }

    public RequestParams modifyApplianceInfo(String applianceId, String name, String des) {
        MSmartParameters params = params(Urls.command_appliance_info_modify);
        params.put("applianceId", applianceId);
        // Unlike putDevice, name and des are put as given, with no null check.
        params.put("name", name);
        params.put("des", des);
        return getRequestParams(params);
    }

    /** A frame for the appliance through the cloud: order is the encrypted frame. */
    public RequestParams applianceTransparentSend(String order, String applianceId) {
        MSmartParameters params = params(Urls.command_appliance_transparent_send);
        params.put("applianceId", applianceId);
        // The order string is put as given, unlike data in appToBaseDataTransmit, which this class
        // codes itself.
        params.put("order", order);
        return getRequestParams(params);
    }

    public RequestParams appToBaseDataTransmit(String applianceId, String serviceUrl, String data) {
        MSmartParameters params = params(Urls.command_app_to_base);
        params.put("applianceId", applianceId);
        params.put("serviceUrl", serviceUrl);
        // Only data goes through Util.encodeAES128; applianceId and serviceUrl stay plain.
        params.put("data", Util.encodeAES128(data));
        return getRequestParams(params);
    }

    public RequestParams checkWifiUpdate(String wifiVersion) {
        MSmartParameters params = params(Urls.command_appliance_wifi_update_check);
        params.put("wifiVersion", wifiVersion);
        return getRequestParams(params);
    }

    public RequestParams uploadProductCode(String applianceSn, String productCode) {
        MSmartParameters params = params(Urls.command_productcode_upload);
        // Here the serial number is put as given, not passed through encodeAES128 as in
        // mideaActivateDevice and bind2GDevice.
        params.put("applianceSn", applianceSn);
        params.put("productCode", productCode);
        return getRequestParams(params);
    }

    public RequestParams checkElectronicBookByType(String productTypes) {
        MSmartParameters params = params(Urls.command_sale_electronicbook_list);
        params.put("productTypes", productTypes);
        return getRequestParams(params);
    }

    public RequestParams getDeviceTypeByPullRefreshBoxList() {
        return getRequestParams(params(Urls.command_sale_device_type_list));
    }

    public RequestParams getProductTypes(String productCategoryId) {
        MSmartParameters params = params(Urls.command_css_get_product_type);
        params.put("productCategoryId", productCategoryId);
        return getRequestParams(params);
    }

    public RequestParams getRegions(String regionId, int regionType) {
        MSmartParameters params = params(Urls.command_css_get_regions);
        params.put("regionId", regionId);
        // The int overload of put stores the type as decimal text, so 2 is sent as "2".
        params.put("regionType", regionType);
        return getRequestParams(params);
    }

    public RequestParams getServiceItems(String productTypeId) {
        MSmartParameters params = params(Urls.command_css_get_service_items);
        params.put("productTypeId", productTypeId);
        return getRequestParams(params);
    }

    public RequestParams addServiceInfo(String contacts, String city, String detailAddress, String mobilePhone, String brandId,
                                        String productTypeId, String modelNumber, String serviceItemId, String appointmentTime,
                                        String appointmentTimeSlot, String serialNumber) {
        // The order of these puts does not matter: the fields sit in a TreeMap sorted by key, and
        // the sign is built in that sorted order.
        MSmartParameters params = params(Urls.command_css_add);
        params.put("contacts", contacts);
        params.put("city", city);
        params.put("detailAddress", detailAddress);
        params.put("mobilePhone", mobilePhone);
        params.put("brandId", brandId);
        params.put("productTypeId", productTypeId);
        params.put("modelNumber", modelNumber);
        params.put("serviceItemId", serviceItemId);
        params.put("appointmentTime", appointmentTime);
        params.put("appointmentTimeSlot", appointmentTimeSlot);
        params.put("serialNumber", serialNumber);
        return getRequestParams(params);
    }

    public RequestParams getServiceInfoList(String page, String pageSize, String isHistory, String pushId) {
        MSmartParameters params = params(Urls.command_css_list);
        // Paging values are strings and are sent exactly as the caller gives them.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("isHistory", isHistory);
        params.put("pushId", pushId);
        return getRequestParams(params);
    }

    public RequestParams getServiceInfoDetail(String serialNumber) {
        MSmartParameters params = params(Urls.command_css_detail);
        params.put("serialNumber", serialNumber);
        return getRequestParams(params);
    }

    public RequestParams getServiceInfoByPushId(String pushId) {
        MSmartParameters params = params(Urls.command_css_get_push_info);
        params.put("pushId", pushId);
        return getRequestParams(params);
    }

    /**
     * Sends only the base fields and the session.
     */
    public RequestParams getManagerGroup() {
        return getRequestParams(params(Urls.command_appliance_manager_group_get));
    }
}
