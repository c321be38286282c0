package com.bytedance.pangrowth.reward;

public enum PangrowthLoginType {
    DOUYIN
}
