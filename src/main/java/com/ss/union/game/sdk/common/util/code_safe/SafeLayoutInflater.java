package com.ss.union.game.sdk.common.util.code_safe;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SafeLayoutInflater {

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot) {
        try {
            return inflater.inflate(layoutId, root, attachToRoot);
        } catch (Throwable e) {
            Log.e("SafeLayoutInflater", "inflate layout " + layoutId + " failed", e);
            View empty = new View(inflater.getContext());
            if (root != null && attachToRoot) {
                root.addView(empty);
            }
            return empty;
        }
    }
}
