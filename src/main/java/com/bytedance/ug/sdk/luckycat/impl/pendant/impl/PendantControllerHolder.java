package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.content.Context;

import com.alralin.nounsdk.proguard.pendant.PendantController;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

public class PendantControllerHolder {
    private static volatile PendantController controller;

    private PendantControllerHolder() {
    }

    public static void setController(PendantController pendantController) {
        controller = pendantController;
    }

    public static synchronized PendantController getController() {
        if (controller == null) {
            controller = new FloatPendantServiceImpl();
        }
        return controller;
    }

    public static IFloatPendantView createView(Context context, final String scene) {
        PendantController current = getController();
        if (current == null) {
            return null;
        }
        return current.createPendantView(context, new PageProvider() {
            @Override
            public String getPage() {
                return scene;
            }
        });
    }
}
