/*
 * Message dialog built on the dialog_common_success layout, where setContent writes text into the
 * bound content view, which exists once the constructor returns.
 */
package com.oblavik.android.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.oblavik.android.R;

public class CommonDialog extends BaseDialog {
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.content)
    TextView mContent;

    public CommonDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_common_success;
    }

    public void setContent(String content) {
        this.mContent.setText(content);
    }
}
