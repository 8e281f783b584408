package com.oblavik.android.evaluate.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class RepostDialog_ViewBinding<T extends RepostDialog> implements Unbinder {
    protected T target;

    public RepostDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The retry button is stored in mRetryBt and also gets a debounced click that closes the
        // dialog and reposts through onRetry. Setting another listener on it elsewhere would replace that.
        retryButtonView = target.mRetryBt = Utils.findRequiredView(source, R.id.bt_retry, "field 'mRetryBt' and method 'onRetry'");
        retryButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetry();
            }
        });
    }

    private View retryButtonView;

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;
        target.mRetryBt = null;

        retryButtonView.setOnClickListener(null);
        retryButtonView = null;

        this.target = null;
    }
}
