/*
 * A compound icon-and-label view. init inflates a fixed layout into this frame and keeps the text,
 * image and divider views, which the setters then change directly.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

class NewsLikeView extends FrameLayout {

    private TextView mTextView;
    private ImageView mImageView;
    private View mDivider;

    public NewsLikeView(Context context) {
        super(context);
        init();
    }

    public NewsLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with the context from InnerManager rather than the constructor's context. Every
     * constructor calls this before any setter can run.
     */
    private void init() {
        inflate(InnerManager.getContext(), R.layout.ttdp_news_detail_like_layout, this);
        mTextView = findViewById(R.id.ttdp_news_detail_like_text);
        mImageView = findViewById(R.id.ttdp_news_detail_like_img);
        mDivider = findViewById(R.id.ttdp_divider);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden text also gives up its space.
     */
    public void showText(boolean show) {
        mTextView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setImage(int resId) {
        mImageView.setImageResource(resId);
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Replaces the image's layout params with new LinearLayout params, so margins, gravity or
     * weight set in the layout file are dropped. The image is expected to sit inside a
     * LinearLayout.
     */
    public void setImageSize(int width, int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = height;
        mImageView.setLayoutParams(lp);
    }
}
