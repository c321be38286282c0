/*
 * Exposes the SDK's name, display version and numeric version code as constants.
 */
package com.alralin.nounsdk.api;

public interface Sdk {

    public static final String SDK_VERSION_NAME = "1.0.2.7";

    public static final int SDK_VERSION_CODE = 1027;
    String SDK_NAME = "nounsdk";
}
