/*
 * Stand-in for android.arch.lifecycle:viewmodel (not served by any registry): state kept by a ViewModelStore.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
