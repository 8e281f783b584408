/*
 * Binds ChartLayout's list, input and empty-state views by id, and routes clicks on the send view
 * to sendMessage through a DebouncingOnClickListener, so a repeated click before the debounce
 * resets does not send twice. The send view is kept in viewSend so unbind can detach its listener
 * after clearing the fields; a second unbind throws because target is already null.
 */
package com.oblavik.android.live_course.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ChartLayout_ViewBinding<T extends ChartLayout> implements Unbinder {
  protected T target;

  private View viewSend;

  public ChartLayout_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.fl_empty_massage, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.bt_send, "method 'sendMessage'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mEditText = null;
    target.mEmptyView = null;

    viewSend.setOnClickListener(null);
    viewSend = null;

    this.target = null;
  }
}
