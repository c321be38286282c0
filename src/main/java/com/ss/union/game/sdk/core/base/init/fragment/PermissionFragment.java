package com.ss.union.game.sdk.core.base.init.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：透明页面发起系统权限申请，结果交给回调后关闭
 */
public class PermissionFragment extends BaseFragment<LGRequestPermissionCallback, IPresenter> {
    private static final String KEY_PERMISSIONS = "key_permissions";
    private static final String KEY_SHOW_DENIED_TIP = "key_show_denied_tip";
    private static final int REQUEST_CODE = 10086;

    private String[] permissions;
    private boolean showDeniedTip;

    /**
     * @param showDeniedTip 有权限被拒绝时是否提示用户
     */
    public static void requestPermissions(boolean showDeniedTip, String[] permissions, LGRequestPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> pending = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    granted.add(permission);
                } else {
                    pending.add(permission);
                }
            }
        }
        if (pending.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogCoreUtils.logPermission("no permission to request, granted: " + granted + ", denied: " + pending);
            if (callback != null) {
                callback.onRequestPermissionResult(granted, pending);
            }
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        bundle.putBoolean(KEY_SHOW_DENIED_TIP, showDeniedTip);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        new OperationBuilder(fragment).transparentBackground().animation(OperationBuilder.Animation.NONE).show();
    }

    private static boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return GlobalApplicationUtils.getContext() != null
                && GlobalApplicationUtils.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected String getLayoutId() {
        return null;
    }

    @Override
    protected View getContentView() {
        return new View(getContext());
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        if (argument != null) {
            permissions = argument.getStringArray(KEY_PERMISSIONS);
            showDeniedTip = argument.getBoolean(KEY_SHOW_DENIED_TIP, false);
        }
        return permissions != null && permissions.length > 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        LogCoreUtils.logPermission("request permissions");
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> allowed = new ArrayList<>();
        List<String> forbidden = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                allowed.add(requested[i]);
            } else {
                forbidden.add(requested[i]);
            }
        }
        LogCoreUtils.logPermission("permission result, allowed: " + allowed + ", forbidden: " + forbidden);
        if (showDeniedTip && !forbidden.isEmpty()) {
            ToastUtils.getInstance().toast("部分权限未授予，相关功能可能无法使用");
        }
        LGRequestPermissionCallback callback = getCallback();
        close();
        if (callback != null) {
            callback.onRequestPermissionResult(allowed, forbidden);
        }
    }
}
