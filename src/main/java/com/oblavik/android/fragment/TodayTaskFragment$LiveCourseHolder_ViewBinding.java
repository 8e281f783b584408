/*
 * Looks up each view of a live-course row by id and stores it in the matching field of the holder
 * given as target, using Utils.findRequiredView so an id absent from the layout fails at once.
 * unbind nulls those same fields. The target field also marks whether bindings are live, so unbind
 * works once.
 */
package com.oblavik.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class TodayTaskFragment$LiveCourseHolder_ViewBinding<T extends TodayTaskFragment.LiveCourseHolder> implements Unbinder {
  protected T target;

  public TodayTaskFragment$LiveCourseHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup carries the field name in its message, so a missing view reports which holder
    // field it was meant for.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.cover_layer = Utils.findRequiredView(source, R.id.cover_layer, "field 'cover_layer'");
    target.state = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'state'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.cover_layer = null;
    target.state = null;
    target.time = null;
    target.title = null;
    target.icon = null;
    target.name = null;
    target.button = null;
  }
}
