/*
 * Dialog fragment that shows the versions from SDKVersion in a scrollable text view with a close
 * button. showSdkVersionDialog hands a new instance to OperationBuilder to display. The layout and
 * the views are looked up by name strings. initData and initListener use the view fields that
 * initView sets, so initView has to run before either of them.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

public class SdkVersionFragment extends BaseFragment {

    View closeButton;
    TextView contentView;

    public static void showSdkVersionDialog() {
        new OperationBuilder(new SdkVersionFragment())
                .show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Reads no arguments, so it ignores the bundle, including a null one, and returns true.
        return true;
    }

    @Override
    protected void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        // The scrolling movement method lets the text scroll when the version list is taller than
        // the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        StringBuilder builder = new StringBuilder();
        // Each line is a label followed by a version and ends in a newline, so the text also ends
        // with a newline.
        builder.append("LightGameSDK：").append(SDKVersion.LG_SDK_VERSION_NAME).append("\n")
               .append("穿山甲M：").append(SDKVersion.SDK_VERSION_AD_MEDIATION).append("\n")
               .append("穿山甲：").append(SDKVersion.SDK_VERSION_AD_PANGOLIN).append("\n")
               .append("深度转化：").append(SDKVersion.SDK_VERSION_APPLOG).append("\n");
        contentView.setText(builder.toString());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes through BaseFragment's back(); this fragment has no other exit control.
                back();
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
