/*
 * Holds a ringtone's icon and title, each paired with a link String used for clicks on it. All
 * four are plain Strings that stay null until set and are stored without being checked or parsed.
 */
package com.bytedance.sdk.dp.model;

public class Ringtone {

    /**
     * 铃声icon
     */
    private String mIcon;

    /**
     * 铃声icon点击事件
     */
    private String mIconLink;

    /**
     * 铃声标题
     */
    private String mTitle;

    /**
     * 铃声标题点击事件
     */
    private String mTitleLink;

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getIconLink() {
        return mIconLink;
    }

    public void setIconLink(String iconLink) {
        this.mIconLink = iconLink;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitleLink() {
        return mTitleLink;
    }

    public void setTitleLink(String titleLink) {
        this.mTitleLink = titleLink;
    }
}
