package com.bytedance.sdk.dp.core.business.budraw;

class PosModel {

    private int mPosition = -1;
    private int mType;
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
        return mType == 49;
    }

    public boolean isAd() {
        return mType == 1871;
    }

    public boolean isLive() {
        return mType == 1870;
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
        mType = 1870;
    }

    public void setAdType() {
        mType = 1871;
    }

    public void setVideoType() {
        mType = 49;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object mData) {
        this.mData = mData;
    }
}
