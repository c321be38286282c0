/*
 * Stand-in for android.arch.lifecycle:livedata-core (not served by any registry): the Observer that LiveData calls.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
