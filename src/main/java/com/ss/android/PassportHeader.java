package com.ss.android;

/**
 * 账号（passport）网络请求的一个头：名字 getName()，值 getValue()
 */
public class PassportHeader {
    private final String name;
    private final String value;

    public PassportHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
