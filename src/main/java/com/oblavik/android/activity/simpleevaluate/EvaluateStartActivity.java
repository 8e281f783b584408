/*
 * Runs a three-second countdown with a sound before the first question. onLaunch reads the
 * controller info, picks guide or normal wording, and starts a Timer that ticks once a second; at
 * zero it hands off to the controller's next question and finishes. In guide mode a pass control
 * skips ahead through startNext. countDownTimer doubles as a cancellation flag, since passGuide
 * and onDestroy null it and the handover checks it before acting.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateController;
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

    /**
     * Decremented on the Timer thread and read by the posted label update; starts at 3.
     */
    private int secondsLeft = 3;
    private SoundPlayer soundPlayer;

    private Timer countDownTimer;
    private EvaluateController.ControllerInfo controllerInfo;
    private boolean guideMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_start;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        soundPlayer = new SoundPlayer(context);
        soundPlayer.newSound().loadAndPlay(R.raw.audio_count_down);
        Intent intent = getIntent();
        controllerInfo = intent.getParcelableExtra("key_evaluate_controller_info");
        if (controllerInfo == null) {
            getMessageHelper().show("数据异常!");
            finish();
        } else {
            guideMode = controllerInfo.isWarmUp();
            // The pass control is visible only in guide mode, so passGuide can fire only there.
            if (guideMode) {
                mMsgTv.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                mMsgTv.setText(R.string.evaluate_start_msg_guide);
                mPassTv.setVisibility(View.VISIBLE);
            } else {
                mMsgTv.setTextColor(getResources().getColor(R.color.c_919191));
                mMsgTv.setText(R.string.evaluate_start_msg);
                mPassTv.setVisibility(View.GONE);
            }
            mTimeTv.setText(String.valueOf(secondsLeft));
            countDownTimer = new Timer();
            // First tick after 1000 ms, then every 1000 ms: secondsLeft goes from 3 to 2, then 1,
            // then 0, where the handover starts, about three seconds after launch.
            countDownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    secondsLeft--;
                    if (secondsLeft <= 0) {
                        // TimerTask.cancel stops only this task; the Timer itself is cancelled in
                        // onDestroy or passGuide.
                        cancel();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (countDownTimer == null) {
                                    return;
                                }
                                // Blocks a late tap on the pass control from starting a second
                                // navigation after this one.
                                mPassTv.setClickable(false);
                                controllerInfo.fromQuestion = false;
                                if (!EvaluateController.getInstance().startNextQuestion(EvaluateStartActivity.this,
                                        controllerInfo, true)) {
                                    getMessageHelper().show("题型数据解析失败!");
                                }
                                finish();
                            }
                        });
                    } else {
                        // The label is updated through the view's post because this code runs on
                        // the Timer thread.
                        mTimeTv.post(new Runnable() {
                            @Override
                            public void run() {
                                mTimeTv.setText(String.valueOf(secondsLeft));
                            }
                        });
                    }
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        soundPlayer.release();
        // Null when onLaunch finished early for missing controller info, or when passGuide already
        // cancelled it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick
    void passGuide() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        EvaluateController.getInstance().startNext(this, controllerInfo);
        finish();
    }
}
