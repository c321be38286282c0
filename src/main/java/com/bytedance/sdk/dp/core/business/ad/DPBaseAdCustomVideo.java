/*
 * Gives every IDPAd.CustomVideo method a do-nothing default, so a subclass overrides only the
 * callbacks it needs; all report calls are ignored unless overridden.
 */
package com.bytedance.sdk.dp.core.business.ad;

import com.bytedance.sdk.dp.IDPAd;

/**
 * Ad CustomVideo 基类
 */
public abstract class DPBaseAdCustomVideo implements IDPAd.CustomVideo {

    @Override
    public String getVideoUrl() {
        // Null means no video URL is available until a subclass supplies one.
        return null;
    }

    @Override
    public void reportVideoAutoStart() {

    }

    @Override
    public void reportVideoStart() {

    }

    @Override
    public void reportVideoStartError(int errorCode, int extraCode) {

    }

    @Override
    public void reportVideoContinue(long playPosition) {

    }

    @Override
    public void reportVideoBreak(long playPosition) {

    }

    @Override
    public void reportVideoPause(long playPosition) {

    }

    @Override
    public void reportVideoError(long playPosition, int errorCode, int extraCode) {

    }

    @Override
    public void reportVideoFinish() {

    }

}
