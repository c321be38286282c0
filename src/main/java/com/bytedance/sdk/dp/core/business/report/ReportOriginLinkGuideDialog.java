/*
 * Shows a guide dialog built from a layout resource in which the only wired control is a "known"
 * button that closes it. In onCreate the content view is set first, then the button is looked up,
 * given its dismiss listener, and has its touch area widened.
 */
package com.bytedance.sdk.dp.core.business.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.view.dislike.DPDialog;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.List;

class ReportOriginLinkGuideDialog extends DPDialog {

    private TextView mBtnKnown;

    public ReportOriginLinkGuideDialog(Activity activity) {
        super(activity);
    }

    public ReportOriginLinkGuideDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_report_dialog_link_guide);

        mBtnKnown = (TextView) findViewById(R.id.ttdp_report_link_guide_btn_known);
        mBtnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Widens the button's touch area by 10dp, converted to pixels, on each side. This must run
        // after findViewById because it needs the button view.
        UIUtil.expandViewTouchDelegate(mBtnKnown, UIUtil.dp2px(10.0F));
    }

    /**
     * These two empty overrides mean the dialog ignores pointer capture changes and offers no
     * keyboard shortcuts.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
