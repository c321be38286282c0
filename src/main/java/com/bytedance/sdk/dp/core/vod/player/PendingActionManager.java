package com.bytedance.sdk.dp.core.vod.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Player actions kept until the player can run them (e.g. until its surface is ready).
 */
class PendingActionManager {
    private final List<Runnable> mActions = new ArrayList<>();

    void enqueueAction(Runnable action) {
        if (action != null) {
            mActions.add(action);
        }
    }

    void execPendingActions() {
        List<Runnable> actions = new ArrayList<>(mActions);
        mActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    void clearPendingActions() {
        mActions.clear();
    }
}
