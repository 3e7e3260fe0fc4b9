/*
 * Stand-in for the request-signing library of the binding SDK's own cloud (served by no registry),
 * written from its callers with the JDK's crypto. Signing is SecurityUtils'; formalEncrypt and
 * formalDecrypt key the same AES-128 with the user's access token joined to the app key.
 */
package com.huawei.ihap.common.encryption;

import java.util.Map;

public class OppSecurityUtils {

    public static String requestSign(String host, String uri, Map<String, String> params, String appKey)
            throws SecurityException {
        return SecurityUtils.requestSign(host, uri, params, appKey);
    }

    public static String formalEncrypt(String data, String accessToken, String appKey) throws Exception {
        return SecurityUtils.encrypt(data, accessToken + appKey);
    }

    public static String formalDecrypt(String data, String accessToken, String appKey) throws Exception {
        return SecurityUtils.decrypt(data, accessToken + appKey);
    }
}
