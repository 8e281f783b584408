/*
 * Non-cancelable dialog that plays the Lottie asset ae/assess_done.json with a sound, then closes
 * itself. The sound is loaded once in the constructor and played when the animation starts; the
 * animation's end or cancel dismisses the dialog, and detaching from the window releases the sound
 * player.
 */
package com.oblavik.android.live_course.view;

import android.animation.Animator;
import android.app.Activity;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;
import com.oblavik.android.dialog.BaseDialog;
import com.quabevik.android.util2.SoundPlayer;

public class AssessDoneDialog extends BaseDialog {
    @BindView(R.id.lottie_view)
    LottieAnimationView mAnimationView;

    private final SoundPlayer audioPlayer;
    private final SoundPlayer.Sound audioHandle;

    public AssessDoneDialog(Activity context) {
        super(context);
        // Neither back nor an outside touch closes it; only the animation ending or being
        // cancelled does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        audioPlayer = new SoundPlayer(context);
        audioHandle = audioPlayer.newSound();
        // mAnimationView is used right after super(context), so it must already be bound by then.
        audioHandle.load(R.raw.audio_assess_done, null);
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                audioHandle.play();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AssessDoneDialog.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AssessDoneDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Any previous run is stopped before the asset is set and played from the start, so each
        // show replays it.
        mAnimationView.cancelAnimation();
        mAnimationView.setAnimation("ae/assess_done.json");
        mAnimationView.playAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        // The player is released here, so the sound cannot play after the dialog leaves the
        // window.
        audioPlayer.release();
        mAnimationView.cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_assess_done;
    }
}
