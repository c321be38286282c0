package com.volcengine.mars.permissions;

import android.os.Handler;
import android.os.Looper;

public abstract class PermissionsResultAction {
    protected final Handler handler;

    public PermissionsResultAction() {
        this(Looper.getMainLooper());
    }

    public PermissionsResultAction(Looper looper) {
        handler = new Handler(looper);
    }
}
