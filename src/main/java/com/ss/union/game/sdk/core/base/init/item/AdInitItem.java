/*
 * A flow step that initializes the ad component and then finishes at once.
 */
package com.ss.union.game.sdk.core.base.init.item;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;

/**
 * 广告初始化
 */
public class AdInitItem extends FlowItem {
    @Override
    public void doIt() {
        TTAdComponent.init();
        finish();
    }

    @Override
    public String toString() {
        return "AdInit";
    }
}
