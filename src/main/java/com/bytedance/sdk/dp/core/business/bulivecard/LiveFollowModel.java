/*
 * Holds one dirty flag, read and set through a getter and setter.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

public class LiveFollowModel {
    private boolean isDirty;

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
