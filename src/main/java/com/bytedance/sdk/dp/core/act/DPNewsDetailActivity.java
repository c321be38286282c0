package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.bunewsdetail.DPNewsDetailTextFrag;
import com.bytedance.sdk.dp.core.business.bunewsdetail.DPNewsDetailVideoFrag;
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsDetailParams;
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.business.share.DPDrawShareDialog;
import com.bytedance.sdk.dp.core.business.share.DPNewsShareDialog;
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggManager;

/**
 * A news item's detail: the article page, or the video page when the item has a video.
 */
public class DPNewsDetailActivity extends BaseActivity {
    private NewsDetailParams mParams;
    private FragProxy mFrag;

    public static void go(NewsDetailParams params) {
        if (params != null && params.isOk()) {
            PendingParams.start(DPNewsDetailActivity.class, params);
        }
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_news_detail_container);
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParams = PendingParams.take(this);
        super.onCreate(savedInstanceState);
        if (mParams == null || mParams.mFeed == null) {
            finish();
            return;
        }
        MultiDiggManager.init();
        boolean needLuckycat = LuckInfo.sNewsListener != null
                && (mParams.mWidgetParams == null || !mParams.mWidgetParams.mDisableLuckView);
        IDPNewsFrag callback = new IDPNewsFrag() {
            @Override
            public void onSwitchSwipeBackFinish(boolean enable) {
            }

            @Override
            public void onClickMore() {
                showMore();
            }
        };
        if (mParams.mFeed.isHasVideo()) {
            mFrag = new DPNewsDetailVideoFrag(mParams, needLuckycat, callback);
        } else {
            mFrag = new DPNewsDetailTextFrag(mParams, needLuckycat, callback);
        }
        replaceFragment(R.id.ttdp_news_detail_container, mFrag.getFragment());
    }

    private void showMore() {
        DPDrawShareDialog dialog = DPNewsShareDialog.build(this);
        dialog.setListener(new DPDrawShareDialog.OnShareDialogListener() {
            @Override
            public void onClick(String type) {
                if ("privacy_setting".equals(type)) {
                    DPPrivacySettingActivity.go(mParams.mCategory, mParams.getThirdScene());
                }
            }
        });
        dialog.setShowShare(false).setShowCopy(false).setShowDislike(false).setShowReport(false).setShowMine(false);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (mFrag == null || mFrag.canBackPress()) {
            super.onBackPressed();
        }
    }

    public interface IDPNewsFrag {
        void onSwitchSwipeBackFinish(boolean enable);

        void onClickMore();
    }
}
