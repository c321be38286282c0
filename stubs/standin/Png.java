/*
 * Part of the stand-in server (see StandInServer): a blank 1×1 PNG, the placeholder for every cover image.
 */
package standin;

import java.util.Base64;

final class Png {
    private static final byte[] BLANK = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private Png() {
    }

    static byte[] blank() {
        return BLANK.clone();
    }
}
