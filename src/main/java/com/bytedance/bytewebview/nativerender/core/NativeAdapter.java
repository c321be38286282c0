/*
 * Holds the live set of native components keyed by id and keeps observers and the WebView
 * extension in step with it. Adding stores the ids not yet present, notifies observers, and then
 * registers a platform view for each new one. Removal and clear drop entries, unregister their
 * platform views and notify. Register and unregister calls run on the main thread, either directly
 * or posted to the main handler, and are skipped while suspended. updateComponents only forwards
 * the list to observers and leaves the map untouched.
 */
package com.bytedance.bytewebview.nativerender.core;

import android.os.Looper;
import android.util.SparseArray;

import com.bytedance.bytewebview.nativerender.NativeRender;
import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.core.webbridge.NativeTag;
import com.bytedance.lynx.webview.extension.TTWebViewExtension;

import java.util.ArrayList;
import java.util.List;

public class NativeAdapter {

    public ArrayList<NativeDataObserver> observers = new ArrayList<>();
    /**
     * Keyed by component id, and each id appears at most once because addComponents skips keys
     * that already exist.
     */
    public SparseArray<NativeComponentInterface> components = new SparseArray<>();
    public NativeContext nativeContext;
    public static final String TAG = "NativeAdapter";
    /**
     * While true, platform view registration and unregistration are skipped, but map changes and
     * observer notifications still happen.
     */
    public boolean suspended = false;
    public final TTWebViewExtension extension;

    public NativeAdapter(NativeContext nativeContext, TTWebViewExtension extension) {
        this.nativeContext = nativeContext;
        this.extension = extension;
    }

    public NativeComponentInterface getComponent(int tagId) {
        return components.get(tagId);
    }


    public void updateComponents(List<NativeComponentInterface> updated) {
        notifyDataUpdated(updated);
    }

    public void addObserver(NativeDataObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(NativeDataObserver observer) {
        observers.remove(observer);
    }

    public void clear() {
        // Every key is unregistered before the map is emptied, and observers are told through
        // onClean rather than onDataRemoved.
        for (int i = 0, n = components.size(); i < n; i++) {
            int key = components.keyAt(i);
            unregisterPlatformView(key);
        }
        components.clear();
        notifyClean();
    }

    public void removeComponentsById(int[] ids) {
        List<NativeComponentInterface> componentInterfaces = new ArrayList<>();
        // Unknown ids are logged and skipped, so observers get only the components actually found;
        // for ids {3, 9} with only 3 present, the list holds component 3 alone.
        for (int id : ids) {
            NativeComponentInterface component = components.get(id);
            if (component != null) {
                componentInterfaces.add(components.get(id));
                components.remove(id);
                unregisterPlatformView(id);
            } else {
                WebXLogger.logError(TAG, "remove occur error, not found native tag for ", id);
            }
        }
        notifyDataRemoved(componentInterfaces);
    }

    public boolean hasComponent(int id) {
        return components.indexOfKey(id) >= 0;
    }

    /**
     * Unlike removeComponentsById, ids are not checked against the map: every listed id is
     * unregistered and the whole passed list goes to observers.
     */
    public void removeComponents(List<NativeComponentInterface> components) {
        for (NativeComponentInterface component : components) {
            int id = component.getId();
            this.components.remove(id);
            unregisterPlatformView(id);
        }
        notifyDataRemoved(components);
    }

    public void addComponents(List<NativeComponentInterface> components) {
        if (components == null) {
            return;
        }
        // Only components whose id is not yet stored go into this list. A second entry with the
        // same id in the input is found by indexOfKey and logged instead.
        List<NativeComponentInterface> needNotifyComponents = new ArrayList<>(components.size());
        for (NativeComponentInterface cmp : components) {
            int id = cmp.getId();
            int index = this.components.indexOfKey(id);
            if (index < 0) {
                needNotifyComponents.add(cmp);
                this.components.put(cmp.getId(), cmp);
            } else {
                WebXLogger.logWarn(TAG, "already added id=", id, "do not add again");
            }
        }
        // Observers learn of the new components before their platform views are registered.
        notifyDataAdded(needNotifyComponents);
        for (NativeComponentInterface component : needNotifyComponents) {
            registerPlatformView(component.getId());
        }
    }

    /**
     * Static accessor that the posted runnables use to reach the extension.
     */
    public static TTWebViewExtension getExtension(NativeAdapter adapter) {
        return adapter.extension;
    }

    private void registerPlatformView(final int id) {
        if (suspended) {
            return;
        }
        // On the main thread the extension is called at once; otherwise a Runnable is posted to
        // the main handler. The suspended flag is checked when scheduling, not when the posted
        // call runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WebXLogger.logInfo(TAG, "registerPlatformView id=", id);
            extension.registerPlatformView(null, id);
        } else {
            WebXLogger.logInfo(TAG, "dispatch registerPlatformView id=", id);
            NativeRender.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebXLogger.logInfo(TAG, "registerPlatformView id=", id);
                    NativeAdapter.getExtension(NativeAdapter.this).registerPlatformView(null, id);
                }
            });
        }
    }

    private void unregisterPlatformView(final int id) {
        if (suspended) {
            return;
        }
        // Same threading rule as registerPlatformView: a direct call on the main thread, otherwise
        // a post to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WebXLogger.logInfo(TAG, "unRegisterPlatformView id=", id);
            extension.unregisterPlatformView(null, id);
        } else {
            WebXLogger.logInfo(TAG, "dispatch unRegisterPlatformView id=", id);
            NativeRender.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    WebXLogger.logInfo(TAG, "unRegisterPlatformView id=", id);
                    NativeAdapter.getExtension(NativeAdapter.this).unregisterPlatformView(null, id);
                }
            });
        }
    }

    /**
     * The factory builds a component for the tag's id and type, and the tag is then bound to it.
     * The component is not stored here, so callers pass it to addComponents to make it live.
     */
    public NativeComponentInterface createComponent(NativeTag tag) {
        NativeComponentInterface iComponentObject = nativeContext.getNativeComponentFactory().createComponent(nativeContext, tag.id, tag.type);
        iComponentObject.bindData(tag);
        return iComponentObject;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    private void notifyClean() {
        for (NativeDataObserver observer : observers) {
            observer.onClean();
        }
    }

    private void notifyDataRemoved(List<NativeComponentInterface> data) {
        for (NativeDataObserver observer : observers) {
            observer.onDataRemoved(data);
        }
    }

    private void notifyDataUpdated(List<NativeComponentInterface> data) {
        for (NativeDataObserver observer : observers) {
            observer.onDataUpdated(data);
        }
    }

    private void notifyDataAdded(List<NativeComponentInterface> data) {
        for (NativeDataObserver observer : observers) {
            observer.onDataAdded(data);
        }
    }

    public List<NativeComponentInterface> getComponents() {
        int size = components.size();
        // Values are copied in ascending key order; an empty adapter returns an empty list with
        // capacity 4.
        List<NativeComponentInterface> dataForT = new ArrayList<>(size > 0 ? size : 4);
        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            dataForT.add(components.get(key));
        }
        return dataForT;
    }
}
