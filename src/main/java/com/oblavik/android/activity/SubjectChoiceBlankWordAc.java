/*
 * Runs a word cloze exercise in which each question shows a picture, a translation and a word
 * split into tags with blanks, and the learner fills the blanks by tapping option tags managed by
 * WordClozeController. onLaunch sizes the picture from the screen width, reads the saved index
 * from progress and calls showQuestion. showQuestion binds the item at currentIndex, restarts the
 * answer helper and prepares the word's cached audio in mediaPlayer. The controller calls back
 * onAllCorrect or onWrongBlanks, and both submit through the answer helper. Only a completed
 * correct submission advances currentIndex through nextQuestion, and once the index passes the
 * last item the report is shown.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.WordClozeController;
import com.oblavik.android.activity.helper.AnswerSoundPlayer;
import com.oblavik.android.activity.helper.answer.AnswerCallback;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.BlankChoiceAnswerHelper;
import com.oblavik.android.api.model.QuestionItemChoiceBlanks;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.util.Analytics;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.view.TagGroup;
import com.oblavik.lib.image.transform.RoundedCornersTransform;

import java.io.File;
import java.util.List;

public class SubjectChoiceBlankWordAc extends BaseSubjectActivity<QuestionItemChoiceBlanks, BlankChoiceAnswerHelper>
        implements WordClozeController.ClozeListener {

    @BindView(R.id.pb)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_tips)
    TextView mTips;
    @BindView(R.id.tv_hint)
    TextView mHintText;
    @BindView(R.id.iv_hint)
    ImageView mIvHint;
    @BindView(R.id.iv_subject)
    ImageView mSubjectImg;
    @BindView(R.id.tv_word_ch)
    TextView mTvWordCh;
    @BindView(R.id.tag_group_word)
    TagGroup mWordTags;
    @BindView(R.id.tag_group_choice)
    TagGroup mChoices;
    @BindView(R.id.lottie_success_view)
    LottieAnimationView mLottieView;

    /**
     * Index into questions of the item on screen. It starts at 0 unless progress supplies a saved
     * index, and reaching questions.size() makes showQuestion open the report.
     */
    private int currentIndex;
    /**
     * Picture size in pixels, fixed in onLaunch and passed to Glide so each image is loaded at the
     * view's size.
     */
    private int subjectImgHeight;
    private int subjectImgWidth;
    /**
     * Scale the word tags grow to after an all-correct answer, computed once in onLaunch.
     */
    private float tagScaleRatio;
    /**
     * Holds the current word's audio. showQuestion resets and re-prepares it for each item, and
     * onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private WordClozeController choiceHelper;
    private AnswerSoundPlayer soundPlayer;

    @Override
    protected BaseAnswerHelper createAnswerHelper(String id, String subject_type, int part) {
        // Delegates to newAnswerHelper, which is protected, so a subclass can return its own
        // BlankChoiceAnswerHelper.
        return newAnswerHelper(id, subject_type, part);
    }

    protected BlankChoiceAnswerHelper newAnswerHelper(String id, String subject_type, int part) {
        return new BlankChoiceAnswerHelper(id, subject_type, part);
    }

    @Override
    public String getSubjectName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject_new5_word;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mediaPlayer = new MediaPlayer();
        soundPlayer = new AnswerSoundPlayer(context, R.raw.audio_click_option);
        soundPlayer.playSound(R.raw.audio_notice);
        // The controller drives both tag groups, and registering this activity routes
        // onAllCorrect, onWrongBlanks and onTagClicked here.
        choiceHelper = new WordClozeController(mWordTags, mChoices);
        choiceHelper.setListener(this);
        float screenW = AppUtils.getDisplayMetrics(this).widthPixels;
        // Width is the screen width less 140dp, and the height is 3/4 of that. On a 1080px screen
        // at 3x density this gives 1080 - 420 = 660 by 495.
        subjectImgWidth = (int) (screenW - DensityUtil.dipToPx(this, 140.0F));
        subjectImgHeight = subjectImgWidth * 3 / 4;
        // Ratio of the screen width to the screen width less 60dp. At 1080px and 3x density that
        // is 1080 / 900 = 1.2, so the tags end 20% larger.
        tagScaleRatio = screenW * 1.0f / (screenW - DensityUtil.dipToPx(this, 60.0F));
        // Without saved progress, currentIndex keeps its default of 0 and the exercise starts at
        // the first item.
        if (progress != null) {
            currentIndex = progress.getQuestionIndex();
        }
        setupViews();
        showQuestion();
    }

    @Override
    protected void onDestroy() {
        soundPlayer.stop();
        mediaPlayer.release();
        super.onDestroy();
    }

    private void setupViews() {
        initProgress(mProgressBar);
        // INVISIBLE keeps the tips' space in the layout, so revealing them after a wrong answer
        // does not shift other views. The phonetic text stays GONE until the hint is tapped.
        mTips.setGravity(Gravity.CENTER);
        mTips.setVisibility(View.INVISIBLE);
        mIvHint.setVisibility(View.VISIBLE);
        mHintText.setVisibility(View.GONE);
        mTvWordCh.setVisibility(View.VISIBLE);
        mSubjectImg.getLayoutParams().height = subjectImgHeight;
        mSubjectImg.setVisibility(View.VISIBLE);
        Analytics.setPageName2(this, "adr_word_blanks");

    }


    private void showQuestion() {
        // Nothing is bound until questions are loaded.
        if (questions == null) {
            return;
        }
        final int index = currentIndex;
        updateProgress(mProgressBar, index);
        // An index at or past the end means every item is done, so the report replaces a question.
        if (index >= questions.size()) {
            showReport((Bundle) null);
        } else {
            // Undoes the scale-up left by a previous all-correct answer and unlocks the controller
            // so taps count again.
            mWordTags.clearAnimation();
            mWordTags.setScaleX(1.0f);
            mWordTags.setScaleY(1.0f);
            choiceHelper.setLocked(false);
            mChoices.setVisibility(View.VISIBLE);
            mLottieView.setVisibility(View.GONE);

            QuestionItemChoiceBlanks item = questions.get(index);
            mTips.setVisibility(View.INVISIBLE);
            // The full word is placed in the tips view, which only becomes visible after a wrong
            // answer.
            mTips.setText(item.getContent());
            mHintText.setText(item.getPhonetic());
            mTvWordCh.setText(item.getTranslated_content());
            Glide.with(this)
                    .load(item.getImage_url())
                    .override(subjectImgWidth, subjectImgHeight)
                    .transform(new BitmapTransformation[]{new RoundedCornersTransform(this, 6)})
                    .into(mSubjectImg);

            // The controller builds the word tags, their blanks and the option tags from the
            // item's three lists.
            choiceHelper.setTags(item.getContent_tags(), item.getContent_tags_blank(),
                    item.getText_options()
            );
            ((BlankChoiceAnswerHelper) answerHelper).setQuestionItemId(item.getId());
            ((BlankChoiceAnswerHelper) answerHelper).restart();

            // The reset comes before the file check, so an item with no cached file keeps no audio
            // from the previous item.
            if (mediaPlayer != null) {
                File audioFile = CacheManager.getInstance().getAudioFile(item.getAudio_url());
                mediaPlayer.reset();
                if (audioFile != null && audioFile.exists()) {
                    try {
                        mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                        // prepare is synchronous, so the audio can be started as soon as an answer
                        // or hint calls for it.
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void nextQuestion() {
        // The index changes only inside the ViewAction callback, so showQuestion always sees the
        // incremented value.
        runWithRootView(new BaseActivity.ViewAction() {
            @Override
            public void onViewReady(View view) {
                currentIndex++;
                showQuestion();
            }
        });
    }

    @OnClick
    void showHint() {
        // A tap on the hint plays the word audio at once, without the error sound first.
        playHintSound(false);
    }

    /**
     * Plays the word audio and briefly shows the phonetic text. With delay true, the error sound
     * plays first, and 700ms later soundPlayer is released and the word audio starts. The hint
     * icon is not clickable until the phonetic animation ends, so repeat taps cannot restart it.
     */
    private void playHintSound(boolean delay) {
        if (delay) {
            soundPlayer.playError();
            runDelayed(700, new Runnable() {
                @Override
                public void run() {
                    soundPlayer.release();
                    try {
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mHintText.setVisibility(View.VISIBLE);
        mIvHint.setImageResource(R.drawable.icon_hint_press);
        mIvHint.setClickable(false);
        //音标动画
        Animation translateAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in_out_translate_alpha);
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the hint icon and hides the phonetic text once it has animated out.
                mIvHint.setClickable(true);
                mIvHint.setImageResource(R.drawable.icon_hint_default);
                mHintText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mHintText.startAnimation(translateAnim);
    }


    /**
     * Plays the right sound, then the word audio 700ms later. It then locks input, swaps the
     * options for the success animation, recolours and grows the word tags, and submits the
     * answer.
     */
    @Override
    public void onAllCorrect() {
        soundPlayer.playRight();
        runDelayed(700, new Runnable() {
            @Override
            public void run() {
                soundPlayer.release();
                try {
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        // Locking keeps further taps from changing the blanks while the answer is being submitted.
        choiceHelper.setLocked(true);
        mChoices.setVisibility(View.GONE);
        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.cancelAnimation();
        mLottieView.setAnimation("ae/right_big.json");
        mLottieView.playAnimation();
        // wordTag highlight and scale
        final int color = getResources().getColor(R.color.c_1bc47e);
        for (int i = 0, n = mWordTags.getChildCount(); i < n; i++) {
            TagGroup.TagView tag = mWordTags.getTagAt(i);
            tag.setCheckedColor(color);
            tag.setChecked(false);
        }
        // Scales the tag group linearly from 1 to tagScaleRatio over 500ms. With a ratio of 1.2,
        // the halfway point gives 1 + 0.2 * 0.5 = 1.1. A ratio of 1 or less leaves the scale
        // untouched.
        Animation ani = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                if (tagScaleRatio > 1.0f) {
                    float sc = 1.0f + (tagScaleRatio - 1.0f) * interpolatedTime;
                    mWordTags.setScaleX(sc);
                    mWordTags.setScaleY(sc);
                }
            }
        };
        ani.setDuration(500);
        // The pivot is the group's centre, so it grows around its middle.
        mWordTags.setPivotX(mWordTags.getWidth() / 2);
        mWordTags.setPivotY(mWordTags.getHeight() / 2);
        mWordTags.clearAnimation();
        mWordTags.startAnimation(ani);
        // submit
        ((BlankChoiceAnswerHelper) answerHelper).submit(choiceHelper.getBlankAnswers(), true, this,
                2000, new AnswerCallback() {
                    @Override
                    public void onComplete() {
                        nextQuestion();

                    }

                    // Shows the message and binds the same item again, which rebuilds the tags and
                    // unlocks the controller so the learner can answer again.
                    @Override
                    public void onError(String message) {
                        //重试
                        getMessageHelper().show(message);
                        showQuestion();
                    }
                }
        );
    }

    /**
     * Plays the error sound and the word audio, locks input, shakes the word and reveals the full
     * word in the tips. After 1500ms it unlocks and resets the blanks. The wrong answer is
     * submitted without delay and nothing happens on completion, so the same item stays on screen.
     */
    @Override
    public void onWrongBlanks(List<TagGroup.TagView> wrongs) {
        playHintSound(true);
        choiceHelper.setLocked(true);
        int count = mWordTags.getChildCount();
        for (int i = 0; i < count; i++) {
            TagGroup.TagView tag = mWordTags.getTagAt(i);
            if (tag != null) {
                tag.setChecked(false);
            }
        }
        ViewAnimations.shake(mWordTags);
        mTips.setVisibility(View.VISIBLE);
        mTips.clearAnimation();
        mTips.startAnimation(ViewAnimations.createEnterAnimation(this, null));
        runDelayed(1500, new Runnable() {
            @Override
            public void run() {
                choiceHelper.setLocked(false);
                // Each tag's checked state is cleared before the controller resets, so a retry
                // starts from plain tags.
                for (int i = 0, n = mWordTags.getChildCount(); i < n; i++) {
                    TagGroup.TagView tag = mWordTags.getTagAt(i);
                    if (tag != null) {
                        tag.setUnchecked(false);
                    }
                }
                // The reset runs 1500ms later, so the submit below still reads the learner's
                // filled blanks through getBlankAnswers.
                choiceHelper.reset();
            }
        });
        // submit
        ((BlankChoiceAnswerHelper) answerHelper).submit(choiceHelper.getBlankAnswers(), false, this, 0,
                new AnswerCallback() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String message) {
                        getMessageHelper().show(message);
                    }
                }
        );
    }

    @Override
    public void onTagClicked() {
        // Any new tap hides the word revealed by a wrong answer and plays the click sound.
        if (mTips.getVisibility() == View.VISIBLE) {
            mTips.setVisibility(View.INVISIBLE);
        }
        soundPlayer.playCustom();
    }
}
