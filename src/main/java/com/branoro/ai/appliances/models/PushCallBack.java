/*
 * Receives two kinds of push event, home changes and user logins, each with a command type.
 */
package com.branoro.ai.appliances.models;

public interface PushCallBack {

    public void home(String house_id, String operate_user_id, String cmd_type);

    public void userLogin(String app_id, String cmd_type);
}
