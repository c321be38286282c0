/*
 * Pairs a scene number with its pendant view. Both fields are set only in the constructor, only
 * the view has a getter, and the scene is exposed only through toString.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.view.View;

class ScenePendant {
    private int scene;
    private View pendant;

    public ScenePendant(int scene, View pendant) {
        this.scene = scene;
        this.pendant = pendant;
    }

    public View getPendant() {
        return pendant;
    }

    @Override
    public String toString() {
        return "ScenePendant{" +
                "mScene=" + scene +
                ", mPendant=" + pendant +
                '}';
    }
}
