/*
 * Mutable holder for one playable video source: a primary and a backup URL, a file hash, size,
 * expiry, definition, type, bitrate and pixel size. It has only a no-arg constructor and plain
 * getters and setters, with no validation, so unset strings stay null and unset numbers stay 0.
 */
package com.bytedance.sdk.dp.model;

public class VideoUrl {

    private String mUrl;
    /**
     * Kept apart from mUrl; nothing in this class falls back to it, so callers choose between the
     * two.
     */
    private String mBackupUrl;
    private String mFileHash;
    private long mSize;
    /**
     * Stored exactly as given; this class applies no unit and makes no comparison against the
     * clock.
     */
    private long mExpire;
    private String mDefinition;
    private String mVideoType;

    /**
     * These stream properties stay 0 when their setters are never called, so 0 can mean the value
     * is unknown.
     */
    private int mBitrate;
    private int mWidth;
    private int mHeight;

    public VideoUrl() {
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getBackupUrl() {
        return mBackupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.mBackupUrl = backupUrl;
    }

    public String getFileHash() {
        return mFileHash;
    }

    public void setFileHash(String fileHash) {
        this.mFileHash = fileHash;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getExpire() {
        return mExpire;
    }

    public void setExpire(long expire) {
        this.mExpire = expire;
    }

    public String getDefinition() {
        return mDefinition;
    }

    public void setDefinition(String definition) {
        this.mDefinition = definition;
    }

    public String getVideoType() {
        return mVideoType;
    }

    public void setVideoType(String videoType) {
        this.mVideoType = videoType;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }
}
