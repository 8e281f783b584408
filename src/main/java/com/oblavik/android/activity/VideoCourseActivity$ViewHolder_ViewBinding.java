/*
 * Binds one lesson row's views to its holder. The constructor finds the title, duration, state and
 * finished views in the row and stores them on the holder, and every lookup is required. unbind
 * clears those fields and the target.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class VideoCourseActivity$ViewHolder_ViewBinding<T extends VideoCourseActivity.ViewHolder> implements Unbinder {
  protected T target;

  public VideoCourseActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.finished = Utils.findRequiredView(source, R.id.finished, "field 'finished'");
  }

  @Override
  public void unbind() {
    // The target is read into a local before the check. A second unbind finds it null and throws,
    // so each binding can be cleared only once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.duration = null;
    target.state = null;
    target.finished = null;

    this.target = null;
  }
}
