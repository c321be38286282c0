package com.bytedance.sdk.dp.core.business.bucomponent.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The bubble: a round entry the host floats over its page; a tap opens the video feed.
 */
class DPBubbleView extends FrameLayout {
    private DPWidgetBubbleParams mParams;
    private ActiveLog mActiveLog;

    private DPBubbleView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FE2C55"));
        setBackground(background);
        TextView play = new TextView(context);
        play.setText("\u25B6");
        play.setTextColor(Color.WHITE);
        play.setGravity(Gravity.CENTER);
        addView(play, new LayoutParams(UIUtil.dp2px(56), UIUtil.dp2px(56)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParams == null) {
                    return;
                }
                DPDrawPlayActivity.go4Bubble(DynamicManager.getInstance().getSmallCardDrawCodeId(),
                        DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                        mParams.mScene, mParams.mListener, mParams.mAdListener);
                ComponentReporter.reportComponentClick("video_bubble", mParams.mComponentPosition,
                        mParams.mScene, null, null);
                mActiveLog.active(mParams.mScene);
                if (mParams.mListener != null) {
                    mParams.mListener.onDPClick(null);
                }
            }
        });
    }

    public static DPBubbleView createBubble(DPWidgetBubbleParams params, String category) {
        DPBubbleView view = new DPBubbleView(InnerManager.getContext());
        view.mParams = params;
        view.mActiveLog = new ActiveLog(null, category, "bubble", null);
        return view;
    }
}
