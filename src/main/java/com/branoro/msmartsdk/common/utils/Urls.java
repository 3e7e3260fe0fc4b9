/*
 * Holds the cloud command paths of the SDK and the server they are sent to. The only changeable
 * value is SERVER_HOST, which is read once when the class loads: the system property wins, and the
 * build setting is used otherwise. Each command is a relative path with no leading or trailing
 * slash, so the caller supplies the separator and the "/v1/" prefix used for signing. Commands are
 * grouped by their first path segment.
 */
package com.branoro.msmartsdk.common.utils;

import com.branoro.msmartsdk.BuildConfig;

/**
 * The cloud commands of the SDK. A command is the path under SERVER_HOST: a request goes to
 * SERVER_HOST + "/" + command and is signed over "/v1/" + command.
 */
public class Urls {

    /** The cloud server. A setting: the system property msmart.server.host replaces the built-in address. */
    public static String SERVER_HOST = System.getProperty("msmart.server.host", BuildConfig.SERVER_HOST);

    /**
     * User account commands: login (with its login id step), registration, passwords, profile,
     * push token, session and friends. Each value is a fixed relative path such as "user/login",
     * and it gains its slash only when joined to SERVER_HOST or to the "/v1/" signing prefix.
     * Names ending in _midea are used as they stand.
     */
    public static final String command_get_login_id = "user/login/id/get";
    public static final String command_login = "user/login";
    public static final String command_login_midea = "user/login/mobile";
    public static final String command_logout = "user/logout";
    public static final String command_register_email = "user/register/email";
    public static final String command_register_mobile = "user/register/mobile";
    public static final String command_register_mobile_midea = "user/register/mobile/verify";
    public static final String command_get_mobile_verify = "user/mobile/verify/get";
    public static final String command_reset_email_pwd = "user/password/email/reset";
    public static final String command_reset_mobile_verify = "user/password/mobile/verify";
    public static final String command_reset_mobile_pwd = "user/password/mobile/reset";
    public static final String command_modify_password = "user/password/modify";
    public static final String command_user_info_get = "user/info/get";
    public static final String command_user_info_modify = "user/info/modify";
    public static final String command_user_mobile_modify = "user/mobile/modify";
    public static final String command_user_profile_pic_upload = "user/profile/pic/upload";
    public static final String command_user_push_token_update = "user/push/token/update";
    /**
     * The session update path. Like every constant here it is final, so a changed server path
     * needs a rebuild, while the host can be swapped through the system property.
     */
    public static final String command_user_session_update = "user/session/update";
    public static final String command_user_third_login = "user/third/login";
    public static final String command_get_userinfo_by_account = "user/account/search";
    public static final String command_user_friend_list_get = "user/friend/list/get";
    public static final String command_user_friend_add_send = "user/friend/add/send";
    public static final String command_user_friend_add_response = "user/friend/add/response";

    /**
     * Home group commands: listing groups and members, adding, deleting, quitting, setting the
     * default group, searching by id, invitations and join requests in send/response pairs, member
     * removal and info changes.
     */
    public static final String command_get_homegroup_list = "homegroup/list/get";
    public static final String command_get_homegroup_member = "homegroup/member/get";
    public static final String command_homegroup_add = "homegroup/add";
    public static final String command_homegroup_delete = "homegroup/delete";
    public static final String command_homegroup_quit = "homegroup/member/quit";
    public static final String command_homegroup_default_set = "homegroup/default/set";
    public static final String command_homegroup_id_search = "homegroup/id/search";
    public static final String command_homegroup_member_add_send = "homegroup/member/add/send";
    public static final String command_homegroup_member_add_response = "homegroup/member/add/response";
    public static final String command_homegroup_member_join_send = "homegroup/member/join/send";
    public static final String command_homegroup_member_join_response = "homegroup/member/join/response";
    public static final String command_homegroup_member_delete = "homegroup/member/delete";
    public static final String command_modify_homegroup = "homegroup/info/modify";

    /**
     * Appliance commands: listing, bind info (single and batch), activation, home binding, 2G
     * binding, deletion, info changes, transparent data sending, Wi-Fi update checks, sharing and
     * manager groups. The product code and app commands below them sit under their own path
     * prefixes.
     */
    public static final String command_appliance_list_get = "appliance/list/get";
    public static final String command_appliance_home_list_get = "appliance/home/list/get";
    public static final String command_appliance_info_bind_get = "appliance/info/bind/get";
    public static final String command_appliance_batch_info_bind_get = "appliance/batch/info/bind/get";
    public static final String command_appliance_active = "appliance/active";
    public static final String command_appliance_home_bind = "appliance/home/bind";
    public static final String command_appliance_2g_bind = "appliance/2g/bind";
    public static final String command_appliance_delete = "appliance/delete";
    public static final String command_appliance_info_modify = "appliance/info/modify";
    public static final String command_appliance_transparent_send = "appliance/transparent/send";
    public static final String command_appliance_wifi_update_check = "appliance/wifi/update/check";
    public static final String command_appliance_share_user_list = "appliance/share/user/list/get";
    public static final String command_appliance_manager_group_get = "appliance/manager/group/get";
    public static final String command_productcode_upload = "productcode/upload";
    /**
     * The path prefix "app2base" differs from the "appliance" group even though the constant sits
     * with it; the constant's value, not its place in the list, decides where the request goes.
     */
    public static final String command_app_to_base = "app2base/data/transmit";
    public static final String command_app_info_get = "app/info/get";
    public static final String command_app_update_check = "app/update/check";

    /**
     * Sale and customer service commands: electronic books, device type lists, and service
     * requests (add, list, detail, pushed info, regions, items, product types).
     */
    public static final String command_sale_electronicbook_list = "sale/electronicbook/list/get";
    public static final String command_sale_device_type_list = "sale/device/type/list/get";
    public static final String command_css_add = "css/service/add";
    public static final String command_css_list = "css/service/list/get";
    public static final String command_css_detail = "css/service/detail/get";
    public static final String command_css_get_push_info = "css/service/push/get";
    public static final String command_css_get_regions = "css/regions/get";
    public static final String command_css_get_service_items = "css/service/items/get";
    public static final String command_css_get_product_type = "css/product/type/get";
}
