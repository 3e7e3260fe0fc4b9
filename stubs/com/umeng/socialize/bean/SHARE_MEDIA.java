/*
 * Stand-in for the Umeng social SDK (served by no registry): the platforms the app signs in with.
 * Each names the package of the platform's client app.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    public final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }
}
