package com.ss.union.game.sdk.ad.diy.render;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.e.BannerAdParams;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdEmptyView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.glide.Glide;

public class BannerRenderer extends DiyAdRenderer {

    public BannerRenderer(BannerAdParams bannerContext, DiyAdInfo bean) {
        super(bannerContext, bean);
    }

    @Override
    protected void bindData(BannerAdParams bannerContext, DiyAdInfo adBean) {
        logMessage("start render");
        if (adBean == null) {
            logMessage("render fail , bean is null");
            return;
        }

        View bannerView = this.createView();
        if (bannerView == null) {
            logMessage("render fail , create banner view fail");
            return;
        }
        // 标题
        TextView bannerTitle = this.findViewByName("lg_diy_ad_banner_title");
        if (bannerTitle != null) {
            bannerTitle.setText(adBean.getTitle());
        } else {
            logMessage("set title fail, titleView is null");
        }
        // 图标
        DIYAdNiceImageView bannerIcon = this.findViewByName("lg_diy_ad_banner_icon");
        if (bannerIcon != null) {
            int borderColor = Color.parseColor("#1a2b2318");
            bannerIcon.setBorderColor(borderColor);
            bannerIcon.setBorderWidth(UIUtils.dip2Px(0.1f));

            bannerIcon.setCornerRadius(UIUtils.dip2Px(14f), true);
            bannerIcon.setCircle(false);
            if (!TextUtils.isEmpty(adBean.getIconUrl())) {
                Glide.with(bannerIcon.getContext()).load(adBean.getIconUrl())
                        .dontAnimate()
                        .into(bannerIcon);
            } else {
                int resId2 = ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_wangzhazha");
                bannerIcon.setImageResource(resId2);
            }
        } else {
            logMessage("set icon fail, iconView is null or image url is empty");
        }

        // 来源或热度
        View bannerSourceContainer = this.findViewByName("lg_diy_ad_banner_source_container");
        View bannerHotContainer = this.findViewByName("lg_diy_ad_banner_hot_container");
        int halNumber = adBean.getStarCount();
        if (halNumber > 0) {
            if (bannerSourceContainer != null) {
                bannerSourceContainer.setVisibility(View.VISIBLE);
            } else {
                logMessage("show source container fail, sourceContainer is null");
            }
            if (bannerHotContainer != null) {
                bannerHotContainer.setVisibility(View.GONE);
            } else {
                logMessage("hide hot container fail, hotContainer is null");
            }
            TextView bannerSource = this.findViewByName("lg_diy_ad_banner_source");
            if (bannerSource != null) {
                bannerSource.setText(adBean.getSource());
            } else {
                logMessage("set source fail, sourceView is null");
            }
            DIYAdStarView bannerSourceStar = this.findViewByName("lg_diy_ad_banner_source_star");
            if (bannerSourceStar != null) {
                bannerSourceStar.setIconLayout(UIUtils.dip2Px(20f), 0);
                bannerSourceStar.setSelectHalfStarCount(halNumber);
                bannerSourceStar.invalidate();
            } else {
                logMessage("set start fail, starView is null");
            }
        } else {
            if (bannerSourceContainer != null) {
                bannerSourceContainer.setVisibility(View.GONE);
            } else {
                logMessage("hide sourceContainer fail, sourceContainer view is null");
            }
            if (bannerHotContainer != null) {
                bannerHotContainer.setVisibility(View.VISIBLE);
            } else {
                logMessage("show hotContainer fail, hotContainerView is null");
            }
        }
        // 下载按钮
        final DIYDownloadButton downloadButton = this.findViewByName("lg_diy_ad_banner_download");
        if (downloadButton != null) {
            int backgroundColor = Color.parseColor("#082b2318");
            int cornerRadius = UIUtils.dip2Px(50f);
            int progressColor = Color.parseColor("#1579FF");
            downloadButton.setBackgroundColor(backgroundColor);
            downloadButton.setConnerRadius(cornerRadius);
            downloadButton.setProgressColor(progressColor);
            downloadButton.bindAdModel(bannerContext.activity, adBean);
        } else {
            logMessage("set download fail, downloadVew is null");
        }
        // 关闭按钮
        ImageView bannerCloseBtn = this.findViewByName("lg_diy_ad_banner_close");
        if (bannerCloseBtn != null) {
            bannerCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView2();
                }
            });
        } else {
            logMessage("set close fail, closeView is null");
        }
        // 空白 view 回调
        DIYAdEmptyView bannerEmptyView = this.findViewByName("lg_diy_ad_banner_empty");
        if (bannerEmptyView != null) {
            bannerEmptyView.setCallback(new DIYAdEmptyView.EmptyViewCallback() {
                @Override
                public void onShown() {

                }

                @Override
                public void onCloseable(boolean closeAble) {

                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onClicked(View view) {
                    notifyClicked(view);
                }
            });
        } else {
            logMessage("set empty fail, emptyView is null");
        }
        // 整体点击
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClicked(v);
                if (downloadButton != null) {
                    downloadButton.startDownload();
                }
            }
        });
        logMessage("render success");
        notifyTouch(bannerView, 328f, 68f);
    }

    private void logMessage(String message) {
        DiyAdLog.log(message);
    }

    @Override
    protected String getLayoutName() {
        return "lg_diy_ad_layout_banner";
    }

}
