/*
 * Sends user, device and after-sales service requests to the server for the SDK's public
 * server-manager interface. Construction takes the SDK singleton's application context and throws
 * if it is absent, then builds one UserRequest and one DeviceRequest that the methods reuse to
 * build request bodies. Most methods check their required strings first, report code 1002 to the
 * listener and return when one is empty, and otherwise post the body to a fixed Urls endpoint
 * through AsyncClient. Each post gets a handler built from this manager, a result type token and
 * the caller's listener, so outcomes arrive through that listener rather than as return values.
 */
package com.branoro.msmartsdk.middleware.server.family;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.net.http.AsyncClient;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.UserRequest;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.server.MSmartServerManager;

import unnamed.ModifyUserInfoType;
import unnamed.CheckWifiUpdateCallback;
import unnamed.GetProductTypesType;
import unnamed.GetProductTypesCallback;
import unnamed.GetRegionsType;
import unnamed.GetRegionsCallback;
import unnamed.CheckElectronicBookType;
import unnamed.CheckElectronicBookByTypeHandler;
import unnamed.CheckElectronicBookByTypeResultType;
import unnamed.DeviceTypePullRefreshBoxListHandler;
import unnamed.ServiceItemGetResultType;
import unnamed.ModifyUserInfoHandler;
import unnamed.ServiceItemGetHandler;
import unnamed.AddServiceInfoResultType;
import unnamed.AddServiceInfoHandler;
import unnamed.GetServiceInfoListResultType;
import unnamed.GetServiceInfoListHandler;
import unnamed.GetServiceInfoDetailResultType;
import unnamed.GetServiceInfoDetailHandler;
import unnamed.GetServiceInfoByPushIdResultType;
import unnamed.GetServiceInfoByPushIdHandler;
import unnamed.BareBaseResultType;
import unnamed.UploadUserAvatarHandler;
import unnamed.PlainBaseResultType;
import unnamed.ProductCodeUploadHandler;
import unnamed.UntypedBaseResultType;
import unnamed.PushTokenUpdateHandler;
import unnamed.CheckWifiUpdateResultType;

public class MSmartFamilyServerManagerImpl implements MSmartServerManager {

    //****************************************  [variable]  ****************************************//

    private MSmartSDK sdk;

    /**
     * Read from the SDK in initialize; a null value there makes initialize throw, so a constructed
     * manager always had a context at that point.
     */
    private Context appContext;
    /**
     * Builds the bodies for the user endpoints: profile, avatar and push token.
     */
    private UserRequest userRequest;
    /**
     * Builds the bodies for the product, region, electronic book and service-order endpoints.
     */
    private DeviceRequest deviceRequest;


    //****************************************  [construct]  ****************************************//

    public MSmartFamilyServerManagerImpl() {
        // Must be assigned before initialize runs, because initialize reads the context through
        // this reference.
        this.sdk = MSmartSDK.getInstance();
        // Create this manager only after the SDK holds its context; otherwise the constructor ends
        // with a NullPointerException.
        initialize();
    }


    //****************************************  [initialize]  ****************************************//

    public void initialize() {
        // Being public, initialize can be called again, which re-reads the context and replaces
        // both request builders.
        this.appContext = sdk.getAppContext();
        if (appContext == null)
            throw new NullPointerException("SDK is not initialized!");

        userRequest = new UserRequest();
        deviceRequest = new DeviceRequest();

    }


    //****************************************  [method]  ****************************************//


    /**
     * 更新用户信息
     *
     * @param userId    用户ID
     * @param isNegate  是否同意接受信息推送
     * @param gender    用户性别
     * @param bday      生日
     * @param address   用户地址
     * @param telephone 用户电话号码
     * @param listener  用户信息修改结果回调
     */
    @Override
    public void modifyUserInfo(String userId, boolean isNegate, String gender, String bday, String address, String telephone, MSmartListener listener) {

        // No field is checked here, so empty values are sent to the server as given;
        // ModifyUserInfoType supplies the type the handler is given for the response.
        AsyncClient.post(Urls.command_user_info_modify, userRequest.modifyUserInfo(userId, isNegate, gender, bday, address, telephone),
                new ModifyUserInfoHandler(this, new ModifyUserInfoType(this).getType(), listener));
    }


