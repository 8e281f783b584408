/*
 * Shows a three-second countdown before an evaluation while a countdown sound plays, and reports
 * how the screen ended through its result code: 2 when the countdown runs out, 1 when the pass
 * text is tapped, 3 on back. The warm-up extra chooses the message text and color and whether the
 * pass text is visible. A Timer ticks on its own thread, and each tick hands its UI work back to
 * the main thread. jumpGuide and onDestroy cancel the timer.
 */
package com.oblavik.android.evaluate.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.quabevik.android.util2.SoundPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class EvaluateStartActivity extends BaseActivity {
    @BindView(R.id.tv_msg)
    TextView mMsgTv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.tv_pass)
    TextView mPassTv;

    private Timer timer;
    /**
     * Decremented on the Timer thread and read by runnables on the main thread.
     */
    private int countdown = 3;
    private SoundPlayer soundPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_start;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        soundPlayer = new SoundPlayer(context);
        soundPlayer.newSound().loadAndPlay(R.raw.audio_count_down);

        if (getIntent().getBooleanExtra("key_evaluate_is_warmup", false)) {
            mMsgTv.setTextColor(getResources().getColor(R.color.c_5e5e5e));
            mMsgTv.setText(R.string.evaluate_start_msg_guide);
            mPassTv.setVisibility(View.VISIBLE);
        } else {
            mMsgTv.setTextColor(getResources().getColor(R.color.c_919191));
            mMsgTv.setText(R.string.evaluate_start_msg);
            mPassTv.setVisibility(View.GONE);
        }
        mTimeTv.setText(String.valueOf(countdown));
        timer = new Timer();//每秒减一秒，共减三秒
        // First tick after 1000 ms, then every 1000 ms: the screen starts at 3, ticks show 2 and
        // 1, and the third tick reaches 0 and finishes, about three seconds in.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    // TimerTask.cancel stops this task from running again.
                    cancel();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Made unclickable so a tap arriving after the countdown cannot
                            // replace result 2 with result 1.
                            mPassTv.setClickable(false);
                            setResult(2);
                            finish();
                        }
                    });
                } else {
                    mTimeTv.post(new Runnable() {
                        @Override
                        public void run() {
                            mTimeTv.setText(String.valueOf(countdown));
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    @Override
    public void onBackPressed() {
        setResult(3);
        finish();
    }

    @OnClick
    void jumpGuide() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the sound player before the activity goes away.
        soundPlayer.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
