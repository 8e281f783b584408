package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.oblavik.android.common.CommonToast;

/**
 * The feedback page of the drawer: a text field and a submit button. There is no feedback API, so
 * a non-empty text is thanked for and the page closes; an empty one is refused with a notice.
 */
public class FeedBackActivity extends BaseAnalyseActivity {

    private EditText mEtFeedback;

    @Override
    public int getLayoutId() {
        return R.layout.ac_feedback;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.feedback);
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.bt_submit).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                submit();
            }
        });
    }

    void submit() {
        if (TextUtils.isEmpty(mEtFeedback.getText().toString().trim())) {
            getMessageHelper().show(R.string.feedback_empty_notice);
            return;
        }
        // Shown on the application context: this screen's own toasts are cancelled when it closes.
        CommonToast.create(getApplicationContext()).show(R.string.feedback_thanks);
        finish();
    }
}
