/*
 * Renders one answer choice as a rounded card with a label, content text, a Lottie icon slot and a
 * gray cover layer. showRightAnimation and showWrongAnimation tint the card green or red, hide the
 * label and play a Lottie clip in its place. Only the wrong clip reports back: when it ends, it
 * resets the card and calls the caller's listener once. flipToCover rotates the card around its X
 * axis and reveals the cover halfway through. The isAnswer flag is stored for callers and never
 * read by the view itself.
 */
package com.oblavik.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;

/**
 * 测试页面选项view
 */
public class ItemChoiceView extends RelativeLayout {

    @BindView(R.id.tv_label)
    TextView mLabel;
    @BindView(R.id.tv_content)
    TextView mContent;
    @BindView(R.id.lottie_view)
    LottieAnimationView mLottieView;
    @BindView(R.id.v_cover)
    View mCover;

    /**
     * The card's own background; resetState and the show methods change only its color, so the
     * corners stay fixed.
     */
    private GradientDrawable roundBackground;

    private boolean isAnswer = false;
    /**
     * A one-shot callback for the current wrong clip; it is cleared after it fires so that a later
     * clip end does not call it again.
     */
    private OnAnimationFinishedListener answerListener;

    public ItemChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public ItemChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and ButterKnife
        // can bind them from this.
        LayoutInflater.from(context).inflate(R.layout.item_choice, this, true);
        ButterKnife.bind(this);

        // Converts 6 dp to pixels; all eight radius entries use it, giving four equal rounded
        // corners on both the card and the cover.
        int radius = DensityUtil.dp2px(getContext(), 6);
        roundBackground = new GradientDrawable();
        roundBackground.setShape(GradientDrawable.RECTANGLE);
        roundBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        GradientDrawable grayDrawable = new GradientDrawable();
        grayDrawable.setShape(GradientDrawable.RECTANGLE);
        grayDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        grayDrawable.setColor(getResources().getColor(R.color.c_d9dee7));

        // setBackground exists from API 16 onward; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(roundBackground);
            mCover.setBackground(grayDrawable);
        } else {
            setBackgroundDrawable(roundBackground);
            mCover.setBackgroundDrawable(grayDrawable);
        }
        resetState();
    }

    /**
     * The idle look: label shown, Lottie hidden, white card and gray text.
     */
    private void resetState() {

        mLabel.setVisibility(VISIBLE);
        mLottieView.setVisibility(GONE);

        roundBackground.setColor(getResources().getColor(R.color.c_ffffff));
        mContent.setTextColor(getResources().getColor(R.color.c_5e5e5e));

    }

    public void setLabel(String label) {
        mLabel.setText(label);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            // Returning to the idle look at the end means the wrong-answer feedback disappears by
            // itself once the clip finishes.
            resetState();

            if (answerListener != null) {
                answerListener.onAnimationFinished();
                answerListener = null;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancel also restores the idle look, but it neither calls nor clears
            // answerListener.
            resetState();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public void showRightAnimation() {
        // Cancelling while the shared listener is still attached runs onAnimationCancel, so a
        // running wrong clip resets the card before the green look is applied.
        mLottieView.cancelAnimation();
        mLottieView.setAnimation("ae/right_small.json");
        // The listener is removed and not added again, so the right clip never resets the card;
        // the green look stays until a later wrong clip ends.
        mLottieView.removeAnimatorListener(animatorListener);

        mLottieView.playAnimation();

        roundBackground.setColor(getResources().getColor(R.color.c_55e49f));
        mLabel.setVisibility(INVISIBLE);
        mLottieView.setVisibility(VISIBLE);
        mContent.setTextColor(getResources().getColor(R.color.c_ffffff));
    }


    public void showWrongAnimation(OnAnimationFinishedListener finishedListener) {
        // Any listener still pending from an earlier wrong clip is replaced here and never called.
        answerListener = finishedListener;
        mLottieView.cancelAnimation();
        mLottieView.setAnimation("ae/wrong_small.json");
        // Removing and then adding keeps exactly one registration of the shared listener, so
        // onAnimationEnd runs once per clip.
        mLottieView.removeAnimatorListener(animatorListener);
        mLottieView.addAnimatorListener(animatorListener);

        mLottieView.playAnimation();

        roundBackground.setColor(getResources().getColor(R.color.c_ff7171));
        mLabel.setVisibility(INVISIBLE);
        mLottieView.setVisibility(VISIBLE);
        mContent.setTextColor(getResources().getColor(R.color.c_ffffff));
    }

    public void flipToCover() {
        // 取消已经在进行中的动画
        clearAnimation();
        mCover.setVisibility(GONE);

        // Two 250 ms halves make 500 ms in total: the first turns the card edge-on at 90 degrees,
        // and the second continues to 180.
        final Animator animator1 = ObjectAnimator.ofFloat(this, "rotationX", 0.0f, 90.0f);
        animator1.setDuration(250);
        final Animator animator2 = ObjectAnimator.ofFloat(this, "rotationX", 90.0f, 180.0f);
        animator2.setDuration(250);

        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cover appears exactly when the card is edge-on, so the swap cannot be seen;
                // the card ends at 180 degrees with the cover showing.
                mCover.setVisibility(VISIBLE);
                animator2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator1.start();
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public interface OnAnimationFinishedListener {
        void onAnimationFinished();
    }
}
