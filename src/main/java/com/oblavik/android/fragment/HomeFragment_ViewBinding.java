package com.oblavik.android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.click.a;
import butterknife.click.b;

import com.oblavik.android.R;
import com.oblavik.android.view.RecyclerChildScrollView;

/**
 * Binds HomeFragment's views and click handlers; each field is looked up by its own view id.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View iconMineView;

  private View currentTaskView;

  private View taskRecordView;

  private View iconPointView;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTv_current_task = b.b(source, R.id.tv_current_task, "field 'mTv_current_task'", TextView.class);
    target.mTv_task_record = b.b(source, R.id.tv_task_record, "field 'mTv_task_record'", TextView.class);
    target.mDotCurrent = b.a(source, R.id.v_dot_current_task, "field 'mDotCurrent'");
    target.mDotRecord = b.a(source, R.id.v_dot_task_record, "field 'mDotRecord'");
    // The icon_mine view is bound twice, as the mIcon field and as a click target for
    // onMineIconClick.
    view = b.a(source, R.id.icon_mine, "field 'mIcon' and method 'onMineIconClick'");
    target.mIcon = b.c(view, R.id.icon_mine, "field 'mIcon'", ImageView.class);
    iconMineView = view;
    iconMineView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onMineIconClick();
      }
    });
    target.mScrollView = b.b(source, R.id.scroll_root, "field 'mScrollView'", RecyclerChildScrollView.class);
    target.mVp = b.b(source, R.id.vp, "field 'mVp'", ViewPager.class);
    // The tab containers handle the clicks, not the TextViews inside them.
    view = b.a(source, R.id.ll_current_task, "method 'onClickCurrentTask'");
    currentTaskView = view;
    currentTaskView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onClickCurrentTask();
      }
    });
    view = b.a(source, R.id.ll_task_record, "method 'onClickTaskRecord'");
    taskRecordView = view;
    taskRecordView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onClickTaskRecord();
      }
    });
    // icon_point also triggers onMineIconClick, so two views lead to the same action.
    view = b.a(source, R.id.icon_point, "method 'onMineIconClick'");
    iconPointView = view;
    iconPointView.setOnClickListener(new a() {
      @Override
      public void a(View p0) {
        target.onMineIconClick();
      }
    });
  }
}
