package com.volcengine.mars.permissions;

public interface RequestPermissionResultListener {

    /**
     * Permission granted.
     */
    int GRANTED   = 0;
    /**
     * Permission denied.
     */
    int DENIED    = 1;
    /**
     * Permission not found.
     */
    int NOT_FOUND = 2;

    /**
     * Unknown error.
     */
    int ERROR     = 3;

    /**
     * nResult holds one of GRANTED, DENIED, NOT_FOUND or ERROR.
     */
    void onPermissionResult(String permission, int nResult);

}
