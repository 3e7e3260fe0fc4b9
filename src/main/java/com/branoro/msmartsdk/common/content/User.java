/*
 * Immutable value set wholly by the constructor; DBManager.insertUser copies each field into the
 * user table, replacing any row with the same userId.
 */
package com.branoro.msmartsdk.common.content;

/** A row of the user table. */
public class User {

    private final long userId;
    private final String nickName;
    private final String sex;
    private final String birthday;
    private final String address;
    private final String telephone;
    private final String avatar;
    /**
     * email and mobile are both searched by DBManager.queryUserByAccount, so either string can
     * find the user.
     */
    private final String email;
    private final String mobile;

    public User(long userId, String nickName, String sex, String birthday, String address,
                String telephone, String avatar, String email, String mobile) {
        this.userId = userId;
        this.nickName = nickName;
        this.sex = sex;
        this.birthday = birthday;
        this.address = address;
        this.telephone = telephone;
        this.avatar = avatar;
        this.email = email;
        this.mobile = mobile;
    }

    /**
     * Named after the user_id column, while the field is userId; insertUser calls it by this name.
     */
    public long getUser_id() { return userId; }
    public String getNickName() { return nickName; }
    public String getSex() { return sex; }
    public String getBirthday() { return birthday; }
    public String getAddress() { return address; }
    public String getTelephone() { return telephone; }
    public String getAvatar() { return avatar; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
}
