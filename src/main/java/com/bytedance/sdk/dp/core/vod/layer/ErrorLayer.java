package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

/**
 * Over the video after a play error (with a retry) or at its end (with a replay).
 */
public class ErrorLayer extends AbsLayer {
    private final LinearLayout mErrorView;
    private final TextView mRetry;
    private final TextView mReplay;
    private View.OnClickListener mOnRetry;
    private View.OnClickListener mOnReplay;

    public ErrorLayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        mErrorView = new LinearLayout(context);
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        mErrorView.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.ttdp_video_play_error);
        message.setTextColor(Color.WHITE);
        mErrorView.addView(message);
        mRetry = new TextView(context);
        mRetry.setText(R.string.ttdp_news_detail_error);
        mRetry.setTextColor(Color.WHITE);
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (mOnRetry != null) {
                    mOnRetry.onClick(v);
                }
            }
        });
        mErrorView.addView(mRetry);
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mReplay = new TextView(context);
        mReplay.setText(R.string.ttdp_video_replay);
        mReplay.setTextColor(Color.WHITE);
        mReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (mOnReplay != null) {
                    mOnReplay.onClick(v);
                }
            }
        });
        addView(mReplay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public void setOnClickRetry(View.OnClickListener listener) {
        mOnRetry = listener;
    }

    public void setOnClickRePlay(View.OnClickListener listener) {
        mOnReplay = listener;
    }

    public void setRetryLayoutVisible(boolean visible) {
        mRetry.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setErrorViewShow(boolean show) {
        mReplay.setVisibility(View.GONE);
        mErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(int code, String message, Throwable throwable) {
        setRetryLayoutVisible(true);
        setErrorViewShow(true);
    }

    @Override
    public void onCompletion() {
        mErrorView.setVisibility(View.GONE);
        mReplay.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }
}
