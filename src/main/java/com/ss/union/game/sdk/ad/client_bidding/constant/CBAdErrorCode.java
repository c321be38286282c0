package com.ss.union.game.sdk.ad.client_bidding.constant;

/**
 * 业务层游戏大类错误码，msg 为错误信息前缀
 */
public enum CBAdErrorCode {
    LOAD_ERROR(80001, "load error: "),
    RENDER_FAIL(80002, "render fail: "),
    VIDEO_ERROR(80003, "video error: ");

    public final int code;
    public final String msg;

    CBAdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
