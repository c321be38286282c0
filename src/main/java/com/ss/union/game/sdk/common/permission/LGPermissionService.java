/*
 * A static entry point that hands callers the shared singleton reminder manager.
 */
package com.ss.union.game.sdk.common.permission;

import com.ss.union.game.sdk.common.permission.impl.PermissionReminderManagerImpl;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminderManager;

public class LGPermissionService {
    public static IPermissionReminderManager getPermissionReminderManager() {
        return PermissionReminderManagerImpl.getInstance();
    }
}
