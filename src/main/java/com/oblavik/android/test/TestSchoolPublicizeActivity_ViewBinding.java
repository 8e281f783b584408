/*
 * Binds vg_root into mVg_root after the base binding has run. findRequiredViewAsType throws an
 * IllegalStateException if the view is missing or is not a ViewGroup.
 */
package com.oblavik.android.test;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class TestSchoolPublicizeActivity_ViewBinding<T extends TestSchoolPublicizeActivity> extends BaseActivity_ViewBinding<T> {

    public TestSchoolPublicizeActivity_ViewBinding(T target, View view) {
        super(target, view);
        target.mVg_root = Utils.findRequiredViewAsType(view, R.id.vg_root, "field 'mVg_root'", ViewGroup.class);

    }

}
