/*
 * Base pager-adapter holder for draw items whose lifecycle, comment, follow, dislike and live
 * hooks are empty defaults, so any holder can receive these calls and subclasses override only
 * what they need.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter;

abstract class HolderBase<DT> extends RecyclePagerAdapter.Holder<DT> {

    /**
     * Gives null instead of throwing when the holder has no item view yet.
     */
    protected View findById(int id) {
        return getItemView() == null ? null : getItemView().findViewById(id);
    }

    public void onHolderResume() {
    }

    public void onHolderPause() {
    }

    public void onHolderStop() {
    }

    /**
     * False unless a subclass overrides it.
     */
    public boolean isQuiz() {
        return false;
    }

    public void clickLiveEntrance() {
    }

    public void updateComment(long itemId, int commentCount) {
    }

    public void onHolderShow() {
    }

    public void showFollowEnd(boolean needUpdate) {
    }

    @Deprecated
    public void clickSearch() {
    }

    public void onAdStop(boolean destroy){}

    public void showDislikeDialog(Activity activity, IDPAd.DislikeInteractionCallback callback) {
    }
}
