package com.ss.android;

/**
 * 一个账号参数：作为请求头的名字与值
 */
public class AccountParam {
    private final String key;
    private final String value;

    public AccountParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
