package com.bytedance.sdk.dp.utils.debug;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPDebugTools;

/**
 * Debug overlays of the pages, shown only while the SDK's debug printing is on.
 */
public class DebugInfo {

    /**
     * @return a text overlay added to the draw page's content, or null while debugging is off
     */
    public static TextView buildDrawTextView(ViewGroup parent) {
        if (!DPDebugTools.sApplogPrint || parent == null) {
            return null;
        }
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x66000000);
        textView.setTextSize(10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        parent.addView(textView, lp);
        return textView;
    }
}
