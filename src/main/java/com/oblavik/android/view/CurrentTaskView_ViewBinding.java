/*
 * Finds the view with id rv in the inflated layout and assigns it to CurrentTaskView's
 * package-private mRecyclerView; unbind clears it again.
 */
package com.oblavik.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class CurrentTaskView_ViewBinding<T extends CurrentTaskView> implements Unbinder {
  protected T target;

  public CurrentTaskView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no rv view of type RecyclerView, so the layout must keep that id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
