/*
 * Connects TotalResultDialog to its layout: it fills three view fields and routes clicks on the
 * watch-report and quit buttons to the dialog's methods. The button references are kept so that
 * unbind can detach their listeners before clearing everything.
 */
package com.oblavik.android.activity.levelreport;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class TotalResultDialog_ViewBinding<T extends TotalResultDialog> implements Unbinder {
  protected T target;

  private View watchReportButton;

  private View quitButton;

  public TotalResultDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.mBg = Utils.findRequiredView(source, R.id.rl, "field 'mBg'");
    target.mIvRating = Utils.findRequiredViewAsType(source, R.id.ib_rating, "field 'mIvRating'", ImageView.class);
    target.mTrophy = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mTrophy'", ImageView.class);
    watchReportButton = Utils.findRequiredView(source, R.id.bt_watch_report_or_next, "method 'watchReportClick'");
    // The ButterKnife debouncing listener ignores a second click in the same frame, so a double
    // tap calls watchReportClick only once.
    watchReportButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.watchReportClick();
      }
    });
    quitButton = Utils.findRequiredView(source, R.id.iv_quit, "method 'onQuitClick'");
    quitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onQuitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBg = null;
    target.mIvRating = null;
    target.mTrophy = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold the
    // dialog through their click handlers.
    watchReportButton.setOnClickListener(null);
    watchReportButton = null;
    quitButton.setOnClickListener(null);
    quitButton = null;

    this.target = null;
  }
}
