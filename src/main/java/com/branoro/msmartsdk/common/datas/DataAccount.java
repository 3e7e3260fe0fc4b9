/*
 * Carries a user id together with the account and password used to log in; the constructor sets
 * all three once and the getters only read them back, without any check.
 */
package com.branoro.msmartsdk.common.datas;

import java.io.Serializable;

/** The account and password a user logged in with. */
public class DataAccount implements Serializable {

    private final Long userId;
    private final String account;
    private final String password;

    public DataAccount(Long userId, String account, String password) {
        this.userId = userId;
        this.account = account;
        this.password = password;
    }

    public Long getUserId() { return userId; }
    public String getAccount() { return account; }
    public String getPassword() { return password; }
}
