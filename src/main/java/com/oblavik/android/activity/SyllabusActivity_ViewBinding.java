/*
 * Looks up the three views SyllabusActivity needs by id in the source view and assigns them to its
 * fields, after the base binding runs.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;

public class SyllabusActivity_ViewBinding<T extends SyllabusActivity> extends BaseActivity_ViewBinding<T> {
    public SyllabusActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup is required, so a missing id or a view of the wrong type fails here rather
        // than later in onLaunch.
        target.mTv_callendar_date = Utils.findRequiredViewAsType(source, R.id.tv_calendar_date, "field 'mTv_callendar_date'", TextView.class);
        target.mTv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTv_title'", TextView.class);
        target.mSsl_callendar = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'mSsl_callendar'", ScheduleLayout.class);
    }
}
