/*
 * Account data that extends DataPhrase and can be built from full profile fields, from another
 * instance, from a login string and password, or from a string id with account details. The
 * login-string constructors put the account into the mail or the phone field according to pattern
 * checks. Most constructors also store an MD5 digest of the password. Every constructor except the
 * empty one sets the token type to TOKEN_TYPE_JIGUANG.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;
import com.branoro.ai.appliances.utility.MD5Encoder;
import com.branoro.ai.appliances.utility.RegularManager;

public class DataAcount extends DataPhrase {
    private static final long serialVersionUID = -2138685194559446857L;


    public String mEncodePsw;
    public int mUserId;
    public String mUserName;
    public String mUserMail;
    public String mUserPhone;
    public String mUserPsw;
    public String mOldPsw;
    public String mNewPsw;
    public String mVerifyCode; //验证码 手机和邮箱颜公用此字段

    /**
     * Static, so all instances share it; each call to the four-argument constructor overwrites it
     * with that user's id.
     */
    public static String LOGIN_ACOUNT;

    public String mJDNickname;
    public String mJDUid;
    public String mToken;
    /**
     * Holds one of the two TOKEN_TYPE constants below; every non-empty constructor sets it to 2.
     */
    public int mTokenType;
    static final int TOKEN_TYPE_HUAWEI = 1;
    static final int TOKEN_TYPE_JIGUANG = 2;

    public DataAcount() {
    }

    /**
     * Takes job, phone, sex and age but stores none of them; otherwise it does the same as the
     * five-argument constructor.
     */
    public DataAcount(int userId, String userName, String userMail, String userPhone, String userPsw, String job, String phone, String sex, String age) {
        this.mUserId = userId;
        this.mUserName = userName;
        this.mUserMail = userMail;
        this.mUserPhone = userPhone;
        this.mUserPsw = userPsw;
        // The digest is computed from mUserPsw, so this line must come after the password is
        // assigned.
        this.mEncodePsw = MD5Encoder.encode32(this.mUserPsw);
        this.mTokenType = TOKEN_TYPE_JIGUANG;
    }

    public DataAcount(int userId, String userName, String userMail, String userPhone, String userPsw) {
        this.mUserId = userId;
        this.mUserName = userName;
        this.mUserMail = userMail;
        this.mUserPhone = userPhone;
        this.mUserPsw = userPsw;
        this.mEncodePsw = MD5Encoder.encode32(this.mUserPsw);
        this.mTokenType = TOKEN_TYPE_JIGUANG;
    }

    public DataAcount(DataAcount dataAcount) {
        // Copies through the five-argument constructor, so the digest is computed again from the
        // source password, while mToken, mVerifyCode and the other remaining fields are not
        // copied.
        this(dataAcount.mUserId, dataAcount.mUserName, dataAcount.mUserMail, dataAcount.mUserPhone, dataAcount.mUserPsw);
    }

    public DataAcount(String userAccount, String userPsw) {
        // The mail pattern is checked first. A string that matches neither pattern leaves both
        // mUserMail and mUserPhone null, and the password is still stored.
        if (RegularManager.checkMailRegular(userAccount)) {
            this.mUserMail = userAccount;
        } else if (RegularManager.checkMobileNumber(userAccount)) {
            this.mUserPhone = userAccount;
        }

        this.mUserPsw = userPsw;
        this.mEncodePsw = MD5Encoder.encode32(this.mUserPsw);
        this.mTokenType = TOKEN_TYPE_JIGUANG;
    }

    public DataAcount(String userId, String userAccount, String userPsw, String userName) {
        // The shared static is set before parsing, so a non-numeric userId such as "abc" still
        // overwrites LOGIN_ACOUNT before Integer.parseInt throws NumberFormatException.
        LOGIN_ACOUNT = userId;
        if (RegularManager.checkMailRegular(userAccount)) {
            this.mUserMail = userAccount;
        } else if (RegularManager.checkMobileNumber(userAccount)) {
            this.mUserPhone = userAccount;
        }
        this.mUserId = Integer.parseInt(userId);
        // No digest is computed in this constructor, so mEncodePsw stays null.
        this.mUserPsw = userPsw;
        this.mUserName = userName;
        this.mTokenType = TOKEN_TYPE_JIGUANG;
    }

    /**
     * Prints the id, name, mail and phone, then the parent's text; the password fields are not
     * included.
     */
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("DataAcount<")
                .append("mUserId:").append(mUserId).append(",")
                .append("mUserName:").append(mUserName).append(",")
                .append("mUserMail:").append(mUserMail).append(",")
                .append("mUserPhone:").append(mUserPhone).append(super.toString()).append(">");
        return str.toString();
    }

}
