package com.oblavik.android.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import butterknife.OnClick;

import com.oblavik.android.R;

/**
 * 没网的dialog
 */

public class NetErrorDialog extends BaseDialog {
  private DialogInterface.OnClickListener retryListener;

  public NetErrorDialog(Activity context) {
    super(context);
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.dialog_net_error;
  }

  /** The button's retry action; the listener dismisses the dialog itself. */
  public void setOnRetryListener(DialogInterface.OnClickListener listener) {
    this.retryListener = listener;
    setPositiveListener(listener);
  }

  /** Same as {@link #setOnRetryListener}. */
  public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
    setOnRetryListener(listener);
  }

  /**
   * The only button runs the retry listener when one is set (the listener dismisses the dialog);
   * without one it just closes the dialog.
   */
  @OnClick(R.id.bt) void onButtonClick() {
    if (retryListener != null) {
      onPositiveClick();
    } else {
      dismiss();
    }
  }
}
