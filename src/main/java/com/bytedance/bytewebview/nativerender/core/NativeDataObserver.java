/*
 * Callbacks that NativeAdapter invokes on each registered observer with the components added,
 * removed or updated, and onClean when the adapter is cleared all at once.
 */
package com.bytedance.bytewebview.nativerender.core;

import java.util.List;

public abstract class NativeDataObserver {
    public abstract void onDataAdded(List<NativeComponentInterface> tags);
    public abstract void onDataRemoved(List<NativeComponentInterface> tags);
    public abstract void onDataUpdated(List<NativeComponentInterface> tags);
    public abstract void onClean();
}
