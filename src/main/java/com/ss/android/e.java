package com.ss.android;

/**
 * 账号（passport）网络请求的一个头：名字 a()，值 b()
 */
public class e {
    private final String name;
    private final String value;

    public e(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
