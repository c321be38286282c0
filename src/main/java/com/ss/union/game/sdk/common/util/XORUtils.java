package com.ss.union.game.sdk.common.util;

import java.nio.charset.Charset;

/**
 * The app id config (res string lg_app_id) is kept as hex text of its UTF-8 bytes XOR-ed with a fixed key.
 */
public class XORUtils {

    private static final byte[] KEY = "lightgame".getBytes(Charset.forName("UTF-8"));

    public static String decrypt(String hex) {
        if (hex == null) {
            return null;
        }
        String text = hex.trim();
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int b = Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
            data[i] = (byte) (b ^ KEY[i % KEY.length]);
        }
        return new String(data, Charset.forName("UTF-8"));
    }
}
