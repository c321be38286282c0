/*
 * Stand-in for android.arch.lifecycle:viewmodel (not served by any registry): what holds a ViewModelStore.
 */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
