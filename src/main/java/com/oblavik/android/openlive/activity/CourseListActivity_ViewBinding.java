/*
 * Extends the base activity binding by assigning CourseListActivity's tab layout and view pager
 * from the content view. It throws if either id is missing or has the wrong type, and runs after
 * the base binding's constructor.
 */
package com.oblavik.android.openlive.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class CourseListActivity_ViewBinding<T extends CourseListActivity> extends BaseActivity_ViewBinding<T> {
    public CourseListActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }
}
