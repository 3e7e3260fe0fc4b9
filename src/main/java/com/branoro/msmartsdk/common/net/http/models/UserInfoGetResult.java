package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** A user as the cloud describes it. */
public class UserInfoGetResult implements Serializable {

    private String id;
    private String nickName;
    private String email;
    private String mobile;
    private String sex;
    private String birthday;
    private String address;
    private String headPhoto;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
