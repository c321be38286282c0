package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

/**
 * The SDK's activities: {@link #initWindow} sets the window up, {@link #getLayoutId()} (a layout id or a View)
 * is the content.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract Object getLayoutId();

    protected void initWindow(Window window) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initWindow(getWindow());
        super.onCreate(savedInstanceState);
        Object layout = getLayoutId();
        if (layout instanceof View) {
            setContentView((View) layout);
        } else if (layout instanceof Integer) {
            setContentView((Integer) layout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            PendingParams.release(this);
        }
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
