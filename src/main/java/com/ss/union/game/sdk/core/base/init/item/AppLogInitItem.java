/*
 * A flow step that starts the event-reporting component and finishes only when that component
 * reports an id change, not when init returns.
 */
package com.ss.union.game.sdk.core.base.init.item;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.base.component.AppLogComponent;

/**
 * 埋点上报模块初始化
 */
public class AppLogInitItem extends FlowItem {

    @Override
    public void doIt() {
        AppLogComponent.init(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String old, String now) {
                // The first id change completes this step, so the flow waits here until AppLog
                // supplies an id.
                AppLogInitItem.this.finish();
            }
        });
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
