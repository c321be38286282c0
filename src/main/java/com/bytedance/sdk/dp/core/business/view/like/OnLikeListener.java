package com.bytedance.sdk.dp.core.business.view.like;

public interface OnLikeListener {
    /**
     * @return true: the click is taken here and the button does not change
     */
    boolean onIntercept(DPLikeButton likeButton);

    void liked(DPLikeButton likeButton);

    void unLiked(DPLikeButton likeButton);
}
