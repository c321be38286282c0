package com.ss.android.token;

/**
 * 一个 token：返回头或请求头的名字与值
 */
public class TokenEntry {
    public final String name;
    public final String value;

    public TokenEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
