/*
 * A plain data holder with public fields, read and written directly and not checked.
 */
package com.bytedance.sdk.dp.model;

public class AuthorBlockData {
    public boolean mBlock;
    public boolean mCreate;
    public String mDesc;
    public String mUserId;
}
