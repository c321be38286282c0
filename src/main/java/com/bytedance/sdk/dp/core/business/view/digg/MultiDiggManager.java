/*
 * Switches the multi-like effect on for this SDK. It installs an IMultiDiggConfig with the effect
 * and haptics on and no download, unzip or sound. That config uses the default change interval and
 * supplies five built-in emoji resource ids as splash images. It then initializes the helper with
 * the SDK context. After the first run completes, repeat calls return at once.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

import android.content.SharedPreferences;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiDiggManager {

    /**
     * Set only after setup finishes, so a call that throws partway through leaves it false and can
     * be retried.
     */
    private static AtomicBoolean sHasInit = new AtomicBoolean(false);

    public static void init() {
        if (sHasInit.get()) {
            return;
        }

        MultiDiggConfigHelper.getInstance().setMultiDiggConfig(new IMultiDiggConfig() {

            @Override
            public boolean isMultiDiggEnable() {
                return true;
            }

            @Override
            public SharedPreferences getSharedPreference() {
                return null;
            }

            @Override
            public boolean isMultiDiggHaptic() {
                return true;
            }

            @Override
            public boolean downloadFile(String url, String targetFolder, String fileName) {
                return false;
            }

            @Override
            public void unzipFileToDir(File file, File targetFile) {

            }

            // Only the splash list is filled. The text and number maps stay empty, so
            // MultiDiggResourceManager runs in default mode.
            @Override
            public void initDefaultResources(List<Integer> splashIconList, Map<Integer, Integer> textIconMap, Map<Integer, Integer> numberIconMap) {
                int[] icons = new int[]{R.drawable.ttdp_emoji_28, R.drawable.ttdp_emoji_52,
                        R.drawable.ttdp_emoji_65, R.drawable.ttdp_emoji_96, R.drawable.ttdp_emoji_106,
                };

                for (int icon : icons) {
                    splashIconList.add(icon);
                }
            }

            @Override
            public void playSound(int position) {
            }

            @Override
            public boolean isSoundConstantOn() {
                return false;
            }

            @Override
            public void stopSoundConstant() {

            }

            @Override
            public long getChangeInterval() {
                return IMultiDiggConfig.DEFAULT_CHANGE_INTERVAL;
            }
        });

        // init keeps the application context of what InnerManager returns and ignores later calls.
        MultiDiggConfigHelper.getInstance().init(InnerManager.getContext());

        sHasInit.set(true);
    }
}
