/*
 * Stand-in for the jeek calendar widget (a GitHub library, com.jeek.calendar, not served by any
 * registry): only the members the app calls, doing the plain real work.
 */
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.a;
import com.jeek.calendar.widget.calendar.c;
import com.jeek.calendar.widget.calendar.e;

import java.util.Calendar;

/**
 * A month calendar over a day's schedule list: a month grid (weeks from Sunday) in which a tap
 * selects a day, the views given to {@link #a(View)} / {@link #b(View)} step to the month before
 * / after, an empty-day hint and a {@link ScheduleRecyclerView} below. The days are drawn by the
 * calendar callback ({@link a}) when one is set, else as plain numbers with a ring on the
 * selected day. The grid stays open (no week mode), so the open-state listener hears "open" once.
 */
public class ScheduleLayout extends LinearLayout {

    /** Told whether the month grid is open. */
    public interface OnOpenStateChangedListener {
        void a(boolean open);
    }

    private static final String[] WEEK_DAYS = {"S", "M", "T", "W", "T", "F", "S"};

    private final MonthView monthView;
    private final TextView emptyHint;
    private final ScheduleRecyclerView recyclerView;
    private e listener;
    private a callback;
    private int year;
    private int month;
    private c selected;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emptyHint = new TextView(context);
        emptyHint.setText("No lessons on this day");
        emptyHint.setGravity(Gravity.CENTER);
        emptyHint.setTextColor(Color.GRAY);
        emptyHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = dp(24);
        emptyHint.setPadding(pad, pad, pad, pad);
        emptyHint.setVisibility(GONE);
        addView(emptyHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new ScheduleRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        setCurrentTime(System.currentTimeMillis());
    }

    public void setOnCalendarClickListener(e listener) {
        this.listener = listener;
    }

    /** Tapping {@code left} shows the month before. */
    public void a(View left) {
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
    }

    /** Tapping {@code right} shows the month after. */
    public void b(View right) {
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
    }

    public void setCalendarCallback(a callback) {
        this.callback = callback;
        callback.setShown(year, month, selected);
        monthView.invalidate();
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return recyclerView;
    }

    /** Shows or hides the "no lessons" hint. */
    public void a(boolean showEmptyHint) {
        emptyHint.setVisibility(showEmptyHint ? VISIBLE : GONE);
    }

    /** Redraws the month grid (after the callback's data changed). */
    public void a() {
        monthView.invalidate();
    }

    /** Selects the day of {@code millis} and shows its month. */
    public void setCurrentTime(long millis) {
        show(c.a(millis));
    }

    public void setOnOpenStateChangedListener(OnOpenStateChangedListener l) {
        l.a(true);
    }

    /** Scrolls as its schedule list does (so a pull-to-refresh parent waits for the list's top). */
    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction);
    }

    public int getCurrentSelectYear() {
        return selected.d();
    }

    /** The selected month, 0-based. */
    public int getCurrentSelectMonth() {
        return selected.e();
    }

    public int getCurrentSelectDay() {
        return selected.f();
    }

    private void show(c day) {
        year = day.d();
        month = day.e();
        selected = day;
        if (callback != null) {
            callback.setShown(year, month, selected);
        }
        monthView.requestLayout();
        monthView.invalidate();
    }

    /** Steps {@code delta} months, keeping the day of month where the new month has it. */
    private void moveMonth(int delta) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        cal.add(Calendar.MONTH, delta);
        int day = Math.min(selected.f(), cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        show(new c(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), day));
        if (callback != null) {
            callback.onMonthChanged(year, month, day);
        }
        if (listener != null) {
            listener.b(year, month, day);
        }
    }

    private void select(int day) {
        selected = new c(year, month, day);
        if (callback != null) {
            callback.setShown(year, month, selected);
        }
        monthView.invalidate();
        if (listener != null) {
            listener.c(year, month, day);
        }
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Column (0 = Sunday) of the month's first day, and the number of days. */
    private int[] monthShape() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return new int[]{cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY,
                cal.getActualMaximum(Calendar.DAY_OF_MONTH)};
    }

    /** The week-day header and the weeks of the month shown. */
    private class MonthView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MonthView(Context context) {
            super(context);
        }

        private int rowHeight() {
            return dp(44);
        }

        private int rows() {
            int[] shape = monthShape();
            return (shape[0] + shape[1] + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, rowHeight() * (rows() + 1));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            int rowHeight = rowHeight();
            float radius = Math.min(cellWidth, rowHeight) / 2f - dp(4);
            resetPaint();
            paint.setColor(Color.GRAY);
            for (int col = 0; col < 7; col++) {
                canvas.drawText(WEEK_DAYS[col], cellWidth * col + cellWidth / 2, baseline(rowHeight / 2f), paint);
            }
            int[] shape = monthShape();
            for (int day = 1; day <= shape[1]; day++) {
                int cell = shape[0] + day - 1;
                float cx = cellWidth * (cell % 7) + cellWidth / 2;
                float cy = rowHeight * (cell / 7 + 1) + rowHeight / 2f;
                String text = String.valueOf(day);
                resetPaint();
                if (callback != null) {
                    callback.a(day - 1, canvas, paint, cx, cy, (int) cx, (int) baseline(cy), radius, text);
                } else {
                    if (selected.f() == day) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(dp(1.5f));
                        canvas.drawCircle(cx, cy, radius, paint);
                        paint.setStyle(Paint.Style.FILL);
                    }
                    canvas.drawText(text, cx, baseline(cy), paint);
                }
            }
        }

        private void resetPaint() {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    getResources().getDisplayMetrics()));
        }

        /** The baseline that centres the paint's text on {@code centerY}. */
        private float baseline(float centerY) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            return centerY - (fm.ascent + fm.descent) / 2;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int row = (int) (event.getY() / rowHeight()) - 1;
                int col = (int) (event.getX() / (getWidth() / 7f));
                int[] shape = monthShape();
                int day = row * 7 + col - shape[0] + 1;
                if (row >= 0 && col >= 0 && col < 7 && day >= 1 && day <= shape[1]) {
                    performClick();
                    select(day);
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
