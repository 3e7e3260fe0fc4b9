/*
 * Carries the mobile number, verification code and password for a bind request and extends
 * DataPhrase; the no-argument constructor leaves all three fields null.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

public class DataBindMobile extends DataPhrase {

    private static final long serialVersionUID = -1107103264712512307L;

    public String mMobile;
    public String mVerifyCode;
    public String mPassword;

    public DataBindMobile(String mobile, String verifyCode, String password) {
        this.mMobile = mobile;
        this.mVerifyCode = verifyCode;
        this.mPassword = password;
    }

    public DataBindMobile() {

    }
}
