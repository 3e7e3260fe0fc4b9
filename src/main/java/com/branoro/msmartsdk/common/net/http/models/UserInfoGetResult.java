/*
 * Holds a user's profile from the cloud, with a plain getter per field. getUser is the only method
 * that reshapes the data, turning it into a User row.
 */
package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.content.User;

import java.io.Serializable;

/** A user as the cloud describes it. */
public class UserInfoGetResult implements Serializable {

    private Long id;
    private String nickName;
    private String email;
    private String mobile;
    private String sex;
    private String birthday;
    private String address;
    private String headPhoto;

    public Long getId() {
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

    /** The row of the user table. */
    public User getUser() {
        // Argument order matters: the sixth User slot gets an empty string because this reply has
        // no value for it, and headPhoto goes seventh.
        return new User(id, nickName, sex, birthday, address, "", headPhoto, email, mobile);
    }
}
