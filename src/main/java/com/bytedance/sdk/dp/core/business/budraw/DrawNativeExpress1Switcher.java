/*
 * Shows the first small-card ad style: the source line and description with the ad logo, plus a
 * live-entrance button with two looping stroke animations. switchView finds and fills the views,
 * resetView hides them, and the two lists tell the ad which views take clicks and creative
 * actions. Playback progress is ignored in this style.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

class DrawNativeExpress1Switcher extends ExpressSwitcher {

    private View mRoot;
    private TextView mLiveEntranceText;
    private View mLiveEntranceView;

    public DrawNativeExpress1Switcher(View parent, IDPAd ad) {
        super(parent, ad);
    }

    @Override
    public void switchView() {
        // switchView must run before resetView and before either view list is requested, since
        // this is where those views are looked up.
        mRoot = parent.findViewById(R.id.ttdp_draw_item_video_ad_small_card1_layout);
        TextView source = mRoot.findViewById(R.id.ttdp_draw_item_video_ad_source);
        source.setText(String.format("@%s", ad.getTitle()));
        TextView descTv = mRoot.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        descTv.setText(appendAdLogo(mRoot.getContext(), ad.getDescription(), ad.getAdLogo()));
        mRoot.setVisibility(View.VISIBLE);

        mLiveEntranceView = parent.findViewById(R.id.ttdp_draw_item_ad_enter_live_btn);
        mLiveEntranceText = mLiveEntranceView.findViewById(R.id.ttdp_draw_item_ad_enter_live_tv);
        View innerStrokeView = mLiveEntranceView.findViewById(R.id.ttdp_draw_item_ad_inner_stroke);
        View outerStrokeView = mLiveEntranceView.findViewById(R.id.ttdp_draw_item_ad_outer_stroke);
        // 直播动画特效样式
        Animation innerAnim = AnimationUtils.loadAnimation(mLiveEntranceView.getContext(), R.anim.ttdp_enter_live_btn_inner_stroke);
        // The inner and outer strokes each run their own XML animation, loaded from the button's
        // context.
        innerStrokeView.startAnimation(innerAnim);
        Animation outerAnim = AnimationUtils.loadAnimation(mLiveEntranceView.getContext(), R.anim.ttdp_enter_live_btn_outer_stroke);
        outerStrokeView.startAnimation(outerAnim);

        // #10000000 is black at alpha 0x10, a faint shade behind the button.
        mLiveEntranceView.setBackgroundColor(Color.parseColor("#10000000"));
        mLiveEntranceView.setVisibility(View.VISIBLE);

    }

    /**
     * This style has no timed card, so playback progress is not used.
     */
    @Override
    public void switchAdCard(long currentPosition, long totalDuration) {

    }

    @Override
    public void resetView() {
        // Hides nothing until switchView has set mRoot.
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
            mLiveEntranceView.setVisibility(View.GONE);
        }
    }

    @Override
    public List<View> getClickViewList() {
        // Only the small card layout is registered for clicks. The live entrance text appears only
        // among the creative views.
        List<View> viewList = new ArrayList<>();
        viewList.add(mRoot);
        return viewList;
    }

    @Override
    public List<View> getCreativeViewList() {
        List<View> creativeList = new ArrayList<>();
        creativeList.add(mRoot);
        creativeList.add(mLiveEntranceText);
        return creativeList;
    }
}
