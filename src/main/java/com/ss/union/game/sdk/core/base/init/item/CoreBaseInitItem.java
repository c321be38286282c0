/*
 * A flow step that runs GameSdkCoreInit.init with the given context and then finishes.
 */
package com.ss.union.game.sdk.core.base.init.item;

import android.content.Context;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

/**
 * SDK基础组件初始化
 */
public class CoreBaseInitItem extends FlowItem {
    private Context context;

    public CoreBaseInitItem(Context context) {
        this.context = context;
    }

    @Override
    public void doIt() {
        // Because of GameSdkCoreInit's flag, a second flow run finishes this step without
        // initializing again.
        GameSdkCoreInit.init(context);
        finish();
    }

    @Override
    public String toString() {
        return "CoreBaseInit";
    }
}
