/*
 * Connects LevelReport2Activity's annotated fields and click handlers to the views in its layout.
 * Each lookup is a required one, so a missing id or a wrong view type fails with an exception that
 * names the field. The three button views are kept in fields of this binding, and their clicks go
 * through DebouncingOnClickListener, which ignores rapid repeat clicks.
 */
package com.oblavik.android.activity.levelreport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class LevelReport2Activity_ViewBinding<T extends LevelReport2Activity> extends BaseActivity_ViewBinding<T> {
    private View mWatchReportView;

    private View mTryAgainView;

    private View mBackOrAgainView;

  public LevelReport2Activity_ViewBinding(final T target, View source) {
    // The base binding runs first, then this class binds the fields declared in
    // LevelReport2Activity itself.
    super(target, source);

    target.mIv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIv_icon'", ImageView.class);
    target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
    target.mTv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTv_score'", TextView.class);
    // findRequiredView followed by castView keeps the plain View for the listener, while the field
    // receives the Button.
    mWatchReportView  = Utils.findRequiredView(source,R.id.bt_watch_report_or_next, "field 'mBt_watch_report_or_next' and method 'onClickWatchReport'");
    target.mBt_watch_report_or_next = Utils.castView(mWatchReportView,R.id.bt_watch_report_or_next, "field 'mBt_watch_report_or_next'", Button.class);
    mWatchReportView .setOnClickListener(new DebouncingOnClickListener(){
        @Override
        public void doClick(View v) {
            target.onClickWatchReport();
        }
    });
    mTryAgainView = Utils.findRequiredView(source,R.id.bt_try_again, "field 'mBt_try_again' and method 'onClickAgain'");
    target.mBt_try_again = Utils.castView(mTryAgainView,R.id.bt_try_again, "field 'mBt_try_again'", Button.class);
    mTryAgainView.setOnClickListener(new DebouncingOnClickListener(){
        @Override
        public void doClick(View v) {
            target.onClickAgain();
        }
    });
    // The divider is only bound, with no type cast and no listener.
    target.mV_line = Utils.findRequiredView(source,R.id.v_str_line, "field 'mV_line'");
    target.mTwoButtonLy = Utils.findRequiredViewAsType(source,R.id.ll_success_or_failed, "field 'mTwoButtonLy'", ViewGroup.class);
    mBackOrAgainView = Utils.findRequiredView(source,R.id.bt_back_or_again, "field 'mSingleBackOrAgain' and method 'onBackOrAgain'");
    target.mSingleBackOrAgain = Utils.castView(mBackOrAgainView, R.id.bt_back_or_again, "field 'mSingleBackOrAgain'", Button.class);
      // The single button's handler decides between closing and retrying, based on the activity's
      // mBackFinishes flag.
      mBackOrAgainView.setOnClickListener(new DebouncingOnClickListener(){
          @Override
          public void doClick(View v) {
              target.onBackOrAgain();
          }
      });
  }
}
