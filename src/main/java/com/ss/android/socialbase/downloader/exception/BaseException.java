package com.ss.android.socialbase.downloader.exception;

/**
 * 下载失败原因
 */
public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
