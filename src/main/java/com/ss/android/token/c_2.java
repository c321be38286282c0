package com.ss.android.token;

/**
 * TokenEntry 的另一个名字
 */
public class c_2 extends TokenEntry {
    public c_2(String name, String value) {
        super(name, value);
    }
}
