/*
 * Shows one guide step's texts and icon, taken from a Parcelable GuideInfo in the intent, and
 * closes itself after 2000 ms with result 2. Tapping the right text first gives result 1, and back
 * gives result 3. Without a GuideInfo it shows a toast and finishes at once.
 */
package com.oblavik.android.evaluate.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.evaluate.util.EvaluateTypeHelper;

public class EvaluateTipsActivity extends BaseActivity {
    @BindView(R.id.iv_top_state)
    View mTv_back;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_right_text)
    TextView mTv_right;
    @BindView(R.id.tv_main_desc)
    TextView mTv_main_desc;
    @BindView(R.id.tv_minor_desc)
    TextView mTv_minor_desc;
    @BindView(R.id.iv_icon)
    ImageView mIv_icon;

    private Runnable timeoutTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_tips;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // INVISIBLE hides the back view but keeps its space in the layout; the progress bar is
        // removed entirely.
        mTv_back.setVisibility(View.INVISIBLE);
        mTv_right.setVisibility(View.VISIBLE);
        mPb.setVisibility(View.GONE);

        EvaluateTypeHelper.GuideInfo guideInfo = getIntent().getParcelableExtra("key_evaluate_guide_info");
        if (guideInfo == null) {
            ToastUtils.makeToast(getBaseContext(), "数据异常!").show();
            finish();
        } else {
            mTv_main_desc.setText(guideInfo.getMainDescRes());
            mTv_minor_desc.setText(guideInfo.getMinorDescRes());
            mIv_icon.setImageResource(guideInfo.getIconRes());
            timeoutTask = new Runnable() {
                public void run() {
                    // Made unclickable so a tap after the timeout cannot change result 2 to 1.
                    mTv_right.setClickable(false);
                    setResult(2);
                    finish();
                }
            };
            runDelayed(2000, timeoutTask);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(3);
        finish();
    }

    @Optional
    @OnClick
    public void onJump(View view) {
        // Cancels the pending timeout so it cannot later finish again with result 2.
        cancel(timeoutTask);
        setResult(1);
        finish();
    }
}
