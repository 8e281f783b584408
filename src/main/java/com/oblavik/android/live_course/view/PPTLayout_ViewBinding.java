/*
 * Connects PPTLayout's annotated fields to the views with matching ids in the inflated layout. It
 * routes clicks on the hand-up button to onHandUpClick and clicks on the medal-root view to
 * onGoldMedalClick.
 */
package com.oblavik.android.live_course.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class PPTLayout_ViewBinding<T extends PPTLayout> implements Unbinder {
  protected T target;

  private View handUpView;

  private View goldMedalRootView;

  /**
   * Each lookup throws, naming the field or method, when its id is missing or the view has the
   * wrong type, so a layout change fails at bind time. Clicks go through a debouncing listener, so
   * a burst of rapid taps reaches the handler once.
   */
  public PPTLayout_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_ppt, "field 'mViewPager'", ViewPager.class);
    target.mGoldMedal = Utils.findRequiredViewAsType(source, R.id.tv_goldmedal, "field 'mGoldMedal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hand_up, "field 'mHandUp' and method 'onHandUpClick'");
    target.mHandUp = Utils.castView(view, R.id.iv_hand_up, "field 'mHandUp'", ImageView.class);
    handUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHandUpClick();
      }
    });
    target.mPostAnswerBt = Utils.findRequiredViewAsType(source, R.id.iv_post_answer, "field 'mPostAnswerBt'", FrameLayout.class);
    target.mCourseState = Utils.findRequiredViewAsType(source, R.id.course_state, "field 'mCourseState'", TextView.class);
    // The medal click comes from tv_goldmedal_root, a view that has no field of its own.
    view = Utils.findRequiredView(source, R.id.tv_goldmedal_root, "method 'onGoldMedalClick'");
    goldMedalRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoldMedalClick();
      }
    });
  }

  /**
   * Clears the fields and click listeners so the binding no longer holds any view. A second call
   * throws because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mGoldMedal = null;
    target.mHandUp = null;
    target.mPostAnswerBt = null;
    target.mCourseState = null;

    handUpView.setOnClickListener(null);
    handUpView = null;
    goldMedalRootView.setOnClickListener(null);
    goldMedalRootView = null;

    this.target = null;
  }
}
