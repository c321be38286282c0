/*
 * Footer item that tracks a pull-to-load gesture on the video card list. bindViewHolder keeps the
 * footer's text and progress views in fields and registers a bus listener, and an attach listener
 * keeps that registration in step with the view being on screen. Each BEVideoCardScroll event
 * moves the progress view and switches the label between load and refresh text. The label pulses
 * once each time progress rises past the threshold.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.base.IMultiItemView;
import com.bytedance.sdk.dp.core.business.view.videocard.DPRVideoCardRefreshView;
import com.bytedance.sdk.dp.model.RVFooter;
import com.bytedance.sdk.dp.model.ev.BEVideoCardScroll;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

/**
 * 视频卡片底部
 */
class VideoCardFooterView extends IMultiItemView {

    /**
     * Progress at or above this value shows the refresh text and triggers the pulse.
     */
    public static final float REFRESH_DEFAULT = 0.5f;

    private DPRVideoCardRefreshView mLoadMoreView;
    private TextView mTextView;
    /**
     * Set once the pulse has played for the current crossing, so further scrolling above the
     * threshold doesn't restart it.
     */
    private boolean mIsRefresh;
    private int mCardType;

    @Override
    public Object getItemViewLayoutId() {
        return R.layout.ttdp_video_card_item_footer;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof RVFooter;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, Object item, int position) {
        if (holder == null) {
            return;
        }
        mTextView = holder.getView(R.id.ttdp_video_card_footer_text);
        mLoadMoreView = holder.getView(R.id.ttdp_video_card_footer_load_view);
        mTextView.setText(R.string.ttdp_video_card_load_text);
        mIsRefresh = false;
        // Only the largest article-list font style on type 14 cards enlarges the label, to 1.3
        // times the standard dimension.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL && mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_14) {
            float size = holder.itemView.getContext()
                    .getResources()
                    .getDimension(R.dimen.ttdp_video_card_load_text_size) * 1.3f;
            holder.setTextSize(R.id.ttdp_video_card_footer_text, size);
        }
        // Removing before adding keeps a single registration when the same footer is bound again.
        DPBus.getInstance().removeListener(mBusListener);
        DPBus.getInstance().addListener(mBusListener);
        holder.itemView.removeOnAttachStateChangeListener(mAttachListener);
        holder.itemView.addOnAttachStateChangeListener(mAttachListener);
    }

    /**
     * Unregisters while the footer is off screen, so scroll events stop updating a detached view,
     * and re-registers when it returns.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            DPBus.getInstance().removeListener(mBusListener);
            DPBus.getInstance().addListener(mBusListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            DPBus.getInstance().removeListener(mBusListener);
        }
    };

    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEVideoCardScroll) {
                BEVideoCardScroll scroll = (BEVideoCardScroll) event;
                float progress = scroll.getProgress();
                // Trace: 0.3 sets the load text and clears the flag. 0.6 sets the refresh text,
                // pulses and sets the flag. 0.8 keeps the refresh text with no new pulse. 1.4 is
                // clamped to 1 first.
                if (progress > 1) {
                    progress = 1;
                }
                mLoadMoreView.setProgress(progress);
                if (progress >= REFRESH_DEFAULT) {
                    mTextView.setText(R.string.ttdp_video_card_refresh_text);
                    if (mIsRefresh) {
                        return;
                    }
                    startAnim();
                    mIsRefresh = true;
                } else {
                    mTextView.setText(R.string.ttdp_video_card_load_text);
                    mIsRefresh = false;
                }
            }
        }
    };

    public void setCardType(int cardType) {
        this.mCardType = cardType;
    }

    private void startAnim() {
        // Scales the label to 110% around its centre over 200 ms, and with no fill-after set it
        // returns to normal size when done.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, mTextView.getWidth() / 2f, mTextView.getHeight() / 2f);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        mTextView.startAnimation(scaleAnimation);
    }
}
