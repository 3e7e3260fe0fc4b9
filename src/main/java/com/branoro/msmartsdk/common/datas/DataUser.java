package com.branoro.msmartsdk.common.datas;

import com.branoro.msmartsdk.common.content.User;

import java.io.Serializable;

/** A user known to the SDK: the logged-in one or a member of one of its families. */
public class DataUser implements Serializable {

    public static final Long INVALID_USER_ID = -1L;

    private final Long userId;
    private final String account;
    private final String nickName;

    public DataUser(Long userId, String account, String nickName) {
        this.userId = userId;
        this.account = account;
        this.nickName = nickName;
    }

    public Long getUserId() { return userId; }
    public String getAccount() { return account; }
    public String getNickName() { return nickName; }

    /** The row of the user table; an account with '@' is the e-mail, any other the mobile. */
    public User getUserEntity() {
        boolean isEmail = account != null && account.contains("@");
        return new User(userId, nickName, "", "", "", "", "", isEmail ? account : "", isEmail ? "" : account);
    }
}
