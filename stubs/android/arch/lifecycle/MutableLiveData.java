/*
 * Stand-in for android.arch.lifecycle:livedata (not served by any registry): LiveData whose value anyone may set.
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
