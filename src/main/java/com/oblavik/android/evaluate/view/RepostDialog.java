package com.oblavik.android.evaluate.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.dialog.BaseDialog;

/**
 * onRetry only closes the dialog. Both fields are public so code outside the class can reach the
 * title and the retry button.
 */
public class RepostDialog extends BaseDialog {
    @BindView(R.id.bt_retry)
    public View mRetryBt;
    @BindView(R.id.title)
    public TextView mTitle;

    public RepostDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_repost_evaluate_result;
    }

    @OnClick
    public void onRetry() {
        close();
    }
}
