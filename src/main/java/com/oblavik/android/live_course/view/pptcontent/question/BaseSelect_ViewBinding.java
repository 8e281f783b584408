/*
 * Binds the select layout's state text, content text, option list, arrow and audio container to a
 * BaseSelect's fields, and sends debounced arrow clicks to onClickArrow. unbind clears those
 * fields and the click listener, and works only once.
 */
package com.oblavik.android.live_course.view.pptcontent.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class BaseSelect_ViewBinding<T extends BaseSelect> implements Unbinder {
  protected T target;

  private View arrowView;

  public BaseSelect_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw with the quoted field description when an id is missing from
    // the source, so a layout without any of these views fails at binding time.
    target.mStateText = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mStateText'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_arrow, "field 'mArrow' and method 'onClickArrow'");
    target.mArrow = view;
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow();
      }
    });
    target.mAudioContainer = Utils.findRequiredViewAsType(source, R.id.fl_audio_container, "field 'mAudioContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStateText = null;
    target.mContent = null;
    target.mRecyclerView = null;
    target.mArrow = null;
    target.mAudioContainer = null;

    arrowView.setOnClickListener(null);
    arrowView = null;

    this.target = null;
  }
}
