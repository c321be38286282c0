package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.code_safe.SafeLayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-window dialog whose content is the layout named by {@link #getLayoutName()}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(cancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return SafeLayoutInflater.inflate(inflater, ResourceUtils.getLayoutIdByName(getLayoutName()), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && cancelable()) {
                        dismissAllowingStateLoss();
                    }
                    return true;
                }
            });
        }
        if (initExtraData()) {
            initView();
            initData();
            initListener();
            loadData();
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(isBackgroundTransparent() ? Color.TRANSPARENT : Color.parseColor("#80000000")));
        window.setSoftInputMode(softInputMode());
        if (hideStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int enter = windowEnterAnimations();
        if (enter != 0) {
            window.setWindowAnimations(enter);
        }
    }

    @Override
    public void dismiss() {
        applyExitAnimations();
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        applyExitAnimations();
        super.dismissAllowingStateLoss();
    }

    private void applyExitAnimations() {
        int exit = windowExitAnimations();
        Dialog dialog = getDialog();
        if (exit != 0 && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(exit);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
    }

    public void addOnDismissListener(OnDismissListener listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    protected abstract boolean initExtraData();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void loadData();

    protected abstract void initData();

    protected abstract String getLayoutName();

    protected boolean onBackPressed() {
        return false;
    }

    protected int windowEnterAnimations() {
        return 0;
    }

    protected int windowExitAnimations() {
        return 0;
    }

    public boolean hideStatusBar() {
        return false;
    }

    protected int softInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    protected boolean isBackgroundTransparent() {
        return false;
    }

    protected boolean cancelable() {
        return false;
    }
}
