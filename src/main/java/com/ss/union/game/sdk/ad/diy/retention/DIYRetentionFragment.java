/*
 * Shows a retention dialog that tells the user how many seconds remain and lets them continue,
 * cancel or close, reporting each choice through a RetentionCallback. showRetentionDialog packs
 * the time into the arguments bundle under "time" and attaches the callback. initArgument reads
 * the time back, initView looks up the four views by name, initListener wires the three buttons,
 * and initData fills the hint and reports the dialog as shown. Every step checks for a null view
 * or callback before using it.
 */
package com.ss.union.game.sdk.ad.diy.retention;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

public class DIYRetentionFragment extends BaseFragment<DIYRetentionFragment.RetentionCallback, BasePresenter> {
    private long remainingTime;


    /**
     * The time has to travel in the bundle because initArgument reads it from there, while the
     * callback is set directly on the instance. The dialog is shown with no animation.
     */
    public static void showRetentionDialog(long remainingTime, RetentionCallback callback) {
        DIYRetentionFragment fragment = new DIYRetentionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("time", remainingTime);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        new OperationBuilder(fragment).animation(OperationBuilder.Animation.NONE).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_div_ad_fragment_reward_retention";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {


        if (bundle != null) {
            remainingTime = bundle.getLong("time", -1);
        }
        // A null bundle leaves the field at its default 0 and a missing key yields -1, so only a
        // positive time returns true. For example, 15 gives true and 0 gives false.
        return remainingTime > 0;
    }

    private TextView hintView;
    private View continueView;
    private View cancelView;
    private View closeView;


    @Override
    protected void initView() {
        hintView = (TextView) findViewById("lg_diy_ad_reward_retention_hint");
        continueView = findViewById("lg_diy_ad_reward_retention_continue");
        cancelView = findViewById("lg_diy_ad_reward_retention_cancel");
        closeView = findViewById("lg_diy_ad_reward_retention_close");
    }

    @Override
    protected void initListener() {

        // Each button calls its own callback method first and then back(). A view that initView
        // did not find gets no listener at all.
        if (continueView != null) {
            continueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onContinue();
                    }
                    back();
                }
            });
        }

        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onCancel();
                    }
                    back();
                }
            });
        }

        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCallback() != null) {
                        getCallback().onClose();
                    }
                    back();
                }
            });
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        if (hintView != null) {
            // The seconds are inserted as a plain number directly before an "s", so a value of 15
            // reads as 15s.
            hintView.setText("再看" + remainingTime + "s奖励就到手啦\n确定放弃吗？");
        }

        if (getCallback() != null) {
            getCallback().onShown();
        }

    }

    public interface RetentionCallback {
        void onShown();
        void onContinue();

        void onClose();

        void onCancel();
    }
}
