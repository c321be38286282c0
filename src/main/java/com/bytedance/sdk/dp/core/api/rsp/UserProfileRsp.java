/*
 * Object-typed BaseRsp that holds avator, bg_pic, name and three total counts as plain fields.
 * Nothing in the class fills them, so the strings stay null and the counts stay 0 until their
 * setters run.
 */
package com.bytedance.sdk.dp.core.api.rsp;

import com.bytedance.sdk.dp.net.api.BaseRsp;

public class UserProfileRsp extends BaseRsp<Object> {

    /**
     * Field names keep their snake_case and spelling, and the accessors mirror them, as in
     * getBg_pic.
     */
    private String avator;
    private String bg_pic;
    private String name;
    /**
     * The totals are ints, so each holds at most 2147483647; the class does no range checks.
     */
    private int total_digg_count;
    private int total_following_count;
    private int total_drama_count;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getBg_pic() {
        return bg_pic;
    }

    public void setBg_pic(String bg_pic) {
        this.bg_pic = bg_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal_digg_count() {
        return total_digg_count;
    }

    public void setTotal_digg_count(int total_digg_count) {
        this.total_digg_count = total_digg_count;
    }

    public int getTotal_following_count() {
        return total_following_count;
    }

    public void setTotal_following_count(int total_following_count) {
        this.total_following_count = total_following_count;
    }

    public int getTotal_drama_count() {
        return total_drama_count;
    }

    public void setTotal_drama_count(int total_drama_count) {
        this.total_drama_count = total_drama_count;
    }
}
