/*
 * Binds the list's RecyclerView into mRv after the base activity binding has run; a missing or
 * wrongly typed view with that id makes the binding fail.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ListSelectUserInfoActivity_ViewBinding<T extends ListSelectUserInfoActivity> extends BaseActivity_ViewBinding<T> {

    public ListSelectUserInfoActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }
}
