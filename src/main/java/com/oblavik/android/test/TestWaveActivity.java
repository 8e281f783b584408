/*
 * Counts a score up in tv_score using the CountUpAnimator field. onLaunch sets an empty listener
 * on the animator and registers it with the activity's manager inside a ReleasableComponent. Only
 * after that does it attach tv_score, pass -1 as the time limit and start the animator.
 */
package com.oblavik.android.test;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.design.disposable.ReleasableComponent;
import com.quabevik.android.util2.CountUpAnimator;

import java.util.Random;

public class TestWaveActivity extends BaseActivity {

    @BindView(R.id.tv_score)
    TextView mTv_score;

    private final CountUpAnimator scoreCounter = new CountUpAnimator() {

        @Override
        protected void showFrame(TextView tv, int input, int output) {
            // Each output is shown as plain text; once it reaches 90 or more, stop() is called as
            // well.
            tv.setText(output + "");
            // setText runs before stop(), so the value that ends the count stays on screen. For
            // example, outputs 88, 89 and 90 are all shown; if the output jumps from 87 to 93,
            // then 93 is shown and the count stops.
            if (output >= 90) {
                stop();
            }
        }

        @Override
        protected int nextDelay(Random random) {
            // Returns randomBetween(20, 80) without using the given Random.
            return randomBetween(20, 80);
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.ac_test_wave;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        scoreCounter.setListener(new CountUpAnimator.SimpleListener() {});
        // Registered before start, so the manager already holds the animator while it runs.
        getManager().registerComponent(new ReleasableComponent(scoreCounter));

        scoreCounter.setTextView(mTv_score)
                .setTimeLimit(-1L)
                .start();
    }

}
