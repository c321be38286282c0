/*
 * Plain mutable VideoCommand holding a code and a payload; both fields are public, so they can
 * change after construction, and the getters return whatever is current.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.event;

import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoCommand;

public class CommandData implements VideoCommand {
    public int code;
    public Object data;

    public CommandData(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public Object getData() {
        return data;
    }
}
