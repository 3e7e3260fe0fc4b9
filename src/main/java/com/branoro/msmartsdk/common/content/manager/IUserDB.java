package com.branoro.msmartsdk.common.content.manager;

import com.branoro.msmartsdk.common.content.User;
import com.branoro.msmartsdk.common.datas.DataUser;

/** The users the SDK knows: the logged-in one and the members of its families. */
public interface IUserDB {

    /** Inserts or replaces the user; the row id, or -1 on failure. */
    long insertUser(User user);

    boolean deleteUser(Long userId);

    /** The user whose e-mail or mobile is the account, or null. */
    DataUser queryUserByAccount(String account);
}
