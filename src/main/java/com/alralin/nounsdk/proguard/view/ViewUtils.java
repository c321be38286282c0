package com.alralin.nounsdk.proguard.view;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
