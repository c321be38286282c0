package com.bytedance.sdk.dp;

/**
 * The content level a component asks the feed for ({@code article_level}; 0 sends none).
 */
public enum DPArticleLevel {
    LEVEL_DEFAULT(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3);

    private final int mLevel;

    DPArticleLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }
}
