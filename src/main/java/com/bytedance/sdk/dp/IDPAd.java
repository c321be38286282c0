package com.bytedance.sdk.dp;

public interface IDPAd {

    interface Image {
        String getUrl();

        int getWidth();

        int getHeight();
    }

    interface CustomVideo {
        String getVideoUrl();

        void reportVideoAutoStart();

        void reportVideoStart();

        void reportVideoStartError(int errorCode, int extraCode);

        void reportVideoContinue(long playPosition);

        void reportVideoBreak(long playPosition);

        void reportVideoPause(long playPosition);

        void reportVideoError(long playPosition, int errorCode, int extraCode);

        void reportVideoFinish();
    }
}
