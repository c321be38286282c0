/*
 * Frame layout hosting one pendant view that the luckycat service creates for a scene, forwarding
 * progress, ad text, tips, focus and click listeners to it. loadPendant must run first: until it
 * yields a pendant, pendantView is null, every forwarding method does nothing and getPage returns
 * null. On load it installs a click listener that looks up the configured cat function's click
 * listener and hands it the context and luck config. setFloatListener afterwards installs a
 * caller-supplied listener on the same pendant.
 */
package com.bytedance.pangrowth.reward.core.redpackage.pendant;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.pangrowth.reward.api.IAlralinPendantClickListener;
import com.bytedance.pangrowth.reward.core.helper.LuckConfigHolder;
import com.bytedance.pangrowth.reward.core.helper.PangrowthCore;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class AlralinRedView extends FrameLayout implements PendantTipsView {

    private final String logTag = "pendantRedView";
    private PendantDefaultClickListener defaultClickListener;
    private IFloatPendantView pendantView;

    private Context context;

    public AlralinRedView(Context context) {
        super(context);
        setContext(context);
    }


    private void setContext(Context context) {
        this.context = context;
    }

    public IFloatPendantView getPendantView() {
        return pendantView;
    }

    /**
     * Clearing children first means repeated loads, e.g. for another scene, leave at most one
     * pendant in the layout.
     */
    public void loadPendant(String scene) {
        removeAllViews();
        pendantView = ServiceManager.getInstance()
                .getService(ILuckyCatService.class)
                .createPendantView(context, scene);
        // A null from the service leaves the layout empty and pendantView null.
        if (pendantView == null) {
            return;
        }
        pendantView.setFloatListener(new FloatViewClickListener() {
            @Override
            public void onFloatViewClick(boolean isProgressClick, String scene) {
                // The config chain is read on each click rather than at load, so a cat function
                // configured after loading is still used; a missing one only logs an error.
                if (PangrowthCore.INSTANCE.getConfig().getRedConfig().getCatFunction() == null) {
                    Logger.e(logTag, "click packageFunc == null");
                    return;
                }
                IAlralinPendantClickListener pendantClickListener = PangrowthCore.INSTANCE.getConfig().getRedConfig().getCatFunction().pendantClickListenerProvider();
                Logger.d(logTag, "onFloatViewClick:" + (pendantClickListener != null));
                if (pendantClickListener != null) {
                    // The listener's return value is only logged; this view takes no further
                    // action on it.
                    Logger.d(logTag, "isIntercept:" + pendantClickListener.onAlralinPendantClick(context, LuckConfigHolder.INSTANCE.getConfig()));
                }
            }
        });
        // -2 means wrap_content for both width and height; the cast requires the service's pendant
        // to be a View.
        addView((View) pendantView, new LayoutParams(-2, -2));
    }

    public void setAlralinPendantDefaultClick(PendantDefaultClickListener listener) {
        Logger.d(logTag, "set default click success:" + (listener != null));
        this.defaultClickListener = listener;
    }

    public void setProgress(float progress) {
        if (pendantView != null) {
            pendantView.setProgress(progress);
        }
    }

    /**
     * Has effect only after a pendant is loaded; a null listener is accepted and simply ignored
     * when focus changes.
     */
    public void setWindowFocusChangedListener(final WindowFocusListener listener) {
        if (pendantView != null) {
            pendantView.setWindowFocusChangedListener(new IFloatViewWindowFocusListener() {
                @Override
                public void onWindowFocusChanged(boolean hasWindowFocus) {
                    if (listener != null) {
                        listener.onWindowFocusChanged(hasWindowFocus);
                    }
                }
            });
        }
    }

    public String getPage() {
        if (pendantView != null) {
            return pendantView.getPage();
        }
        return null;
    }

    public void setAdProgress(float adProgress) {
        if (pendantView != null) {
            pendantView.setAdProgress(adProgress);
        }
    }

    public void setAdBottomText(String bottomText) {
        if (pendantView != null) {
            pendantView.setAdBottomText(bottomText);
        }
    }

    @Override
    public void showTips(String text, long duration) {
        if (pendantView != null) {
            pendantView.showTips(text, duration);
        }
    }

    @Override
    public void hideTips() {
        if (pendantView != null) {
            pendantView.hideTips();
        }
    }

    /**
     * Passes the progress-click flag and scene through unchanged; a null listener makes clicks do
     * nothing.
     */
    public void setFloatListener(final PendantFloatClickListener listener) {
        if (pendantView != null) {
            pendantView.setFloatListener(new FloatViewClickListener() {
                @Override
                public void onFloatViewClick(boolean isProcessClick, String scene) {
                    if (listener != null) {
                        listener.onFloatClick(isProcessClick, scene);
                    }
                }
            });
        }
    }
}
