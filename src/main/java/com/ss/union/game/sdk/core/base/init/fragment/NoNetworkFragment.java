package com.ss.union.game.sdk.core.base.init.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.IPresenter;

/**
 * 无网络提示弹窗
 */
public class NoNetworkFragment extends BaseFragment<NoNetworkFragment.Listener, IPresenter> {

    public interface Listener {
        void onConfirm();
    }

    private View confirmButton;

    public static void show(Listener listener) {
        NoNetworkFragment fragment = new NoNetworkFragment();
        fragment.setCallback(listener);
        new OperationBuilder(fragment).cancelable(false).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_no_network";
    }

    @Override
    protected boolean initArgument(Bundle argument) {
        return true;
    }

    @Override
    protected void initView() {
        confirmButton = findViewById("lg_no_network_confirm");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listener listener = getCallback();
                close();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }));
    }

    @Override
    protected void loadData() {
    }
}
