/*
 * Looks up HistoryView's list, its empty-state view and that view's text by id in the inflated
 * layout, and writes them into the view's package-private fields. unbind nulls all three.
 */
package com.oblavik.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class HistoryView_ViewBinding<T extends HistoryView> implements Unbinder {
  protected T target;

  public HistoryView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // mHistory is found as a plain View, so any view type may carry the none_history id; rv must
    // be a RecyclerView and tv_none_des must be a TextView.
    target.mHistory = Utils.findRequiredView(source, R.id.none_history, "field 'mHistory'");
    target.mNoneText = Utils.findRequiredViewAsType(source, R.id.tv_none_des, "field 'mNoneText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mHistory = null;
    target.mNoneText = null;

    this.target = null;
  }
}
