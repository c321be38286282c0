package com.ss.union.game.sdk.common.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统设置页跳转
 */
public class SettingUtils {

    public static class Permission {
        /**
         * 打开本应用的详情设置页（权限在此开启），结果回到 fragment 的 onActivityResult
         */
        public static void goToPermissionSettingPage(Fragment fragment, int requestCode) {
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
