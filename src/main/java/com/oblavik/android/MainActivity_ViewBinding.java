/*
 * Binds MainActivity's views by id after the base binding runs. The Utils required-view lookups
 * are used, which fail when a view is missing or has the wrong type. Both the user-center text and
 * the user row are wired to openUserCenter through debounced listeners, and those two views are
 * kept in fields.
 */
package com.oblavik.android;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * References to the two views that received click listeners.
   */
  private View userCenterView;
  private View userInfoView;

  public MainActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view;
    // A single lookup serves both the field and the click handler. The description string names
    // both, so a lookup failure can point at the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_user_center, "field 'mTv_userCenter' and method 'openUserCenter'");
    target.mTv_userCenter = Utils.castView(view, R.id.tv_user_center, "field 'mTv_userCenter'", TextView.class);
    userCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUserCenter();
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'mGrade'", TextView.class);
    target.mRv_funcs = Utils.findRequiredViewAsType(source, R.id.rv_functions, "field 'mRv_funcs'", RecyclerView.class);
    // ll_user has no field in MainActivity. Only its click listener is bound, matching the second
    // id in openUserCenter's @OnClick.
    view = Utils.findRequiredView(source, R.id.ll_user, "method 'openUserCenter'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUserCenter();
      }
    });
  }
}
