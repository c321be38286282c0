package com.bytedance.sdk.dp.core.business.guide;

/**
 * Where a step of a guide points: the anchor view's place on screen and its size.
 */
public class DPGuideConfig {

    public static class Anchor {
        public int[] mCoordinate = new int[2];
        public int[] mViewSize = new int[2];

        public static Anchor get() {
            return new Anchor();
        }

        public Anchor anchorCoordinate(int[] coordinate) {
            mCoordinate = coordinate;
            return this;
        }

        public Anchor anchorViewSize(int[] size) {
            mViewSize = size;
            return this;
        }
    }
}
