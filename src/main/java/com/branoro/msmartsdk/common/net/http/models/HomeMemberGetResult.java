/*
 * Holds a home's members from the reply. Each entry exposes its fields and can build a User with
 * only id, nickname, email and mobile set.
 */
package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.content.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of homegroup/member/get: the members of a home and their roles (1001 parent, 1002 member). */
public class HomeMemberGetResult implements Serializable {

    private List<Container> list = new ArrayList<Container>();

    public List<Container> getList() {
        return list;
    }

    /**
     * Declared as an inner, non-static class, so each Container keeps a reference to its enclosing
     * HomeMemberGetResult.
     */
    public class Container implements Serializable {

        private Long userId;
        private String nickname;
        private String email;
        private String mobile;
        private int roleId;

        public Long getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public int getRoleId() {
            return roleId;
        }

        public User getUser() {
            // The five other User arguments are empty strings, since this reply carries no such
            // fields.
            return new User(userId, nickname, "", "", "", "", "", email, mobile);
        }
    }
}
