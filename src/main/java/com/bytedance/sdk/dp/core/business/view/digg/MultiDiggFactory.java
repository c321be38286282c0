/*
 * Creates a full-size MultiDiggView and adds it to a container. It returns null when the installed
 * config has the effect off, the activity is null or finishing, or the container is neither a
 * RelativeLayout nor a FrameLayout. The Activity path takes the window's content view, which is
 * then checked like any other container.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MultiDiggFactory {

    public static MultiDiggView createMultiDiggView(Activity activity) {
        if (!MultiDiggConfigHelper.getInstance().isMultiDiggEnable()) {
            return null;
        }
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        return createMultiLieView(rootView);
    }

    public static MultiDiggView createMultiLieView(ViewGroup activity) {

        if (!MultiDiggConfigHelper.getInstance().isMultiDiggEnable()) {
            return null;
        }

        if (!isValidViewGroup(activity)) {
            return null;
        }
        MultiDiggView multiDiggView = new MultiDiggView(activity.getContext());
        // MATCH_PARENT in both directions lets the view span the whole container.
        activity.addView(multiDiggView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return multiDiggView;
    }

    /**
     * Also returns false for null, since instanceof fails on null.
     */
    static private boolean isValidViewGroup(ViewGroup viewGroup) {
        return viewGroup instanceof RelativeLayout
                || viewGroup instanceof FrameLayout;
    }
}
