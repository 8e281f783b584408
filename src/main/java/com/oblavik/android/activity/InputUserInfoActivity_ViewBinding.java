/*
 * Binds InputUserInfoActivity's edit text, tips view and button by id, throwing with the quoted
 * field description if one is missing from the layout. It routes button clicks to onEnsureClick.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class InputUserInfoActivity_ViewBinding<T extends InputUserInfoActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Holds the button that carries the click listener.
     */
    private View view2;

    public InputUserInfoActivity_ViewBinding(T target, View view) {
        super(target, view);
        target.mEditName = Utils.findRequiredViewAsType(view, R.id.edit_text, "field 'mEditName'", EditText.class);
        target.mTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'mTips'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.bt, "field 'mButton' and method 'onEnsureClick'");
        target.mButton = Utils.castView(view2, R.id.bt, "field 'mButton'", Button.class);
        this.view2 = view2;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not send two
        // update requests.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnsureClick();
            }
        });
    }
}
