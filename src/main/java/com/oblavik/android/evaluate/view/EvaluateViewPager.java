/*
 * A ViewPager that users can't swipe: pages change only through code, and each change scrolls over
 * a fixed duration. Every selection is reported to one OnPageSelectedListener together with the
 * previously selected page, kept in lastPage, and setAdapter reports the starting page with -1 as
 * the previous one.
 */
package com.oblavik.android.evaluate.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class EvaluateViewPager extends ViewPager {

    /**
     * -1 until a page has been reported.
     */
    private int lastPage = -1;

    private OnPageSelectedListener pageSelectedListener;

    public EvaluateViewPager(Context context) {
        super(context);
        initPager();
    }

    public EvaluateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position, lastPage);
                }

                // Updated after the callback so the listener sees the old page; moving from page 2
                // to 3 reports (3, 2) and then stores 3.
                lastPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Swap in a scroller with a fixed scroll duration
        try {
            // Swapped by reflection on ViewPager's private mScroller field; if the field can't be
            // found or set, the exception is ignored and the stock scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(
                getContext(),
                new AccelerateDecelerateInterpolator()

            );
            mScroller.set(EvaluateViewPager.this, scroller);
        } catch (Exception ignored) {

        }
    }

    /**
     * Returning false from both touch methods drops every swipe while still letting child views
     * receive touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // Posted so it runs after the adapter is in place; with current item 0, the listener gets
        // (0, -1).
        post(new Runnable() {
            @Override
            public void run() {
                int item = getCurrentItem();
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(item, -1);
                }

                lastPage = item;
            }
        });
    }

    /**
     * Both startScroll overloads use 600 ms and discard the caller's duration, so
     * setCurrentItem(next, true) takes the same time whatever the distance.
     */
    private class FixedDurationScroller extends Scroller {
        private final int duration = 600;

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int current, int lastPage);
    }
}
