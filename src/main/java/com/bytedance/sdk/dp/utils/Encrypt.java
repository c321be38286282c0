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

    /**
     * A random salt of {@code length} hex chars.
     */
    public static String salt(int length) {
        byte[] bytes = new byte[(length + 1) / 2];
        RANDOM.nextBytes(bytes);
        return hex(bytes).substring(0, length);
    }

    /**
     * AES of {@code data} with a key made of (key, salt), Base64 text.
     */
    public static String encode(String key, String data, String salt) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, aesKey(key, salt), aesIv(key, salt));
        return android.util.Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)),
                android.util.Base64.NO_WRAP);
    }

    public static String decode(String key, String data, String salt) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, aesKey(key, salt), aesIv(key, salt));
        return new String(cipher.doFinal(android.util.Base64.decode(data, android.util.Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
    }

    /**
     * AES of {@code data} with the partner's secure key and {@code salt}; null when it fails.
     */
    public static String encode(String data, String salt) {
        try {
            return encode(String.valueOf(sSecureKey), data, salt);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String decode(String data, String salt) {
        try {
            return decode(String.valueOf(sSecureKey), data, salt);
        } catch (Throwable e) {
            return null;
        }
    }

    private static javax.crypto.spec.SecretKeySpec aesKey(String key, String salt) {
        return new javax.crypto.spec.SecretKeySpec(md5ToString(key + salt).substring(0, 16)
                .getBytes(StandardCharsets.UTF_8), "AES");
    }

    private static javax.crypto.spec.IvParameterSpec aesIv(String key, String salt) {
        return new javax.crypto.spec.IvParameterSpec(md5ToString(salt + key).substring(16)
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The 16-char check string of an item id that ends (reversed) the host's copy of a native item.
     */
    public static String buildAesKey(String id) {
        return md5ToString(id).substring(0, 16);
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    public static String md5ToString(byte[] digest) {
        return digest == null ? "" : hex(digest);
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
