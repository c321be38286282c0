package com.alralin.nounsdk.proguard.status;

public enum ExtraStatus {
    INCLUDE_STATUS,
    EXCLUDE_STATUS
}
