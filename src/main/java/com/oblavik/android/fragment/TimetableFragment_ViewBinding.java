/*
 * Binds three views of a TimetableFragment. The constructor finds each one by id in the source
 * view, checks its type and assigns it to the target's field. unbind nulls those fields and drops
 * the target.
 */
package com.oblavik.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;

public class TimetableFragment_ViewBinding<T extends TimetableFragment> implements Unbinder {
  protected T target;

  public TimetableFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTv_callendar_date = Utils.findRequiredViewAsType(source, R.id.tv_calendar_date, "field 'mTv_callendar_date'", TextView.class);
    target.mSsl_callendar = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'mSsl_callendar'", ScheduleLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTv_callendar_date = null;
    target.mSsl_callendar = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
