/*
 * String keys under which the SDK stores its user id, current home id, session id, data key, login
 * id and nickname. Changing a value leaves settings stored earlier under the old key unread.
 */
package com.branoro.msmartsdk.common.utils;

/** Keys of the SDK's settings in SharedPreferencesUtils. */
public class Const {

    public static final String SP_KEY_USER_ID = "msmart_user_id";
    public static final String SP_KEY_CURRENT_FAMILY_ID = "msmart_current_family_id";
    public static final String SP_KEY_SESSION_ID = "msmart_session_id";
    public static final String SP_KEY_DATA_KEY = "msmart_data_key";
    public static final String SP_KEY_LOGIN_ID = "msmart_login_id";
    public static final String SP_KEY_USER_NICK_NAME = "msmart_user_nick_name";
}
