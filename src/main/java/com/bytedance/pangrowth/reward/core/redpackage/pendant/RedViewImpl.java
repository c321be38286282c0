/*
 * TextView implementing the tips contract with every method left empty, so calls are accepted and
 * ignored and getPage returns null. Because setVisibility and setOnClickListener are overridden
 * without calling super, visibility changes and click handlers set on it never take effect.
 */
package com.bytedance.pangrowth.reward.core.redpackage.pendant;

import android.view.View;
import android.widget.TextView;

public class RedViewImpl extends TextView implements PendantTipsView {
    protected RedViewImpl() {
        super(null);
    }

    @Override
    public void showTips(String text, long duration) {
    }

    @Override
    public void hideTips() {
    }

    @Override
    public void setVisibility(int visibility) {
    }

    public void setFloatListener(PendantFloatClickListener listener) {
    }

    @Override
    public void setOnClickListener(View.OnClickListener l){
    }

    public void  setProgress(float progress) {
    }

    public void  setWindowFocusChangedListener(WindowFocusListener listener) {
    }

    public String getPage(){
        return null;
    }

    public void setAdProgress(float adProgress) {
    }

    public void setAdBottomText(String bottomText) {
    }

}
