/*
 * Binds a TodayTaskFragment's swipe layout, two lists and banner from the source view, and sends
 * clicks on the see-more view to the fragment's onSeeMore. The see-more view is kept in a field of
 * this binding so that unbind can detach its listener. unbind can run only once after
 * construction; a second call throws.
 */
package com.oblavik.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.BannerView;

public class TodayTaskFragment_ViewBinding<T extends TodayTaskFragment> implements Unbinder {
  protected T target;

  /**
   * The fragment has no field for this view, so the binding holds it only to clear its listener
   * later.
   */
  private View seeMoreView;

  public TodayTaskFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLiveCourseRv = Utils.findRequiredViewAsType(source, R.id.rv_live_course, "field 'mLiveCourseRv'", RecyclerView.class);
    target.mHomeworkRv = Utils.findRequiredViewAsType(source, R.id.rv_homework, "field 'mHomeworkRv'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BannerView.class);
    // Looked up as a plain View, because only its click is needed and it is never cast.
    seeMoreView = Utils.findRequiredView(source, R.id.see_more, "method 'onSeeMore'");
    // The anonymous listener holds the final target, so the fragment stays reachable through this
    // view until unbind clears it.
    seeMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeMore(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.mLiveCourseRv = null;
    target.mHomeworkRv = null;
    target.mBanner = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // at the fragment.
    seeMoreView.setOnClickListener(null);
    seeMoreView = null;

    this.target = null;
  }
}
