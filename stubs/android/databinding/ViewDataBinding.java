/*
 * Stand-in for the android.databinding runtime's ViewDataBinding (com.android.databinding:library
 * is not served here). The app's binding classes (com.oblavik.android.databinding.*) are written
 * by hand on it.
 */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a layout's binding: holds the root view and the variables, and runs
 * {@link #executeBindings()} to copy the variables into the views. Setting a variable, or a
 * change of an observed value, asks for a rebind that runs once on the main thread (values can
 * change on other threads); {@link #executePendingBindings()} runs it at once.
 */
public abstract class ViewDataBinding extends BaseObservable {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final View root;
    private final List<Observable> observed = new ArrayList<>();
    private final Observable.OnPropertyChangedCallback rebindOnChange = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            requestRebind();
        }
    };
    private final Runnable rebindTask = this::executePendingBindings;
    private boolean pending;
    private boolean unbound;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /** Sets the variable with the BR id {@code variableId}; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Copies the current variables into the views; runs on the main thread. */
    protected abstract void executeBindings();

    /** Runs a pending rebind now. */
    public void executePendingBindings() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestRebind();
            return;
        }
        synchronized (this) {
            pending = false;
        }
        main.removeCallbacks(rebindTask);
        if (!unbound) {
            executeBindings();
        }
    }

    /** Asks for one rebind on the main thread. */
    protected void requestRebind() {
        synchronized (this) {
            if (pending || unbound) {
                return;
            }
            pending = true;
        }
        main.post(rebindTask);
    }

    /** Rebinds whenever {@code observable} (a variable or one of its ObservableFields) changes. */
    protected void observe(Observable observable) {
        if (observable != null && !observed.contains(observable)) {
            observed.add(observable);
            observable.addOnPropertyChangedCallback(rebindOnChange);
        }
    }

    /** Stops rebinding on changes of {@code observable} (a variable that was replaced). */
    protected void unobserve(Observable observable) {
        if (observable != null && observed.remove(observable)) {
            observable.removeOnPropertyChangedCallback(rebindOnChange);
        }
    }

    /** Stops observing every observed value and drops pending rebinds. */
    public void unbind() {
        unbound = true;
        for (Observable observable : observed) {
            observable.removeOnPropertyChangedCallback(rebindOnChange);
        }
        observed.clear();
        main.removeCallbacks(rebindTask);
    }
}
