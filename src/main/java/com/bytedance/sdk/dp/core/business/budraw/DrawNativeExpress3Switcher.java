/*
 * Shows the coupon ad style. switchView reads the live coupon attached to the ad, fills in the
 * amount, a threshold label and the validity range, and makes the coupon layout visible.
 * switchAdCard does nothing and resetView hides the layout again. The ad must be an
 * OpenDrawFeedAd, since switchView casts to it.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.ad.open.OpenDrawFeedAd;
import com.bytedance.sdk.dp.utils.LG;
import com.alralin.nounsdk.noun_lite.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DrawNativeExpress3Switcher extends ExpressSwitcher {

    private View mRoot;
    private View mSymbolCNY;
    private TextView mCouponAmount;
    private TextView mCouponType;
    private TextView mCouponExpired;

    public DrawNativeExpress3Switcher(View parent, IDPAd ad) {
        super(parent, ad);
    }

    @Override
    public void switchView() {
        mRoot = parent.findViewById(R.id.ttdp_draw_item_video_ad_coupon_layout);
        mSymbolCNY = mRoot.findViewById(R.id.ttdp_draw_ad_coupon_rmb);
        mCouponAmount = mRoot.findViewById(R.id.ttdp_draw_ad_coupon_amount);
        mCouponType = mRoot.findViewById(R.id.ttdp_draw_ad_coupon_type);
        mCouponExpired = mRoot.findViewById(R.id.ttdp_draw_ad_coupon_expired);

        OpenDrawFeedAd.LiveAdCoupon liveAdCoupon = ((OpenDrawFeedAd) ad).getLiveAdCoupon();
        // Without a coupon the method returns before the layout is made visible, so nothing of
        // this style is shown.
        if (liveAdCoupon == null) {
            return;
        }

        // Types 22 and 26 each pick one of two labels, and the second label includes the
        // threshold. Any other type leaves the label text unchanged.
        if (liveAdCoupon.type == 22) {
            mCouponType.setText("无门槛");
        } else if (liveAdCoupon.type == 26) {
            mCouponType.setText(String.format("满%s可用", liveAdCoupon.threshold));
        }

        mCouponAmount.setText(String.valueOf(liveAdCoupon.amount));
        // Dates arrive as yyyy-MM-dd and are shown as yyyy.MM.dd. Both formats are created on each
        // call with the China locale.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        DateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        Date startDate = null;
        Date endDate = null;
        // The start date is parsed first, so if that fails the end date is never tried. Any
        // failure is logged, and the validity text keeps its previous content.
        try {
            startDate = sdf.parse(liveAdCoupon.startTime);
            endDate = sdf.parse(liveAdCoupon.expireTime);
        } catch (ParseException e) {
            LG.e("Parse coupon validity period failed: " + e);
        }
        if (startDate != null && endDate != null) {
            String startDateText = sdf2.format(startDate);
            String endDateText = sdf2.format(endDate);
            mCouponExpired.setText(String.format("有效期 %s至%s", startDateText, endDateText));
        }
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchAdCard(long currentPosition, long totalDuration) {
    }

    @Override
    public void resetView() {
        // Hides the layout only after switchView has set mRoot.
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public List<View> getClickViewList() {
        List<View> viewList = new ArrayList<>();
        // The whole parent view takes clicks, not only the coupon layout.
        viewList.add(parent);
        return viewList;
    }

    @Override
    public List<View> getCreativeViewList() {
        List<View> viewList = new ArrayList<>();
        // Only the coupon layout is registered as a creative view.
        viewList.add(mRoot);
        return viewList;
    }
}
