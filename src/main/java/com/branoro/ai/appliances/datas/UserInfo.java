/*
 * Serializable holder of a user's profile strings and a parent flag, with public fields and no
 * behaviour of its own.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String signature;
    public String email;

    public String id;
    public String phone;

    public String headUrl;
    public String stateTxt;
    public String nickname;
    public boolean isParent;
}
