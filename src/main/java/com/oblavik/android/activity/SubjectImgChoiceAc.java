/*
 * Runs a picture choice exercise in which each question shows an image and a list of option views,
 * and the learner taps options until the right one is chosen. onLaunch reads the saved index from
 * progress, sizes the picture to 4:3 from the screen width and calls showQuestion. showQuestion
 * writes the index back to progress, binds the item, prepares its cached audio and rebuilds the
 * option views. Each tap submits the choice through the answer helper, whose completion callback
 * calls nextQuestion. Wrong taps reveal the tip first and then the audio button with playback.
 * audioIconAnimator runs while audio plays and stops on pause or completion.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.AnswerSoundPlayer;
import com.oblavik.android.activity.helper.answer.AnswerCallback;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.SingleChoiceAnswerHelper;
import com.oblavik.android.api.model.QuestionItemChoice;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.util.FrameAnimationPlayer;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.view.ItemChoiceView;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;

public class SubjectImgChoiceAc extends BaseSubjectActivity<QuestionItemChoice, SingleChoiceAnswerHelper> implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    private static final String TAG = SubjectImgChoiceAc.class.getName();
    @BindView(R.id.tv_tips)
    TextView mTips;
    @BindView(R.id.iv_subject)
    ImageView mSubjectImg;
    @BindView(R.id.iv_audio)
    ImageView mAudioImg;
    @BindView(R.id.pb)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_choices)
    LinearLayout mChoicesRoot;

    /**
     * This indexes into questions and is overwritten from progress in onLaunch when progress
     * exists.
     */
    private int currentIndex = -1;
    /**
     * Picture size in pixels, set on the view in onLaunch and passed to Glide for every item.
     */
    private int subjectImgHeight;
    private int subjectImgWidth;

    /**
     * Plays the item's cached audio. This activity is its completion listener, so the icon
     * animation stops when playback ends.
     */
    private MediaPlayer audioPlayer;
    private FrameAnimationPlayer audioIconAnimator;
    private AnswerSoundPlayer soundHelper;

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject_new3;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnCompletionListener(this);
        soundHelper = new AnswerSoundPlayer(context);
        if (progress != null) {
            currentIndex = progress.getQuestionIndex();
        }
        initProgress(mProgressBar);
        audioIconAnimator = new FrameAnimationPlayer(mAudioImg, R.drawable.drawable_list_audio);
        // Screen width less 140dp, with a 3/4 height, so 1080px at 3x density gives 660 by 495.
        // Both dimensions are set on the view.
        subjectImgWidth = AppUtils.getDisplayMetrics(this).widthPixels - DensityUtil.dipToPx(this, 140.0F);
        subjectImgHeight = subjectImgWidth * 3 / 4;
        mSubjectImg.getLayoutParams().width = subjectImgWidth;
        mSubjectImg.getLayoutParams().height = subjectImgHeight;
        showQuestion();
    }

    @Override
    protected BaseAnswerHelper createAnswerHelper(String id, String subject_type, int part) {
        return newAnswerHelper(id, subject_type, part);
    }

    private void showQuestion() {
        // Both questions and progress are required, because the index is written back to progress
        // below.
        if (questions == null || progress == null) {
            return;
        }
        final int currentIndex = this.currentIndex;
        updateProgress(mProgressBar, currentIndex);
        //show question
        if (currentIndex >= questions.size()) {
            //finish
            showReport((Bundle) null);
        } else {
            // Tips and the audio button are hidden for each new item, and wrong taps reveal them
            // one at a time.
            mTips.setVisibility(View.INVISIBLE);
            mAudioImg.setVisibility(View.INVISIBLE);
            // Saving the index keeps progress on the item now on screen.
            if (progress != null) {
                progress.setQuestionIndex(currentIndex);
            }
            // bind questions
            final QuestionItemChoice item = questions.get(currentIndex);
            Glide.with(this)
                    .load(item.getImage_url())
                    .override(subjectImgWidth, subjectImgHeight)
                    .transform(new BitmapTransformation[]{new RoundedCornersTransform(this, 6)})
                    .into(mSubjectImg);

            if (!TextUtils.isEmpty(item.getTip())) {
                mTips.setText(AppUtils.toSpanned(item.getTip()));
            }
            String text = mTips.getText().toString();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTips.getLayoutParams();
            // The margin is rebuilt from zero for each item. Text ending in two line breaks gets
            // minus two line heights, and the loop stops at the first other character.
            params.bottomMargin = 0;
            // pull the tips up by one line for each trailing line break
            for (int i = text.length() - 1; i >= 0; i--) {
                if (text.charAt(i) == '\n') {
                    params.bottomMargin -= mTips.getLineHeight();
                } else {
                    break;
                }
            }
            // Only a cached file is loaded. The reset clears the previous item's source before the
            // new one is set, and prepare is synchronous.
            File audioFile = CacheManager.getInstance().getAudioFile(item.getAudio_url());
            if (audioFile != null && audioFile.exists()) {
                try {
                    audioPlayer.reset();
                    audioPlayer.setDataSource(audioFile.getAbsolutePath());
                    audioPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Options are rebuilt for every item. Each view records whether it is the answer and
            // routes its clicks to onClick.
            mChoicesRoot.removeAllViews();
            ArrayList<QuestionItemChoice.Option> options = item.getOptions();
            // The answer helper is pointed at this item and restarted only when the item has
            // options.
            if (options != null) {
                for (QuestionItemChoice.Option o : options) {
                    ItemChoiceView choiceView = new ItemChoiceView(SubjectImgChoiceAc.this);
                    choiceView.setContent(o.getText());
                    choiceView.setLabel(o.getLabel());
                    choiceView.setIsAnswer(o.isAnswer());
                    choiceView.setOnClickListener(SubjectImgChoiceAc.this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = DensityUtil.dipToPx(SubjectImgChoiceAc.this, 10.0F);
                    mChoicesRoot.addView(choiceView, lp);
                }
                ((SingleChoiceAnswerHelper) answerHelper).setQuestionItemId(item.getId());
                ((SingleChoiceAnswerHelper) answerHelper).restart();

            }
        }
    }

    private void nextQuestion() {
        runWithRootView(new BaseActivity.ViewAction() {
            @Override
            public void onViewReady(View view) {
                currentIndex++;
                showQuestion();
            }
        });
    }

    /**
     * After a right tap, every other option flips to its cover and stops taking clicks, which
     * leaves the chosen one as the only face-up option.
     */
    private void highlightOtherChoices(View selectedView) {
        for (int i = 0, count = mChoicesRoot.getChildCount(); i < count; i++) {
            View child = mChoicesRoot.getChildAt(i);
            if (child != selectedView && child instanceof ItemChoiceView) {
                ((ItemChoiceView) child).flipToCover();
                child.setClickable(false);
            }
        }
    }

    /**
     * Blocks or re-enables every option, which is used to ignore taps while a wrong-answer
     * animation plays.
     */
    private void setChoicesClickable(boolean enable) {
        for (int i = 0, count = mChoicesRoot.getChildCount(); i < count; i++) {
            View child = mChoicesRoot.getChildAt(i);
            child.setClickable(enable);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before it is handled.
        VdsAgent.onClick(this, v);
        if (v instanceof ItemChoiceView) {
            ItemChoiceView choiceView = (ItemChoiceView) v;
            //submit
            ((SingleChoiceAnswerHelper) answerHelper).submit(choiceView.isAnswer(), SubjectImgChoiceAc.this, 1000,
                    new AnswerCallback() {
                        @Override
                        public void onComplete() {
                            nextQuestion();
                        }

                        @Override
                        public void onError(String message) {
                            getMessageHelper().show(message);
                            showQuestion();
                        }
                    }
            );
            if (choiceView.isAnswer()) {
                //show tips
                if (mTips.getVisibility() != View.VISIBLE) {
                    mTips.setVisibility(View.VISIBLE);
                    mTips.clearAnimation();
                    mTips.startAnimation(ViewAnimations.createEnterAnimation(SubjectImgChoiceAc.this, null));
                }
                soundHelper.playRight();
                choiceView.showRightAnimation();
                choiceView.setClickable(false);
                //highlight other choices
                highlightOtherChoices(v);
            } else {
                setChoicesClickable(false);
                choiceView.showWrongAnimation(new ItemChoiceView.OnAnimationFinishedListener() {
                    @Override
                    public void onAnimationFinished() {
                        setChoicesClickable(true);
                    }
                });
                if (mTips.getVisibility() != View.VISIBLE) {
                    mTips.setVisibility(View.VISIBLE);
                    mTips.clearAnimation();
                    mTips.startAnimation(ViewAnimations.createEnterAnimation(SubjectImgChoiceAc.this, null));
                    soundHelper.playError();
                } else {
                    if (mAudioImg.getVisibility() != View.VISIBLE) {
                        mAudioImg.setVisibility(View.VISIBLE);
                        mAudioImg.clearAnimation();
                        mAudioImg.startAnimation(ViewAnimations.createEnterAnimation(SubjectImgChoiceAc.this, null));
                    }
                    //default play
                    try {
                        // Rewinding first makes a replay start at the beginning. playAudio is
                        // called only when the audio is not playing, because playAudio toggles and
                        // would otherwise pause it.
                        audioPlayer.seekTo(0);
                        if (!audioPlayer.isPlaying()) {
                            playAudio();
                        }
                    } catch (Exception e) {
                        com.quabevik.core.util.Logger.error(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    @OnClick
    void playAudio() {
        try {
            if (audioPlayer.isPlaying()) {
                pauseAudio();
            } else {
                audioPlayer.start();
                audioIconAnimator.start();
            }
        } catch (IllegalStateException e) {
            com.quabevik.core.util.Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * The icon animation stops even if the player was idle or threw.
     */
    void pauseAudio() {
        try {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
        } catch (IllegalStateException e) {
            com.quabevik.core.util.Logger.error(TAG, e.getMessage());
        }
        audioIconAnimator.stop();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        audioIconAnimator.stop();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        pauseAudio();
    }

    protected SingleChoiceAnswerHelper newAnswerHelper(String id, String subject_type, int part) {
        return new SingleChoiceAnswerHelper(id, subject_type, part);
    }

    @Override
    protected void onDestroy() {
        soundHelper.stop();
        super.onDestroy();
        audioPlayer.release();
    }

    @Override
    public String getSubjectName() {
        return "img_choice";
    }
}
