package com.alralin.nounsdk.proguard.auth;

/**
 * The error of a third-party (WeChat) authorisation.
 */
public class AuthError {
    public String code;
    public String description;
    public String extra;
    public String errorCode;
    public String errorMsg;
    public boolean isCancel;

    public AuthError(int code, String description) {
        this.code = String.valueOf(code);
        this.description = description;
        this.errorCode = this.code;
        this.errorMsg = description;
    }
}
