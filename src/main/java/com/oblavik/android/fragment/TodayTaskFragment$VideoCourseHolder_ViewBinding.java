/*
 * Looks up the views of a recorded-video row by id and stores them in the holder's fields, failing
 * at once if an id is missing from the layout. unbind clears the holder's fields and its own
 * target reference. Because target is nulled first, calling unbind twice throws.
 */
package com.oblavik.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class TodayTaskFragment$VideoCourseHolder_ViewBinding<T extends TodayTaskFragment.VideoCourseHolder> implements Unbinder {
  protected T target;

  public TodayTaskFragment$VideoCourseHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The order of lookups does not matter; each is independent and only fills one holder field.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.tagNew = Utils.findRequiredViewAsType(source, R.id.tag_new, "field 'tagNew'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'progress'", TextView.class);
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.tv_progress_2, "field 'progress2'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields keeps a failed or repeated unbind from running on a stale
    // holder.
    this.target = null;

    target.cover = null;
    target.tagNew = null;
    target.title = null;
    target.progress = null;
    target.progress2 = null;
    target.progressBar = null;
  }
}
