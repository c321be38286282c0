package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.model.UserInfo;

public class DPAuthorHoverView extends FrameLayout {
    private View mTitleLayout;
    private TextView mTvTitle;
    private TextView mTvFollow;
    private View mWorksLayout;
    private TextView mTvWorks;
    private ClickHoverListener mListener;

    public DPAuthorHoverView(Context context) {
        super(context);
        init(context);
    }

    public DPAuthorHoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ttdp_author_hover_view, this, true);
        mTitleLayout = findViewById(R.id.ttdp_author_hover_title_layout);
        mTvTitle = findViewById(R.id.ttdp_author_hover_title);
        mTvFollow = findViewById(R.id.ttdp_author_hover_follow);
        mWorksLayout = findViewById(R.id.ttdp_author_hover_works_layout);
        mTvWorks = findViewById(R.id.ttdp_author_hover_works);
        findViewById(R.id.ttdp_author_hover_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickBack(v);
                }
            }
        });
        findViewById(R.id.ttdp_author_hover_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickMenu(v);
                }
            }
        });
        mTvFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickFollow(v);
                }
            }
        });
    }

    public void setListener(ClickHoverListener listener) {
        mListener = listener;
    }

    public int getTitleHeight() {
        return mTitleLayout.getHeight();
    }

    public void showTitle(boolean show) {
        mTitleLayout.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showWorks(boolean show) {
        mWorksLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void updateUI(UserInfo userInfo, boolean hideFollow) {
        if (userInfo == null) {
            return;
        }
        mTvTitle.setText(userInfo.getName());
        boolean follow = DPToolUtil.isFollow(userInfo);
        mTvFollow.setText(follow ? "已关注" : "+关注");
        mTvFollow.setBackgroundResource(
                follow ? R.drawable.ttdp_shape_author2_follow_yes : R.drawable.ttdp_shape_author2_follow);
        mTvFollow.setVisibility(hideFollow ? GONE : VISIBLE);
    }

    public void updateVideoCount(int count) {
        mTvWorks.setText(getResources().getString(R.string.ttdp_author_works_count, String.valueOf(count)));
    }

    public interface ClickHoverListener {
        void onClickBack(View v);

        void onClickFollow(View v);

        void onClickMenu(View v);
    }
}
