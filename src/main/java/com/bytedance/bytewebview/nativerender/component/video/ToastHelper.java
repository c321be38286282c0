/*
 * Shows Android toasts; getInstance hands back the ToastHelper held in InstanceHolder's static
 * field, which the JVM creates when InstanceHolder is first initialized, and showToast builds and
 * shows each toast at once.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public void showToast(Context context, String txt, int length) {
        Toast.makeText(context, txt, length).show();
    }

    public static class InstanceHolder {
        public static ToastHelper instance = new ToastHelper();

        public static ToastHelper getInstance() {
            return instance;
        }
    }
}
