package com.oblavik.android.evaluate.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.dialog.BaseDialog;

/**
 * onRetry closes the dialog and calls the retry listener. Both fields are public so code outside
 * the class can reach the title and the retry button.
 */
public class RepostDialog extends BaseDialog {
    @BindView(R.id.bt_retry)
    public View mRetryBt;
    @BindView(R.id.title)
    public TextView mTitle;

    private DialogInterface.OnClickListener retryListener;

    public RepostDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_repost_evaluate_result;
    }

    public void setOnRetryListener(DialogInterface.OnClickListener listener) {
        retryListener = listener;
    }

    @OnClick
    public void onRetry() {
        dismiss();
        if (retryListener != null) {
            retryListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
