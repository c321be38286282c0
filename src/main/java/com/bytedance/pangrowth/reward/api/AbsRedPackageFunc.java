package com.bytedance.pangrowth.reward.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;

public abstract class AbsRedPackageFunc {
    private static final String TAG = "AbsRedPackageFunc";

    public void clickDPButton(Context context, DpSDKClickType dpSDKClickType, Map<String, String> extra) {
        Logger.d(TAG, "clickDPButton: " + dpSDKClickType + ", extra = " + extra);
    }

    public void clickMicroAppButton(Context context, String openSchema) {
        Logger.d(TAG, "clickMicroAppButton: " + openSchema);
        openSchema(context, openSchema);
    }

    public boolean openSchema(Context context, String openSchema) {
        if (context == null || openSchema == null || openSchema.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openSchema));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Logger.e(TAG, "no activity for schema: " + openSchema);
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public IAlralinPendantClickListener pendantClickListenerProvider() {
        return new IAlralinPendantClickListener() {
            @Override
            public boolean onAlralinPendantClick(Context context, Object luckConfig) {
                return false;
            }
        };
    }
}
