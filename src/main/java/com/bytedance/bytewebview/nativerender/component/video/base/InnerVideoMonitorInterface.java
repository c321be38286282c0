/*
 * Callbacks for playback completion, playback errors and abnormal video status codes.
 */
package com.bytedance.bytewebview.nativerender.component.video.base;

public interface InnerVideoMonitorInterface {

    //播放结束
    void onCompletion();

    //播放错误
    void onError(Error errorType);

    //视频状态异常
    void onVideoStatusException(int status);

}
