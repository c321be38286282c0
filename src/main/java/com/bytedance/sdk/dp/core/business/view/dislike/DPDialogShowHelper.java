/*
 * Process-wide registry of dialogs on screen, used as a weak set. Dialogs add themselves on show
 * and remove themselves on dismiss, and isDlgShow reports whether any remain.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import java.util.WeakHashMap;

public class DPDialogShowHelper {

    /**
     * Keys are held weakly and values are always null, so a dialog that is never removed still
     * drops out once it is garbage collected.
     */
    private WeakHashMap<Object, Object> mDialogMap = new WeakHashMap<>();
    private static DPDialogShowHelper helper;

    public static DPDialogShowHelper getInst() {
        if (helper == null) {
            synchronized (DPDialogShowHelper.class) {
                if (helper == null) {
                    helper = new DPDialogShowHelper();
                }
            }
        }
        return helper;
    }

    private DPDialogShowHelper() {
    }

    public boolean isDlgShow() {
        return mDialogMap.size() != 0;
    }

    public void addDialog(Object dialog) {
        if (mDialogMap != null) {
            mDialogMap.put(dialog, null);
        }
    }

    public void removeDialog(Object dialog) {
        if (mDialogMap != null) {
            mDialogMap.remove(dialog);
        }
    }

}
