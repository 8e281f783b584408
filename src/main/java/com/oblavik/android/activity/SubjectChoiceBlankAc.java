/*
 * Runs a word-choice cloze exercise: SentenceClozeController links word tags to choice tags and
 * reports back through ClozeListener. A fully correct answer plays a sound and animation, submits
 * with true, and moves to the next question when the answer helper completes. Wrong blanks flash
 * red, are submitted with false, and are cleared after 1.5 seconds for another try. The layout
 * mode comes from the progress subject id, where 10 adds tips and an image.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.AnswerSoundPlayer;
import com.oblavik.android.activity.helper.SentenceClozeController;
import com.oblavik.android.activity.helper.WordClozeController;
import com.oblavik.android.activity.helper.answer.AnswerCallback;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.BlankChoiceAnswerHelper;
import com.oblavik.android.api.model.QuestionItemChoiceBlanks;
import com.oblavik.android.util.Analytics;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.view.TagGroup;
import com.oblavik.lib.image.transform.RoundedCornersTransform;

import java.util.Iterator;
import java.util.List;

/**
 * Shows one cloze question at a time, starting at the index saved in progress. When the index
 * passes the last question, the report is shown.
 */
public class SubjectChoiceBlankAc extends BaseSubjectActivity<QuestionItemChoiceBlanks, BlankChoiceAnswerHelper> implements WordClozeController.ClozeListener {

    @BindView(R.id.tag_group_word)
    TagGroup mWordTags;
    @BindView(R.id.tag_group_choice)
    TagGroup mChoices;
    @BindView(R.id.tv_tips)
    TextView mTips;
    @BindView(R.id.iv_subject)
    ImageView mSubjectImg;
    @BindView(R.id.lottie_success_view)
    LottieAnimationView mLottieView;
    @BindView(R.id.pb)
    ProgressBar mProgressBar;

    /**
     * May reach questions.size(); showCurrentBlank then shows the report instead of a question.
     */
    private int currentIndex;
    private int questionType;
    private int subjectImgWidth;
    private int subjectImgHeight;

    private SentenceClozeController tagSelectHelper;
    private AnswerSoundPlayer soundHelper;

    @Override
    protected BaseAnswerHelper createAnswerHelper(String paperId, String qtSubType, int count) {
        return newChoiceAnswerHelper(paperId,qtSubType,count);
    }

    protected BlankChoiceAnswerHelper newChoiceAnswerHelper(String paperId,String type,int totalCount) {
        return new BlankChoiceAnswerHelper(paperId,type,totalCount);
    }

