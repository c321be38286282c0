/*
 * Declares the pluggable settings and callbacks that MultiDiggConfigHelper forwards to: the enable
 * and haptic switches, storage, file download and unzip, default resource ids, sound control and
 * the float interval.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

import android.content.SharedPreferences;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IMultiDiggConfig {
    /**
     * 漂浮间隔时间
     */
    long DEFAULT_CHANGE_INTERVAL = 500L;

    /**
     * 开启多重点赞
     */
    boolean isMultiDiggEnable();

    SharedPreferences getSharedPreference();

    /**
     * 触感
     *
     * @return true为开启，false为关闭
     */
    boolean isMultiDiggHaptic();

    /**
     * Returns whether the download succeeded; both implementations in these files return false.
     */
    boolean downloadFile(String url, String targetFolder, String fileName);

    void unzipFileToDir(File zipFile, File targetFolder);

    /**
     * 初始化默认资源
     */
    void initDefaultResources(List<Integer> splashIconList, Map<Integer, Integer> textIconMap, Map<Integer, Integer> numberIconMap);

    /**
     * 播放声音
     */
    void playSound(int position);

    boolean isSoundConstantOn();

    void stopSoundConstant();

    /**
     * Both implementations in these files return DEFAULT_CHANGE_INTERVAL.
     */
    long getChangeInterval();
}
