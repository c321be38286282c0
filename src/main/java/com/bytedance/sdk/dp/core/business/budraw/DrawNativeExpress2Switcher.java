/*
 * Shows the second small-card ad style and, when adCardExpress is 1, a larger pop-up card that
 * fades in five seconds after switchAdCard is called. switchView finds and fills the views,
 * switchAdCard schedules the pop-up on a main-thread handler, and resetView cancels anything
 * scheduled and hides both cards. The two view lists tell the ad which of these views handle
 * clicks and creative actions.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

class DrawNativeExpress2Switcher extends ExpressSwitcher {

    private static final int EXPRESS_ID_1 = 1;
    private static final int EXPRESS_ID_2 = 2;
    /**
     * Bound to the main looper so the delayed runnable can touch views. resetView clears every
     * message posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View mRoot;
    private View mPopCard;
    private ImageView mPic;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mBtnTxt;
    private View mBtn;
    private View mCloseBtn;

    private View mNativeBtn;

    private Animation mAdCardAnimation;

    public DrawNativeExpress2Switcher(View parent, IDPAd ad) {
        super(parent, ad);
    }

    @Override
    public void switchView() {
        mRoot = parent.findViewById(R.id.ttdp_draw_item_video_ad_small_card2_layout);
        TextView source = mRoot.findViewById(R.id.ttdp_draw_item_video_ad_source);
        source.setText(String.format("@%s", ad.getTitle()));
        TextView descTv = mRoot.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        descTv.setText(appendAdLogo(mRoot.getContext(), ad.getDescription(), ad.getAdLogo()));

        mNativeBtn = mRoot.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        TextView myBtnTv = mRoot.findViewById(R.id.ttdp_enter_live_room_tv);
        myBtnTv.setText(ad.getButtonText());
        mRoot.setVisibility(View.VISIBLE);

        // The big card is looked up and filled only in style 1, so mPopCard and its child views
        // stay null otherwise.
        if (adCardExpress == EXPRESS_ID_1) {
            mPopCard = parent.findViewById(R.id.ttdp_draw_item_video_ad_big_card1_layout);
            mPic = mPopCard.findViewById(R.id.ttdp_draw_item_video_ad_icon);
            mTitle = mPopCard.findViewById(R.id.ttdp_draw_item_video_ad_title);
            mDesc = mPopCard.findViewById(R.id.ttdp_draw_item_video_ad_desc);
            mBtnTxt = mPopCard.findViewById(R.id.ttdp_enter_live_room_tv);
            mBtn = mPopCard.findViewById(R.id.ttdp_draw_item_video_ad_btn);
            mCloseBtn = mPopCard.findViewById(R.id.ttdp_draw_item_video_ad_close);

            // The icon is decoded at 30dp square and center-cropped.
            Picasso.with(mPic.getContext())
                    .load(ad.getIcon())
                    .centerCrop()
                    .resize(UIUtil.dp2px(30), UIUtil.dp2px(30))
                    .into(mPic);
            mTitle.setText(ad.getTitle());
            mDesc.setText(ad.getDescription());
            mBtnTxt.setText(ad.getButtonText());

            // Closing only hides the pop-up. It stays bound, and a later switchAdCard call can
            // show it again.
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopCard.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void switchAdCard(long currentPosition, long totalDuration) {
        // Returns early once the pop-up is showing. Each call made while it is hidden posts
        // another runnable, and each one fires 5000 ms after its own call.
        if (mPopCard.getVisibility() == View.VISIBLE) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopCard.startAnimation(getAdCardAnimation());
                mPopCard.setVisibility(View.VISIBLE);
            }
        }, 5000L);
    }

    @Override
    public void resetView() {
        // Passing null removes every pending callback, so a card reset before its five-second
        // delay never pops up later.
        handler.removeCallbacksAndMessages(null);
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
        if (mPopCard != null) {
            mPopCard.setVisibility(View.GONE);
        }
    }

    /**
     * Built once and reused: a 500 ms fade from fully transparent to opaque that starts slowly and
     * speeds up.
     */
    private Animation getAdCardAnimation() {
        if (mAdCardAnimation == null) {
            mAdCardAnimation = new AlphaAnimation(0f, 1f);
            mAdCardAnimation.setDuration(500);
            mAdCardAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return mAdCardAnimation;
    }

    @Override
    public List<View> getClickViewList() {
        // Both cards take clicks. mPopCard is null here when adCardExpress is not 1.
        List<View> viewList = new ArrayList<>();
        viewList.add(mRoot);
        viewList.add(mPopCard);
        return viewList;
    }

    @Override
    public List<View> getCreativeViewList() {
        // The small card's button is always a creative view. The big card's icon, title,
        // description and button are added only in style 1.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mNativeBtn);
        if (adCardExpress == EXPRESS_ID_1) {
            creativeViewList.add(mPic);
            creativeViewList.add(mTitle);
            creativeViewList.add(mDesc);
            creativeViewList.add(mBtn);
        }
        return creativeViewList;
    }
}
