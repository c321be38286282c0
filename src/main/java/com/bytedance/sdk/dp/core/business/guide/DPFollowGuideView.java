package com.bytedance.sdk.dp.core.business.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The step-by-step guide over the draw feed (share, follow, the follow tab): each step shows its hint next to its
 * anchor; a tap goes to the next step, and after the last one the listener is told.
 */
public class DPFollowGuideView extends FrameLayout {
    private static final String[] STEPS = {"step1", "step2", "step3"};
    private static final int[] STEP_TIPS = {R.string.ttdp_draw_guide_share_tip, R.string.ttdp_draw_guide_follow_tip,
            R.string.ttdp_draw_guide_follow_tab_tip};

    public interface EndListener {
        void end();
    }

    private final List<Integer> mSteps = new ArrayList<>();
    private final Map<String, DPGuideConfig.Anchor> mAnchorMap;
    private final TextView mTvTip;
    private EndListener mEndListener;
    private int mCurrent = -1;

    public DPFollowGuideView(Context context, Map<String, DPGuideConfig.Anchor> anchorMap) {
        super(context);
        mAnchorMap = anchorMap;
        setBackgroundColor(Color.parseColor("#99000000"));
        mTvTip = new TextView(context);
        mTvTip.setTextColor(Color.WHITE);
        mTvTip.setTextSize(15);
        addView(mTvTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void setEndListener(EndListener listener) {
        mEndListener = listener;
    }

    public void show() {
        mSteps.clear();
        for (int i = 0; i < STEPS.length; i++) {
            if (mAnchorMap != null && mAnchorMap.get(STEPS[i]) != null) {
                mSteps.add(i);
            }
        }
        mCurrent = -1;
        setVisibility(VISIBLE);
        next();
    }

    private void next() {
        mCurrent++;
        if (mCurrent >= mSteps.size()) {
            if (mEndListener != null) {
                mEndListener.end();
            }
            return;
        }
        int step = mSteps.get(mCurrent);
        DPGuideConfig.Anchor anchor = mAnchorMap.get(STEPS[step]);
        mTvTip.setText(STEP_TIPS[step]);
        int[] location = new int[2];
        getLocationOnScreen(location);
        LayoutParams lp = (LayoutParams) mTvTip.getLayoutParams();
        lp.leftMargin = Math.max(0, anchor.mCoordinate[0] - location[0] - anchor.mViewSize[0]);
        lp.topMargin = Math.max(0, anchor.mCoordinate[1] - location[1] + anchor.mViewSize[1]);
        mTvTip.setLayoutParams(lp);
    }
}
