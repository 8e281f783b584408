/*
 * Binds AboutUsActivity's title and app-name fields by id and wires the back icon to onBackClick
 * through a debouncing listener. The parent binding runs first, so the listener set here replaces
 * the one the base binding put on the same iv_back view, and both call onBackClick.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> extends BaseActivity_ViewBinding<T> {
    private View backView;

    public AboutUsActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'", TextView.class);
        // findRequiredView fails at bind time when the layout lacks iv_back, unlike the optional
        // lookup in the base binding.
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }
}
