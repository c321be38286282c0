/*
 * Wraps bubble widget parameters as a widget element. The bubble view is built lazily on the first
 * getView call and then reused. Show reports go to the component reporter under the video_bubble
 * key. destroy clears ad state keyed on the params' hash code.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.bubble;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.ElementProxy;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;

public class BubbleElement extends ElementProxy {
    private String mCategory;
    private DPWidgetBubbleParams mParams;
    private DPBubbleView mView;

    public BubbleElement(String category, DPWidgetBubbleParams params) {
        mCategory = category;
        mParams = params;
    }

    @Override
    public View getView() {
        if (mView == null) {
            // Built only on the first request, so every later getView returns the same instance.
            mView = DPBubbleView.createBubble(mParams, mCategory);
        }
        return mView;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        ComponentReporter.reportComponentShow("video_bubble", mParams.mComponentPosition, mParams.mScene, null, null);
    }

    @Override
    public void destroy() {
        if (mParams != null) {
            AdManager.inst().clear(mParams.hashCode());
        }
    }
}
