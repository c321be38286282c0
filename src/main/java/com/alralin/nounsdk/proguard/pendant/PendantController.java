/*
 * Contract for a floating pendant controller: start and stop by tag, position, display state and
 * progress queries, show and hide, view creation and attach or detach callbacks. PendantFacade
 * obtains an implementation from PendantControllerHolder and calls only start, stop, getOffsetX,
 * getOffsetY and isDisplayed.
 */
package com.alralin.nounsdk.proguard.pendant;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

public interface PendantController {
    void start(String tag);

    void stop(String tag);

    boolean isDisplayed();

    int getOffsetX();

    int getOffsetY();

    /**
     * Builds the floating view for a page through the given PageProvider.
     */
    IFloatPendantView createPendantView(Context mContext, PageProvider pageProvider);

    String getTag();

    boolean isDraggable();

    float getScale();

    boolean isDismissible();

    boolean isAttached();

    boolean isVisible();

    void show();

    boolean isEnabled();

    void hide();

    boolean isNewScheme();

    boolean isGetNewbie();

    String getGroupId();

    float getProgress();

    boolean isActivated();

    boolean isCompleted();

    void onPendantAttached();

    void onPendantDetached();
}