    /**
     * 设置用户头像
     *
     * @param userId    用户ID
     * @param photoPath 更新的图片路径
     * @param listener  设置用户头像的结果回调
     **/
    @Override
    public void uploadUserAvatar(String userId, String photoPath, MSmartListener listener) {
        // Only userId is required; an empty one is answered with 1002 at once on the calling
        // thread and no request is made, while photoPath is passed on unchecked.
        if (TextUtils.isEmpty(userId)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_user_profile_pic_upload, userRequest.uploadUserAvatar(userId, photoPath),
                new UploadUserAvatarHandler(this, new BareBaseResultType(this).getType(), listener));
    }


    /**
     * 上传产品信息到服务器
     *
     * @param productCode 产品代码
     * @param productName 产品类型名称
     * @param listener    上报结果
     */
    @Override
    public void uploadProductCode(String productCode, String productName, MSmartListener listener) {
        // Both values are required; if either is null or empty the listener gets 1002 and nothing
        // is posted.
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productName)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }

        AsyncClient.post(Urls.command_productcode_upload, deviceRequest.uploadProductCode(productCode, productName),
                new ProductCodeUploadHandler(this, new PlainBaseResultType(this).getType(), listener));
    }


    /**
     * 更新用户消息推送Token
     *
     * @param newToken 消息推送Token
     * @param listener 更新消息推送Token的结果回调
     **/
    @Override
    public void updatePushToken(String newToken, MSmartListener listener) {
        // An empty token is rejected with 1002 before any network call.
        if (TextUtils.isEmpty(newToken)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_user_push_token_update, userRequest.updatePushToken(newToken),
                new PushTokenUpdateHandler(this, new UntypedBaseResultType(this).getType(), listener));
    }


    /**
     * 检测Wifi模组在线升级信息
     *
     * @param applianceId 用于检测wifi模块升级的 applianceId
     * @param listener    在线检测wifi模块的结果回调
     **/
    @Override
    public void checkWifiUpdate(String applianceId, MSmartMapListener listener) {
        // The map listener receives the upgrade result; an empty applianceId ends the call with
        // 1002.
        if (TextUtils.isEmpty(applianceId)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_appliance_wifi_update_check, deviceRequest.checkWifiUpdate(applianceId),
                new CheckWifiUpdateCallback(this, new CheckWifiUpdateResultType(this).getType(), listener));
    }

    @Override
    public void getProductTypes(String productCategoryId, MSmartListListener listener) {
        // productCategoryId is not checked, so a null or empty id is handed to the request builder
        // as is.
        AsyncClient.post(Urls.command_css_get_product_type, deviceRequest.getProductTypes(productCategoryId),
                new GetProductTypesCallback(this, new GetProductTypesType(this).getType(), listener));
    }

    /**
     * Only region types 3 and 4 need an id: for example type 3 with "" yields error 1002, while
     * type 2 with "" is still posted.
     */
    @Override
    public void getRegions(String regionId, int regionType, MSmartListListener listener) {
        //regionType 为 3 或 4 时，regionId不能为空
        if ((regionType == 3 || regionType == 4)
                && TextUtils.isEmpty(regionId)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_css_get_regions, deviceRequest.getRegions(regionId, regionType),
                new GetRegionsCallback(this, new GetRegionsType(this).getType(), listener));
    }

    @Override
    public void checkElectronicBookByDeviceType(String productTypes, MSmartListListener listener) {
        // productTypes is passed as one string; an empty one is refused with 1002.
        if (TextUtils.isEmpty(productTypes)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_sale_electronicbook_list, deviceRequest.checkElectronicBookByType(productTypes),
                new CheckElectronicBookByTypeHandler(this, new CheckElectronicBookType(this).getType(), listener));
    }

    @Override
    public void getDeviceTypePullRefreshBoxList(MSmartListListener listener) {
        // Takes no input, so nothing is validated; the handler is given the type from
        // CheckElectronicBookByTypeResultType, not the CheckElectronicBookType used by the
        // electronic book lookup above.
        AsyncClient.post(Urls.command_sale_device_type_list, deviceRequest.getDeviceTypeByPullRefreshBoxList(),
                new DeviceTypePullRefreshBoxListHandler(this, new CheckElectronicBookByTypeResultType(this).getType(), listener));
    }

    @Override
    public void getServiceItems(String productTypeId, MSmartListListener listener) {
        // Service items depend on a product type, so an empty productTypeId returns 1002 without a
        // request.
        if(TextUtils.isEmpty(productTypeId)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_css_get_service_items, deviceRequest.getServiceItems(productTypeId),
                new ServiceItemGetHandler(this, new ServiceItemGetResultType(this).getType(), listener));
    }

    @Override
    public void addServiceInfo(String contacts, String city, String detailAddress, String mobilePhone, String brandId, String productTypeId,
                               String modelNumber, String serviceItemId, String appointmentTime, String appointmentTimeSlot, String serialNumber, MSmartMapListener listener) {
        // Ten fields are required and any single empty one yields 1002; serialNumber is the one
        // argument left out of the check and is forwarded even when empty.
        if (TextUtils.isEmpty(contacts) || TextUtils.isEmpty(city) || TextUtils.isEmpty(detailAddress)
                || TextUtils.isEmpty(mobilePhone) || TextUtils.isEmpty(brandId) || TextUtils.isEmpty(productTypeId)
                || TextUtils.isEmpty(modelNumber) || TextUtils.isEmpty(serviceItemId)
                || TextUtils.isEmpty(appointmentTime) || TextUtils.isEmpty(appointmentTimeSlot)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        // The arguments go to the builder in the same order as this method's parameters, so
        // reordering either side changes which value fills which field.
        AsyncClient.post(Urls.command_css_add, deviceRequest.addServiceInfo(contacts, city, detailAddress, mobilePhone, brandId, productTypeId,
                modelNumber, serviceItemId, appointmentTime, appointmentTimeSlot, serialNumber), new AddServiceInfoHandler(this, new AddServiceInfoResultType(this).getType(), listener));
    }

    @Override
    public void getServiceInfoList(String page, String pageSize, String isHistory, String pushId, MSmartMapListener listener) {
        // Paging values arrive as strings and, like isHistory and pushId, must be non-empty; for
        // example page "1" with pageSize "" is refused with 1002.
        if(TextUtils.isEmpty(page) || TextUtils.isEmpty(pageSize)
                || TextUtils.isEmpty(isHistory) || TextUtils.isEmpty(pushId)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_css_list, deviceRequest.getServiceInfoList(page, pageSize, isHistory, pushId),
                new GetServiceInfoListHandler(this, new GetServiceInfoListResultType(this).getType(), listener));
    }

    @Override
    public void getServiceInfoDetail(String serialNumber, MSmartMapListener listener) {
        // The detail is looked up by serialNumber, which must be non-empty here even though
        // addServiceInfo accepts an order without one.
        if(TextUtils.isEmpty(serialNumber)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_css_detail, deviceRequest.getServiceInfoDetail(serialNumber),
                new GetServiceInfoDetailHandler(this, new GetServiceInfoDetailResultType(this).getType(), listener));
    }

    @Override
    public void getServiceInfoByPushId(String pushId, MSmartMapListener listener) {
        // An empty pushId is rejected with 1002; otherwise the id alone forms the request body.
        if(TextUtils.isEmpty(pushId)) {
            listener.onError(1002, Code.getCodeMessage(1002));
            return;
        }
        AsyncClient.post(Urls.command_css_get_push_info, deviceRequest.getServiceInfoByPushId(pushId),
                new GetServiceInfoByPushIdHandler(this, new GetServiceInfoByPushIdResultType(this).getType(), listener));
    }
}
