package com.bytedance.sdk.dp;

/**
 * A short drama: its id, title, cover, how many episodes it has and (for history) which one was watched last.
 */
public class DPDrama {
    public long id;
    public String title;
    public String coverImage;
    /**
     * 0: complete, otherwise still updating
     */
    public int status;
    public int total;
    public int index;
    public String desc;
    /**
     * the drama's category
     */
    public String type;
}
