/*
 * Small string helpers: a null-safe length, an MD5 digest written as lowercase hex, array joining
 * and reading a whole stream into a String.
 */
package com.bytedance.bytewebview.nativerender.component.video.util;

import com.bytedance.bytewebview.nativerender.WebXLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;

public class StringUtils2 {

    public static final String TAG = "CharacterUtils";

    public static int safeLength(String text) {
        return text == null ? 0 : text.length();
    }

    public static String md5(String text) {
        try {
            // Null or empty input, and any failure of the digest or the encoding, gives null
            // rather than a hash.
            if (text != null && text.length() != 0) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(text.getBytes("UTF-8"));
                return toHex(digest.digest());
            }
        } catch (Exception e) {
            WebXLogger.logError(TAG, e);
        }

        return null;
    }

    public static String toHex(byte... bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chars = new char[bytes.length * 2];

        int index = 0;
        for (int i = 0; i < bytes.length; ++i) {
            int value;
            // Adding 256 turns a negative signed byte into the range 0 to 255 so both nibbles can
            // index the table: byte -1 becomes 255 and gives "ff", and byte 10 gives "0a".
            if (bytes[i] < 0) {
                value = bytes[i] + 256;
            } else {
                value = bytes[i];
            }
            chars[index++] = hexDigits[value >>> 4];
            chars[index++] = hexDigits[value & 15];
        }

        return new String(chars);
    }

    public static String deepToString(Object[] objects) {
        return Arrays.deepToString(objects);
    }

    public static String join(Object[] objects, String separator) {
        StringBuilder builder = new StringBuilder();
        Object[] items = objects;
        int count = objects.length;
        // Every item, the last one included, is followed by the separator, so {a, b} with ","
        // gives "a,b,". A null item is written as "null".
        for (int i = 0; i < count; ++i) {
            Object item = items[i];
            builder.append(item).append(separator);
        }
        return builder.toString();
    }

    public static String readStream(InputStream stream, String charsetName) {
        StringBuilder builder = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charsetName));
            String line;
            // readLine strips each line terminator, so every line, the last one too, ends in \n in
            // the result. An IOException is logged and the text read before it is returned.
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
            stream.close();
        } catch (IOException e) {
            WebXLogger.logErrorWithThrowable(TAG, "toString", e);
        }
        return builder.toString();
    }

    public static String readStreamUtf8(InputStream stream) {
        return readStream(stream, "utf-8");
    }
}