    @Override
    public String getSubjectName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject_new5;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // The player is built with the option-click sound; the notice sound plays once on launch.
        soundHelper = new AnswerSoundPlayer(context,R.raw.audio_click_option);
        soundHelper.playSound(R.raw.audio_notice);
        tagSelectHelper = new SentenceClozeController(mWordTags, mChoices);
        tagSelectHelper.setListener(this);
        // Example on a 1080 px wide screen at density 3: 140 dp is 420 px, so the image is 660 by
        // 495 px.
        subjectImgWidth = AppUtils.getDisplayMetrics(this).widthPixels
                - DensityUtil.dp2px(this, 140);
        subjectImgHeight = subjectImgWidth * 3 / 4;
        // Without progress, the index and type stay 0: the first question, laid out as the
        // non-10 type.
        if(progress != null){
            currentIndex = progress.getQuestionIndex();
            questionType = progress.getSubjectId();
        }
        // initViews sets the controller mode before showCurrentBlank fills in the tags.
        initViews();
        showCurrentBlank();
    }

    @Override
    protected void onDestroy() {
        soundHelper.stop();
        super.onDestroy();
    }

    private void initViews() {
        initProgress(mProgressBar);
        String st;
        // type 10 is the sentence blank, which shows tips and an image
        if(questionType == 10){
            mTips.setGravity(Gravity.LEFT);
            mTips.setVisibility(View.VISIBLE);
            mSubjectImg.getLayoutParams().height = subjectImgHeight;
            mSubjectImg.setVisibility(View.VISIBLE);
            st = "adr_sentence_blanks";
        }else {
            mTips.setVisibility(View.GONE);
            mSubjectImg.setVisibility(View.GONE);
            st = "adr_paragraph_blanks";
        }
        // The controller receives the raw type value, not only whether it is 10.
        tagSelectHelper.setMode(questionType);
        Analytics.setPageName2(this,st);
    }

    private void showCurrentBlank(){
        // With no questions, nothing is shown, not even the report.
        if(questions == null){
            return;
        }
        final int position = currentIndex;
        // Progress is set before the bounds check, so at the end the bar shows the index equal to
        // the question count.
        updateProgress(mProgressBar,position);
        if (position >= questions.size()){
            showReport(null);//view report
        }else {
            // Undoes what onAllCorrect changed: unlocks the controller, shows the choices again
            // and hides the success animation.
            tagSelectHelper.setLocked(false);
            mChoices.setVisibility(View.VISIBLE);
            mLottieView.setVisibility(View.GONE);
            QuestionItemChoiceBlanks item = questions.get(position);
            if(questionType == 10){
                mTips.setText(item.getTranslated_content());
                Glide.with(this)
                        .load(item.getImage_url())
                        .override(subjectImgWidth,subjectImgHeight)
                        .transform(new BitmapTransformation[]{new RoundedCornersTransform(this,6)})
                        .into(mSubjectImg);
            }
            // The helper is pointed at this item and restarted, so the following submits count for
            // it.
            tagSelectHelper.setTags(item.getContent_tags(),
                    item.getContent_tags_blank(), item.getText_options());
            ((BlankChoiceAnswerHelper)answerHelper).setQuestionItemId(item.getId());
            ((BlankChoiceAnswerHelper)answerHelper).restart();
        }
    }

    private void nextBlank(){
        // The index moves and the next question is drawn only when the base class calls back with
        // the root view.
        runWithRootView(new ViewAction() {
            @Override
            public void onViewReady(View rootView) {
                currentIndex ++;
                showCurrentBlank();
            }
        });
    }

    @Override
    public void onAllCorrect() {
        soundHelper.playRight();

        tagSelectHelper.setLocked(true);
        int count = mWordTags.getChildCount();
        int color = getResources().getColor(R.color.c_1bc47e);
        for(int i = 0 ;i < count ; i++){
            TagGroup.TagView tv = mWordTags.getTagAt(i);
            // Only tags in state 2 are turned green and checked.
            if(tv != null && tv.getState() == 2){
                tv.setCheckedColor(color);
                tv.setChecked(true);
            }
        }
        mChoices.setVisibility(View.GONE);

        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.cancelAnimation();
        mLottieView.setAnimation("ae/right_big.json");
        mLottieView.playAnimation();

        ((BlankChoiceAnswerHelper)answerHelper).submit(tagSelectHelper.getBlankAnswers(), true, this,2000, new AnswerCallback() {
            @Override
            public void onComplete() {
                nextBlank();
            }
            @Override
            public void onError(String msg) {
                getMessageHelper().show(msg);
                showCurrentBlank();//reshow
            }
        });
    }

    @Override
    public void onTagClicked() {
        soundHelper.playCustom();
    }

    @Override
    public void onWrongBlanks(final List<TagGroup.TagView> wrongTags) {
        soundHelper.playError();

        tagSelectHelper.setLocked(true);
        int color = getResources().getColor(R.color.c_ff7171);
        for(TagGroup.TagView tag: wrongTags){
            // Only wrong tags in state 2 turn red and shake.
            if(tag.getState() == 2){
                tag.setCheckedColor(color);
                tag.setChecked(true);
                ViewAnimations.shake(tag);
            }
        }

        // The reset runs 1500 ms later whatever the submit returns: it unchecks and unlinks the
        // wrong tags, clears the blanks and unlocks input.
        runDelayed(1500L, new Runnable() {
            @Override
            public void run() {
                Iterator<TagGroup.TagView> it = wrongTags.iterator();
                while (it.hasNext()) {
                    TagGroup.TagView tag = it.next();
                    tag.setUnchecked(true);
                    tagSelectHelper.unlinkTag(tag);
                }
                tagSelectHelper.clearBlanks();
                tagSelectHelper.setLocked(false);
            }
        });

        ((BlankChoiceAnswerHelper)answerHelper).submit(tagSelectHelper.getBlankAnswers(), false, this, 0, new AnswerCallback() {
            @Override
            public void onComplete() {
            }
            @Override
            public void onError(String msg) {
                getMessageHelper().show(msg);
            }
        });
    }
}
