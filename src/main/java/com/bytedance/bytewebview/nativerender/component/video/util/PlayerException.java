/*
 * Checked exception that carries only a message, for player errors.
 */
package com.bytedance.bytewebview.nativerender.component.video.util;

public class PlayerException extends Exception{

    public PlayerException (String message) {
        super(message);
    }
}
