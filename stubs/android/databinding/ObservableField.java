/*
 * Stand-in for the android.databinding runtime's ObservableField (com.android.databinding:library
 * is not served here).
 */
package android.databinding;

import java.io.Serializable;

/**
 * A value holder that notifies its callbacks when {@link #set} changes the value.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {

    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /** Stores the value and notifies, unless it is the same object as before. */
    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
