/*
 * A flow step that initializes the account component and finishes as soon as that call returns.
 */
package com.ss.union.game.sdk.core.base.init.item;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.component.AccountComponent;

/**
 * 账号体系初始化
 */
public class AccountInitItem extends FlowItem {
    @Override
    public void doIt() {
        AccountComponent.init();
        finish();
    }

    @Override
    public String toString() {
        return "AccountInit";
    }
}
