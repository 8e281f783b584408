/*
 * Binds InputValidCodeActivity's views by id, throwing with the quoted description if any is
 * missing from the layout. It attaches a debouncing click listener to each clickable view: the
 * submit button calls onButtonClick, the get-code text onGetCode, the contact view onContactClick
 * and the back icon onClickTopLeft.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class InputValidCodeActivity_ViewBinding<T extends InputValidCodeActivity> extends BaseActivity_ViewBinding<T> {
    public InputValidCodeActivity_ViewBinding(T target, View view) {
        super(target, view);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
        target.mEtCode = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'mEtCode'", EditText.class);
        // The button is both a field and a click target, so it is found once as a plain View and
        // then cast to Button.
        View view2 = Utils.findRequiredView(view, R.id.bt, "field 'mButton' and method 'onButtonClick'");
        target.mButton = Utils.castView(view2, R.id.bt, "field 'mButton'", Button.class);
        this.view2 = view2;
        // Debouncing drops rapid repeat taps, so one tap sends one code check.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
        target.mTvPhone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        // The get-code text is likewise both a field and a click target; its clickable state is
        // also toggled by the countdown.
        View view3 = Utils.findRequiredView(view, R.id.tv_get_code, "field 'mTvGetCode' and method 'onGetCode'");
        target.mTvGetCode = Utils.castView(view3, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
        this.view3 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCode();
            }
        });
        // The contact and back views are not stored on the activity; only their listeners are
        // needed, and the views are kept here in view4 and view5.
        View view4 = Utils.findRequiredView(view, R.id.tv_contact, "method 'onContactClick'");
        this.view4 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClick();
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.iv_back, "method 'onClickTopLeft'");
        this.view5 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onClickTopLeft takes a View parameter; it
                // only finishes the screen.
                target.onClickTopLeft(p0);
            }
        });
    }

    /**
     * Each of these holds a view that was given a click listener in the constructor.
     */
    private View view2;
    private View view3;
    private View view4;
    private View view5;
}
