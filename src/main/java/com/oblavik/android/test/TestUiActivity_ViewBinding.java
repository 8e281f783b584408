/*
 * Wires TestUiActivity's views. The required tb view is stored as the ToggleButton mTb_1 and
 * forwards its clicks to onClickShowToast. cloudView is bound only when the layout has it. The
 * required sc view is not stored on the activity and forwards its clicks to onClickSwitchCompat.
 */
package com.oblavik.android.test;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import com.oblavik.android.view.CloudView;

public class TestUiActivity_ViewBinding <T extends TestUiActivity> extends BaseActivity_ViewBinding<T> {

    private View tbView;
    private View scView;

    public TestUiActivity_ViewBinding(final T target, View source) {
        super(target, source);
        // Throws if tb is missing; the message names both the field and the method that depend on
        // that view.
        View view = Utils.findRequiredView(source, R.id.tb, "field 'mTb_1' and method 'onClickShowToast'");
        target.mTb_1 = Utils.castView(view, R.id.tb, "field 'mTb_1'", ToggleButton.class);
        tbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShowToast(v);
            }
        });

        // Optional lookup: mCloudView stays null when the layout has no cloudView.
        target.mCloudView = Utils.findOptionalViewAsType(source, R.id.cloudView, "field 'mCloudView'", CloudView.class);

        // The local variable is reused for sc, which does not affect the listener already attached
        // to tb.
        view = Utils.findRequiredView(source, R.id.sc, "method 'onClickSwitchCompat'");
        scView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickSwitchCompat(v);
            }
        });

    }
}
