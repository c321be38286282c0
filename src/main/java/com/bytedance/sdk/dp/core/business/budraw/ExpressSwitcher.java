/*
 * Abstract base for switchers that lay out a draw-ad card inside a parent view for one ad, with
 * subclasses switching, resetting and sizing the card; the base keeps the card express value and
 * the logo flag.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.view.AlignCenterImageSpan;

import java.util.List;

abstract class ExpressSwitcher {

    protected View parent;
    protected IDPAd ad;
    protected int adCardExpress = 1;
    protected boolean mAdLogoVisible;

    public ExpressSwitcher(View parent, IDPAd ad) {
        this.parent = parent;
        this.ad = ad;
    }


    void setAdCardExpress(int express) {
        this.adCardExpress = express;
    }

    public abstract void switchView();

    public abstract void resetView();

    public abstract void switchAdCard(long imgWidth, long imgHeight);

    public abstract List<View> getClickViewList();

    public abstract List<View> getCreativeViewList();

    void setAdLogoVisible(boolean visible) {
        this.mAdLogoVisible = visible;
    }

    /**
     * Returns the title unchanged when the logo is hidden; otherwise it appends two spaces and
     * spans the image over the second only, leaving the first as a gap, e.g. "Ad" becomes "Ad  "
     * with the image on index 3 to 4.
     */
    protected CharSequence appendAdLogo(Context context, String title, Bitmap bmp) {
        if (!mAdLogoVisible) {
            return title;
        }

        SpannableString ss = new SpannableString(title + "  ");
        ss.setSpan(new AlignCenterImageSpan(context, bmp), title.length() + 1,
                title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
