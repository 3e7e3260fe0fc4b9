/*
 * Stand-in for the request-signing library of the binding SDK's partner cloud (served by no
 * registry): a request that cannot be signed.
 */
package com.huawei.ihap.common.encryption;

public class SecurityException extends Exception {
    public SecurityException(String message) {
        super(message);
    }
}
