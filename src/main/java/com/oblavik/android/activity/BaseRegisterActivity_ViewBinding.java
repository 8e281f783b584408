/*
 * Extends the base binding with the optional iv_top_state view. When the layout has that view, its
 * clicks pass the view to onClickBack through a debouncing listener; without it, nothing extra is
 * bound.
 */
package com.oblavik.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;

public class BaseRegisterActivity_ViewBinding<T extends BaseRegisterActivity> extends BaseActivity_ViewBinding<T> {
    private View topStateView;

    public BaseRegisterActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view = source.findViewById(R.id.iv_top_state);
        if (view != null) {
            topStateView = view;
            topStateView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickBack(p0);
                }
            });
        }
    }
}
