/*
 * String constants for push messages: type names, written as slash-separated paths grouped by
 * subject, and field names for the message body. Text received at run time must be compared with
 * equals, since == only checks identity.
 */
package com.branoro.ai.appliances.datas;

public interface IDataPush {

    String MSG_TYPE_APPLIANCE_ACTIVE = "appliance/active";
    String MSG_TYPE_APPLIANCE_DELETE = "appliance/delete";
    String MSG_TYPE_APPLIANCE_STATUS_REPORT = "appliance/status/report";
    String MSG_TYPE_APPLIANCE_ONLINE_STATUS_ON = "appliance/online/status/on";
    String MSG_TYPE_APPLIANCE_ONLINE_STATUS_OFF = "appliance/online/status/off";
    String MSG_TYPE_APPLIANCE_ADD = "appliance/add";
    String MSG_TYPE_APPLIANCE_VITAL_DATA_REPORT = "appliance/vital/data/report";
    /**
     * Join and add each have separate send and response types, four strings in all.
     */
    String MSG_TYPE_HOMEGROUP_MEMBER_JOIN_RESPONSE = "homegroup/member/join/response";
    String MSG_TYPE_HOMEGROUP_MEMBER_JOIN_SEND = "homegroup/member/join/send";
    String MSG_TYPE_HOMEGROUP_MEMBER_ADD_RESPONSE = "homegroup/member/add/response";
    String MSG_TYPE_HOMEGROUP_MEMBER_QUIT = "homegroup/member/quit";
    String MSG_TYPE_HOMEGROUP_CREATOR_DEVOLVE = "homegroup/creator/devolve";
    String MSG_TYPE_HOMEGROUP_MEMBER_DELETE = "homegroup/member/delete";
    String MSG_TYPE_HOMEGROUP_ROLE_ASSIGNMENT = "homegroup/role/assignment";
    String MSG_TYPE_HOMEGROUP_DELETE = "homegroup/delete";
    String MSG_TYPE_HOMEGROUP_MEMBER_ADD_SEND = "homegroup/member/add/send";
    String MSG_TYPE_PRO2BASE_MSG_PUSH = "pro2base/msg/push";
    /**
     * The only type name without a slash.
     */
    String MSG_TYPE_DEFAULT_MSG = "default";
    String MSG_TYPE_USER_LOGIN = "user/login";

    /**
     * Body field names are camelCase; homegroup IDs and numbers use separate keys, each with old
     * and new variants.
     */
    String MSG_BODY_HOMEGROUP_ID = "homegroupId";
    String MSG_BODY_APPLIANCE_ID = "applianceId";
    String MSG_BODY_HOMEGROUP_NUMBER = "homegroupNumber";
    String MSG_BODY_OLD_HOMEGROUP_ID = "oldHomegroupId";
    String MSG_BODY_ROLE_ID = "roleId";
    String MSG_BODY_ADMIN_ACCOUNT = "adminAccount";
    String MSG_BODY_MEM_ACCOUNT = "memAccount";
    String MSG_BODY_NEW_HOMEGROUP_NUMBER = "newHomegroupNumber";
    String MSG_BODY_NEW_HOMEGROUP_ID = "newHomegroupId";
    String MSG_BODY_LOGIN_ACCOUNT = "loginAccount";
    String MSG_BODY_OLD_HOMEGROUP_NUMBER = "oldHomegroupNumber";
    String MSG_BODY_USER_ID = "userId";
    String MSG_BODY_MSG = "msg";
    String MSG_BODY_TIPS = "tips";
    String MSG_BODY_ACCEPT = "accept";
}
