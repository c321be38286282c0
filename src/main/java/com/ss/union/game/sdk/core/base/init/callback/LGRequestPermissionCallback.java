package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

public interface LGRequestPermissionCallback {
    void onRequestPermissionResult(List<String> permissionAllowed, List<String> permissionForbidNow);
}
