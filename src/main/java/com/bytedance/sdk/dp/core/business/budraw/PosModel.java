/*
 * Ties a feed position to a cell type (video, ad or live) and an attached data object; the static
 * factories set position and type in one step, and the is-checks compare the stored type with the
 * Feed cell-type constants.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.model.Feed;

class PosModel {

    /**
     * -1 means no position; isValid accepts 0 and above, so a model given any negative position
     * reports invalid.
     */
    private int mPosition = -1;
    /**
     * Holds a Feed cell-type constant once a factory or type setter has run.
     */
    private int mType;
    /**
     * Untyped payload that callers must cast to match the stored type.
     */
    private Object mData;

    public static PosModel createVideo(int position) {
        PosModel posModel = new PosModel();
        posModel.setPosition(position);
        posModel.setVideoType();
        return posModel;
    }

    public static PosModel createAd(int position) {
        PosModel posModel = new PosModel();
        posModel.setPosition(position);
        posModel.setAdType();
        return posModel;
    }

    public static PosModel createLive(int position) {
        PosModel posModel = new PosModel();
        posModel.setPosition(position);
        posModel.setLiveType();
        return posModel;
    }


    public boolean isVideo() {
        return mType == Feed.CELL_TYPE_VIDEO;
    }

    public boolean isAd() {
        return mType == Feed.CELL_TYPE_AD;
    }

    public boolean isLive() {
        return mType == Feed.CELL_TYPE_LIVE;
    }

    public boolean isValid() {
        return mPosition > -1;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public int getType() {
        return mType;
    }

    public void setLiveType() {
        mType = Feed.CELL_TYPE_LIVE;
    }

    public void setAdType() {
        mType = Feed.CELL_TYPE_AD;
    }

    public void setVideoType() {
        mType = Feed.CELL_TYPE_VIDEO;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object mData) {
        this.mData = mData;
    }
}
