package com.bytedance.pangrowth.reward;

public enum DpSDKClickType {
    DRAW_VIDEO,
    NEWS,
    GRID_VIDEO,
    DRAMA
}
