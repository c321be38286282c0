package com.bytedance.sdk.dp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

public class Encrypt {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The secure key of the partner, read from the SDK setting file at init.
     */
    public static volatile String sSecureKey;

    public static String nonce() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return hex(bytes);
    }

    public static String salt() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return hex(bytes);
    }

    /**
     * SHA-1 of the given parts, sorted and joined.
     */
    public static String sign(String... parts) {
        String[] sorted = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            sorted[i] = parts[i] == null ? "" : parts[i];
        }
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String part : sorted) {
            sb.append(part);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return hex(digest.digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String md5ToString(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8)));
        } catch (Throwable e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
