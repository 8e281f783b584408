/*
 * Binds HomeFragment's view fields and click handlers to the inflated layout, and unbind later
 * clears them again. The constructor assigns every field and attaches four click listeners. Two
 * views, icon_mine and icon_point, both call onMineIconClick. The listener views are kept in
 * fields so that unbind can detach them.
 */
package com.oblavik.android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.RecyclerChildScrollView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View iconMineView;

  private View currentTaskView;

  private View taskRecordView;

  private View iconPointView;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each description string names the field or method in the error ButterKnife raises when the
    // id is missing from the layout.
    target.mTv_current_task = Utils.findRequiredViewAsType(source, R.id.tv_current_task, "field 'mTv_current_task'", TextView.class);
    target.mTv_task_record = Utils.findRequiredViewAsType(source, R.id.tv_task_record, "field 'mTv_task_record'", TextView.class);
    target.mDotCurrent = Utils.findRequiredView(source, R.id.v_dot_current_task, "field 'mDotCurrent'");
    target.mDotRecord = Utils.findRequiredView(source, R.id.v_dot_task_record, "field 'mDotRecord'");
    // icon_mine is both a field and a click target, so it is looked up once, then cast to
    // ImageView and kept as a listener view.
    view = Utils.findRequiredView(source, R.id.icon_mine, "field 'mIcon' and method 'onMineIconClick'");
    target.mIcon = Utils.castView(view, R.id.icon_mine, "field 'mIcon'", ImageView.class);
    iconMineView = view;
    iconMineView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onMineIconClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_root, "field 'mScrollView'", RecyclerChildScrollView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_current_task, "method 'onClickCurrentTask'");
    currentTaskView = view;
    currentTaskView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onClickCurrentTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_task_record, "method 'onClickTaskRecord'");
    taskRecordView = view;
    taskRecordView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onClickTaskRecord();
      }
    });
    // A second view that triggers the same handler as the avatar.
    view = Utils.findRequiredView(source, R.id.icon_point, "method 'onMineIconClick'");
    iconPointView = view;
    iconPointView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onMineIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTv_current_task = null;
    target.mTv_task_record = null;
    target.mDotCurrent = null;
    target.mDotRecord = null;
    target.mIcon = null;
    target.mScrollView = null;
    target.mVp = null;

    // Removing the listeners stops the views from keeping references to the fragment after unbind.
    iconMineView.setOnClickListener(null);
    iconMineView = null;
    currentTaskView.setOnClickListener(null);
    currentTaskView = null;
    taskRecordView.setOnClickListener(null);
    taskRecordView = null;
    iconPointView.setOnClickListener(null);
    iconPointView = null;

    this.target = null;
  }
}
