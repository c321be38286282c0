package com.bytedance.sdk.dp.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class PendingParams {
    private static final String EXTRA_KEY = "dp_params_key";
    private static final Map<String, Object> sPending = new ConcurrentHashMap<>();

    static void start(Class<? extends Activity> activity, Object params) {
        Context context = InnerManager.getContext();
        if (context == null) {
            return;
        }
        String key = UUID.randomUUID().toString();
        sPending.put(key, params);
        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA_KEY, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    static <T> T take(Activity activity) {
        String key = activity.getIntent() == null ? null : activity.getIntent().getStringExtra(EXTRA_KEY);
        return key == null ? null : (T) sPending.get(key);
    }

    static void release(Activity activity) {
        String key = activity.getIntent() == null ? null : activity.getIntent().getStringExtra(EXTRA_KEY);
        if (key != null) {
            sPending.remove(key);
        }
    }
}
