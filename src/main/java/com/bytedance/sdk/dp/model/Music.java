/*
 * Holds the data for one music track: an album cover string, author name, title and a numeric id.
 * Each value is read and written through a plain getter and setter with no checks.
 */
package com.bytedance.sdk.dp.model;

public class Music {

    private String mAlbumCover;

    /**
     * 音乐作者名称
     */
    private String mAuthorName;

    /**
     * 音乐名称
     */
    private String mTitle;

    /**
     * This is a primitive long, so an id that was never set reads 0 rather than null.
     */
    private long mMusicId;

    public String getAlbumCover() {
        return mAlbumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.mAlbumCover = albumCover;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public void setAuthorName(String authorName) {
        this.mAuthorName = authorName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public long getMusicId() {
        return mMusicId;
    }

    public void setMusicId(long musicId) {
        this.mMusicId = musicId;
    }
}
