package com.branoro.msmartsdk.common.exception;

/**
 * An SDK error: a code from {@link Code}, or a server error code with the server's message.
 */
public class MSmartError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;
    private final String errorMsg;

    public MSmartError(int errorCode) {
        this(errorCode, Code.getCodeMessage(errorCode));
    }

    public MSmartError(int errorCode, String errorMsg) {
        super(errorCode + ":" + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
