package com.alralin.nounsdk.proguard.ui;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    // Shared by all listeners: only one click is accepted until the reset runs.
    static boolean canClick = true;
    private static final Runnable resetClickTask = new Runnable() {
        @Override
        public void run() {
            canClick = true;
        }
    };

    /**
     * Called for at most one click across all instances per 500 ms window.
     */
    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        if (canClick) {
            canClick = false;
            // The reset is posted to the clicked view, so it runs only through that view's queue.
            v.postDelayed(resetClickTask, 500);
            onDebouncedClick(v);
        }
    }
}
