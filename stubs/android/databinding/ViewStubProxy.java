/*
 * Stand-in for the android.databinding runtime's ViewStubProxy (com.android.databinding:library
 * is not served here).
 */
package android.databinding;

import android.view.View;
import android.view.ViewStub;

/**
 * Wraps a ViewStub of a binding's layout: when the stub inflates, the inflated layout gets its
 * own binding (made by the {@link Binder} the containing binding gives), the stub is dropped
 * ({@link #getViewStub()} is null from then on) and the listener set by the app runs.
 */
public class ViewStubProxy {

    /** Makes the binding of the stub's layout from its inflated root. */
    public interface Binder {
        ViewDataBinding bind(View inflated);
    }

    private ViewStub viewStub;
    private View root;
    private ViewDataBinding binding;
    private ViewStub.OnInflateListener onInflateListener;

    public ViewStubProxy(ViewStub viewStub, final Binder binder) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                root = inflated;
                binding = binder.bind(inflated);
                ViewStubProxy.this.viewStub = null;
                if (onInflateListener != null) {
                    onInflateListener.onInflate(stub, inflated);
                    onInflateListener = null;
                }
            }
        });
    }

    public void setOnInflateListener(ViewStub.OnInflateListener listener) {
        if (viewStub != null) {
            onInflateListener = listener;
        }
    }

    public boolean isInflated() {
        return root != null;
    }

    public View getRoot() {
        return root;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    /** The stub, or null once it has inflated. */
    public ViewStub getViewStub() {
        return viewStub;
    }
}
