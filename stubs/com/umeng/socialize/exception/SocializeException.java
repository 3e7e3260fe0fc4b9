/*
 * Stand-in for the Umeng social SDK (served by no registry): the error a sign-in reports.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
