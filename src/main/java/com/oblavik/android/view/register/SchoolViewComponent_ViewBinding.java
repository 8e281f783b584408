/*
 * Binds and unbinds the view fields of a SchoolViewComponent for ButterKnife. The constructor
 * looks up each field's view by id in the given root and stores it on the target. unbind clears
 * the same fields, so the component no longer holds those views.
 */
package com.oblavik.android.view.register;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.CloudView;

public class SchoolViewComponent_ViewBinding<T extends SchoolViewComponent> implements Unbinder {

    protected T target;

    /**
     * Each lookup fails with an exception naming the field if the id is missing from source or the
     * view is of another type, so the layout must contain all eight views.
     */
    public SchoolViewComponent_ViewBinding(T target, View source) {
        this.target = target;

        target.mTv_school_name = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTv_school_name'", TextView.class);
        target.mTv_classname = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTv_classname'", TextView.class);
        target.mTv_book_name = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTv_book_name'", TextView.class);
        target.mCloudView = Utils.findRequiredViewAsType(source, R.id.cloudView, "field 'mCloudView'", CloudView.class);
        target.mVg_school = Utils.findRequiredViewAsType(source, R.id.vg_school, "field 'mVg_school'", ViewGroup.class);
        target.mVg_classname = Utils.findRequiredViewAsType(source, R.id.vg_school_classname, "field 'mVg_classname'", ViewGroup.class);
        target.mVg_school_and_backbone = Utils.findRequiredViewAsType(source, R.id.vg_school_and_backbone, "field 'mVg_school_and_backbone'", ViewGroup.class);
        target.mVg_book = Utils.findRequiredViewAsType(source, R.id.vg_book, "field 'mVg_book'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and returns without doing anything.
        if (target == null) {
            return;
        }
        target.mTv_school_name = null;
        target.mTv_classname = null;
        target.mTv_book_name = null;
        target.mCloudView = null;
        target.mVg_school = null;
        target.mVg_classname = null;
        target.mVg_school_and_backbone = null;
        target.mVg_book = null;
        this.target = null;
    }

}
