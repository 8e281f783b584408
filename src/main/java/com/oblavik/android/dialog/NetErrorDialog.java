package com.oblavik.android.dialog;

import android.app.Activity;

import butterknife.OnClick;

import com.oblavik.android.R;

/**
 * 没网的dialog
 */

public class NetErrorDialog extends BaseDialog {
  public NetErrorDialog(Activity context) {
    super(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_net_error;
  }

  /**
   * The only button just closes the dialog; nothing is retried here.
   */
  @OnClick(R.id.bt) void onButtonClick() {
    close();
  }
}
