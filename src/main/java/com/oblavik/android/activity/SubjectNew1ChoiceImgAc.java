/*
 * Runs a picture multiple-choice question: a word with phonetic text and optional audio sits above
 * a 2×2 grid of image options. onQuestionReady clears the answer lock and rebuilds the option
 * adapter. Tapping an option sets flag 1 on answerLock so further taps are ignored, submits the
 * answer and hands logic steps to answerLogic. A wrong answer queues one step whose runnable
 * clears the lock; a right answer executes the tapped item's step and then a ChoiceLogicBridge
 * step over the other positions, with SuccessAnimator as the Runnable that zooms a copy of the
 * tapped image and frees the lock at zoom end. logicHost calls back into onEnd, which shows tips
 * or the error-resolution dialog.
 */
package com.oblavik.android.activity;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.animation.RotationAnimAdapter;
import com.oblavik.android.activity.helper.AnswerSoundPlayer;
import com.oblavik.android.activity.helper.ErrorResolveData;
import com.oblavik.android.activity.helper.ErrorResolveDialog;
import com.oblavik.android.activity.helper.FeedbackSoundListener;
import com.oblavik.android.activity.helper.GridSpacingDecoration;
import com.oblavik.android.activity.binder.LottieResultBinder;
import com.oblavik.android.activity.logic.ILottieBean;
import com.oblavik.android.activity.logic.LottieAction;
import com.oblavik.android.activity.logic.ReversalAction;
import com.oblavik.android.api.model.QuestionItemChoice;
import com.oblavik.android.common.dialog.CommonDialogFragment;
import com.oblavik.android.design.disposable.DialogFragmentComponent;
import com.oblavik.android.design.logic.LogicManager;
import com.oblavik.android.design.logic.LogicManager.LogicStep;
import com.oblavik.android.design.logic.LogicParam;
import com.oblavik.android.util.AdapterIndices;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.view.AutoZoomInImageView;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.AudioPlayer;
import com.quabevik.android.util2.FlagManager;
import com.quabevik.core.util.BundleBuilder;
import com.quabevik.core.util.Logger;

import java.util.ArrayList;

/**
 * 可点击播放语音的单项选择,图
 */

public class SubjectNew1ChoiceImgAc extends BaseChoiceActivity
        implements LottieAction.LottieCallback {

    @BindView(R.id.vg_top)
    ViewGroup mVg_top;
    @BindView(R.id.vg_content)
    ViewGroup mVg_content;
    @BindView(R.id.vg_tips)
    ViewGroup mVg_tips;
    @BindView(R.id.rv_options)
    RecyclerView mRv_options;
    @BindView(R.id.vg_options)
    ViewGroup mVg_options;

    @BindView(R.id.tv_audios)
    TextView mTv_audios;
    @BindView(R.id.tv_word)
    TextView mTv_word;
    @BindView(R.id.tv_phonogram)
    TextView mTv_phonogram;
    @BindView(R.id.tv_tips)
    TextView mTv_tips;
    @BindView(R.id.iv_success)
    AutoZoomInImageView mIv_success;

    /**
     * Rebuilt for every question; the RecyclerView never holds it directly, only through
     * optionsLayoutAdapter, which wraps it.
     */
    private BaseRecyclerAdapter<QuestionItemChoice.Option> optionAdapter;
    private RotationAnimAdapter optionsLayoutAdapter;
    private AudioPlayer audioPlayer;

    /**
     * Computed once in onLaunch from the screen width; it supplies the cell, grid and
     * success-image sizes and the zoom scale.
     */
    private SubjectNew1ChoiceImgAc.LayoutSizes sizes;
    private final LogicManager answerLogic = new LogicManager();
    /**
     * Constructed with this activity as its callback, so its onStart and onEnd calls land in this
     * class.
     */
    private final LottieAction logicHost = new LottieAction(true, this);
    private final SuccessAnimator successAnimator = new SuccessAnimator();
    /**
     * Flag 1 means an answer is being played out. It is set on an option tap and cleared by the
     * wrong-answer runnable, by onZoomEnd or by the next onQuestionReady.
     */
    private final FlagManager answerLock = new FlagManager();
    private AnswerSoundPlayer feedbackHelper;
    /**
     * Non-null only when the current question has items; its presence switches onEnd from plain
     * tips to error-resolution text.
     */
    private ErrorResolveData.SelectImageData selectImageData;
    /**
     * Id of the wrong-answer step queued in answerLogic, or 0 when none is pending.
     */
    private int pendingStepId;

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject_new1;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        audioPlayer = new AudioPlayer(new FeedbackSoundListener(mTv_audios, R.drawable.drawable_list_audio));
        feedbackHelper = new AnswerSoundPlayer(context);
        sizes = new LayoutSizes(context);

        //update tips top
        ViewTreeObserver observer = mVg_tips.getViewTreeObserver();
        // Moves the tips box to sit just below the phonogram once layout has measured it; the
        // listener removes itself, so this happens on the first draw only.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ((ViewGroup.MarginLayoutParams) mVg_tips.getLayoutParams()).topMargin =
                        mTv_phonogram.getTop() + mTv_phonogram.getMeasuredHeight();
                mVg_tips.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // The options area is two cells high plus one gap, and the success image is one cell, so
        // the zoom starts from exactly one grid cell.
        mVg_options.getLayoutParams().height = sizes.optionsHeight;
        mIv_success.getLayoutParams().width = sizes.itemWidth;
        mIv_success.getLayoutParams().height = sizes.itemHeight;

        // Two columns with itemSpace gaps, matching the 2×2 sizing worked out in LayoutSizes.
        mRv_options.setLayoutManager(new GridLayoutManager(context, 2));
        mRv_options.addItemDecoration(new GridSpacingDecoration(2, sizes.itemSpace, false));
        super.onLaunch(context, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases both players and clears answerLogic before the base teardown.
        feedbackHelper.release();
        audioPlayer.release();
        answerLogic.clear();
        super.onDestroy();
    }

    @OnClick
    public void onClickAudio(View v) {
        // Plays only when the question has an audio URL; unlike onClickWord it does not stop
        // current playback first.
        if (!TextUtils.isEmpty(currentChoice.getAudio_url())) {
            audioPlayer.play(currentChoice.getAudio_url());
        }
    }

    @OnClick
    public void onClickWord(View v) {
        if (!TextUtils.isEmpty(currentChoice.getAudio_url())) {
            // Stopping before play makes a tap during playback start the word over instead of
            // overlapping it.
            if (audioPlayer.getMediaPlayer().isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.play(currentChoice.getAudio_url());
        }
    }

    @OnClick
    public void onClickPhonogram(View v) {
        onClickWord(v);
    }

    @Override
    protected void onQuestionReady() {
        // A new question takes taps again, also when the success zoom never ran.
        answerLock.removeFlag(1);
        currentChoice.clearSnapData();
        selectImageData = null;
        // Error-resolution data is built only when the question has items; otherwise it stays null
        // and onEnd falls back to the question's tips list.
        if (!com.quabevik.java.a.a.Empty.isEmpty(currentChoice.getItems())) {
            selectImageData = new ErrorResolveData.SelectImageData();
            selectImageData.setChoice(currentChoice);
        }
        startAnswering();
        mTv_word.setText(currentChoice.getContent());
        mTv_phonogram.setText(currentChoice.getPhonetic());

        mRv_options.setVisibility(View.VISIBLE);
        mTv_tips.setVisibility(View.GONE);
        mTv_phonogram.setVisibility(View.VISIBLE);
        // With an audio URL the word and audio button appear and the audio plays at once; without
        // one the word text is hidden as well, leaving the phonogram.
        if (!TextUtils.isEmpty(currentChoice.getAudio_url())){
            mTv_word.setVisibility(View.VISIBLE);
            mTv_audios.setVisibility(View.VISIBLE);
            audioPlayer.play(currentChoice.getAudio_url());
        }else {
            mTv_audios.setVisibility(View.GONE);
            mTv_word.setVisibility(View.GONE);
        }
    }

    //显示错题解析
    public void checkRightAnswer() {
        CommonDialogFragment df = new CommonDialogFragment.Builder()
                .layoutId(R.layout.dialog_error_resolve)
                .configurator(new ErrorResolveDialog())
                .arguments(new BundleBuilder().put("key_data", selectImageData).build())
                .show(getSupportFragmentManager(), "dg_error_resolve");
        getManager().registerComponent(new DialogFragmentComponent(df));
    }

    /**
     * Builds a new adapter over the current options and wraps it in a RotationAnimAdapter with
     * animations locked, cells of itemWidth × itemHeight and rotation from 0 to 90 degrees. Both
     * adapters are then handed to logicHost.
     */
    private void startAnswering() {
        optionAdapter = new BaseRecyclerAdapter<QuestionItemChoice.Option>(R.layout.item_subject_new1_option
                , currentChoice.getOptions()) {
            @Override
            protected void onBindItem(Context context, final int position, final QuestionItemChoice.Option item,
                             int itemLayoutId, final com.quabevik.core.util.ViewFinder holder) {
                // Each cell is forced to itemWidth × itemHeight so two rows plus the gap fill
                // optionsHeight exactly.
                final View itemView = holder.getRootView();
                itemView.getLayoutParams().width = sizes.itemWidth;
                itemView.getLayoutParams().height = sizes.itemHeight;

                holder.bind(R.id.v_cover, new com.quabevik.core.util.a.a.ViewBinder() {
                    @Override
                    public void bind(View view, com.quabevik.core.util.ViewFinder holder) {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.width = sizes.itemWidth;
                        params.height = sizes.itemHeight;
                        // The cover and the image are shown in opposite cases: the cover only when
                        // reversal is enabled for the item, the image only when it is not.
                        view.setVisibility(item.isReversalEnabled() ? View.VISIBLE : View.GONE);
                    }
                }).bind(R.id.iv, new com.quabevik.core.util.a.a.TypedViewBinder<ImageView>() {
                    @Override
                    public void bind(ImageView iv, com.quabevik.core.util.ViewFinder holder) {
                        iv.setVisibility(item.isReversalEnabled() ? View.GONE : View.VISIBLE);
                        iv.setLayoutParams(new FrameLayout.LayoutParams(sizes.itemWidth, sizes.itemHeight));
                        loadImage(iv, item.getImage_url());
                    }
                }).bind(R.id.lottie_view, new LottieResultBinder(item.getLottieTag()) {
                    @Override
                    protected void onAnimationFinished(Animator animation, int position) {
                        logicHost.dispatchSuccess(position);
                    }
                }).setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // The debounce stops double taps on one view; the flag also blocks taps on
                        // every other option until the lock is cleared.
                        if (answerLock.hasFlag(1)) {
                            return;
                        }
                        answerLock.addFlag(1);
                        submitAnswer(item.isAnswer(), 100);

                        // 1: 答对, 2: 答错
                        int logicType;
                        if (item.isAnswer()) {
                            logicType = 1;
                        } else {
                            logicType = 2;
                        }
                        // The first step carries the tapped position and type 1 for right or 2 for
                        // wrong; it is shared by both branches below.
                        final LogicStep first = LogicManager.createStep(logicType, logicHost,
                                new LogicParam().setPosition(position));

                        // Cancels a wrong-answer step still queued from an earlier tap so only one
                        // is pending at a time.
                        if (pendingStepId != 0) {
                            answerLogic.cancelStep(pendingStepId);
                            pendingStepId = 0;
                        }

                        if (logicType == 2) {
                            feedbackHelper.playError();

                            // Only the wrong branch queues a runnable that clears the lock,
                            // letting the player try another option after the step ends.
                            pendingStepId = answerLogic.addStep(first, new Runnable() {
                                @Override
                                public void run() {
                                    answerLock.removeFlag(1);
                                }
                            });
                        } else {
                            feedbackHelper.playRight();

                            // The other options' positions go to a second step on
                            // ChoiceLogicBridge, which works on the same two adapters as
                            // logicHost.
                            ArrayList<Integer> rotationPositions = AdapterIndices.indicesExcept(optionAdapter, position);
                            // The success image is pinned to the same corner as the tapped cell so
                            // the zoom grows out of it.
                            successAnimator.setGravityFromPosition(position);
                            // Reuses the URL that loadImage stored on the tapped cell's image; the
                            // success view stays invisible until onZoomStart.
                            successAnimator.showSuccessImage((String) holder.findView(R.id.iv).getTag(R.id.key_url));

                            if (selectImageData != null) {
                                // The hint and the choice text are joined with two line breaks
                                // into one tips block.
                                showTips(AppUtils.normalizeHtml(selectImageData.getHintContent())
                                        + "<br/><br/>" + AppUtils.normalizeHtml(selectImageData.getChoiceContent()));
                            }

                            final LogicStep second = LogicManager.createStep(logicType, new ChoiceLogicBridge(),
                                    new LogicParam().setPositions(rotationPositions));
                            answerLogic.execute(new LogicStep[]{first, second}, successAnimator);
                        }
                    }
                });
            }
        };
        // The wrapper is what the RecyclerView shows; logicHost gets both the wrapper and the
        // inner adapter.
        optionsLayoutAdapter = new RotationAnimAdapter(optionAdapter);
        optionsLayoutAdapter.setAnimationsLocked(true);
        optionsLayoutAdapter.setWidth(sizes.itemWidth);
        optionsLayoutAdapter.setHeight(sizes.itemHeight);
        optionsLayoutAdapter.setRotationRange(0.0F, 90.0F);
        mRv_options.setAdapter(optionsLayoutAdapter);

        logicHost.setAdapter(optionAdapter);
        logicHost.setRecyclerAdapter(optionsLayoutAdapter);
    }

    /**
     * Stores the URL under the key_url tag so the success path can read it back, then center-crops
     * with rounded corners of radius 6 and caches all disk variants.
     */
    private void loadImage(ImageView iv, String url) {
        iv.setTag(R.id.key_url, url);
        Glide.with(this)
                .load(url)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(this), new RoundedCornersTransform(this, 6))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(iv);
    }


    @Override
    public void onStart(LottieAction action, int type, int position, LogicParam param) {
        //nothing
    }

    /**
     * Chooses the text for the step that just ended: from the tips list when there is no
     * error-resolution data, otherwise from selectImageData.
     */
    @Override
    public void onEnd(LottieAction action, int type, int position, LogicParam param) {
        try {
            String tips;
            if (selectImageData == null) { //普通提示
                ArrayList<String> tipList = currentChoice.getTips();
                // Position is used 1-based; a position past the end reuses the last tip, e.g. with
                // 3 tips, position 5 gives index 2.
                if (position - 1 >= tipList.size()) {
                    tips = tipList.get(tipList.size() - 1);
                } else {
                    tips = tipList.get(position - 1);
                }
            } else {  //错题解析
                // Positions 4 and higher skip text and open the error-resolution dialog.
                if (position >= 4) {
                    checkRightAnswer();
                    return;
                }
                // pickText returns the text and may write a resource id into outId[0]; a nonzero
                // id is bound to the action for this step type.
                int[] outId = new int[1];
                tips = selectImageData.pickText(position, outId);
                if (outId[0] != 0) {
                    action.bindResource(type, outId[0]);
                }
                // No text for this position means the dialog is shown instead.
                if (TextUtils.isEmpty(tips)) {
                    checkRightAnswer();
                    return;
                }
            }
            showTips(tips);
        } catch (Exception e) {
            // Failures while picking tips are reported through Analyse instead of ending the
            // callback with an exception.
            Analyse.reportError(this, e);
        }
    }


    /**
     * Converts the tips with AppUtils.toSpanned, shows them and plays the enter animation each
     * time.
     */
    private void showTips(final String tips) {
        mTv_tips.setVisibility(View.VISIBLE);
        mTv_tips.setText(AppUtils.toSpanned(tips));

        Animation anim = ViewAnimations.createEnterAnimation(this, null);
        mTv_tips.startAnimation(anim);
    }

    @Override
    public String getSubjectName() {
        return getClass().getSimpleName();
    }

    /**
     * Example: screen 1080 px, side gap 40, item space 20 gives itemWidth (1080−80−20)/2 = 490,
     * itemHeight 490·3/4 = 367, contentWidth 1000 and optionsHeight 367·2+20 = 754.
     */
    private static class LayoutSizes {
        final float zoomScale;
        final int contentWidth;
        final int optionsHeight;
        final int itemSpace;
        final int itemWidth;
        final int itemHeight;

        public LayoutSizes(Context context) {
            final int gapWidth = DensityUtil.getDimenPixels(context, R.dimen.subject_new1_margin_left_right);
            itemSpace = DensityUtil.getDimenPixels(context, R.dimen.subject_new1_item_space);
            DisplayMetrics dm = AppUtils.getDisplayMetrics(context);
            //2行2列
            itemWidth = (dm.widthPixels - gapWidth * 2 - itemSpace) / 2;
            itemHeight = itemWidth * 3 / 4;
            contentWidth = dm.widthPixels - gapWidth * 2;
            optionsHeight = itemHeight * 2 + itemSpace;
            //缩放
            zoomScale = computeZoomScale();
        }

        /**
         * Returns the smaller ratio of free room to cell size; with the sizes above, vertical is
         * 387/367 ≈ 1.05 and horizontal 510/490 ≈ 1.04, so 1.04 is used.
         */
        private float computeZoomScale() {
            //水平和垂直方向能最大扩展的值
            float vScale = (float) (optionsHeight - itemHeight) * 1.0f / itemHeight;
            float hScale = (float) (contentWidth - itemWidth) * 1.0f / itemWidth;
            return vScale <= hScale ? vScale : hScale;
        }
    }

    /**
     * Its run() is the Runnable passed to answerLogic.execute for a right answer, and it also
     * listens to the zoom of mIv_success.
     */
    private class SuccessAnimator implements AutoZoomInImageView.OnZoomListener, Runnable {

        private int gravity;

        public void setGravityFromPosition(int position) {
            // Positions 0–3 map to the four corners of the 2-column grid, row by row; any other
            // position leaves the previous gravity.
            switch (position) {
                case 0:
                    gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case 1:
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case 2:
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case 3:
                    gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
            }
        }

        public void showSuccessImage(String url) {
            mIv_success.setVisibility(View.INVISIBLE);
            loadImage(mIv_success, url);
        }

        @Override
        public void run() {
            // Tells logicHost that type 2 is finished, then aligns the success image to the tapped
            // corner.
            logicHost.notifyFinished(2);
            ((FrameLayout.LayoutParams) mIv_success.getLayoutParams()).gravity = gravity;
            // Posting lets the new gravity take effect before the zoom; if the image has not
            // loaded yet, no zoom runs and only a warning is logged.
            mIv_success.post(new Runnable() {
                @Override
                public void run() {
                    if (mIv_success.getDrawable() == null) {
                        Logger.warn("SuccessRunner", "run", "load image not done. mIv_success.");
                    } else {
                        mIv_success.newZoomAnimator().scale(sizes.zoomScale).duration(500L)
                                .listener(SuccessAnimator.this).start(0L);
                    }
                }
            });
        }

        @Override
        public void onZoomProgress(View v, float progress) {
            // Near the end of the zoom the grid is hidden, since the enlarged image now covers it.
            if (progress >= 0.99) {
                mRv_options.setVisibility(View.GONE);
            }
        }

        @Override
        public void onZoomEnd(View v) {
            // Zoom end is the point where a right answer frees taps again.
            answerLock.removeFlag(1);
        }

        @Override
        public void onZoomStart(View v) {
            mIv_success.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Feeds ReversalAction the activity's current adapters; reading the fields at call time picks
     * up the adapters rebuilt for each new question.
     */
    private class ChoiceLogicBridge extends ReversalAction {
        @Override
        protected BaseRecyclerAdapter<? extends ILottieBean> getAdapter() {
            return optionAdapter;
        }

        @Override
        protected RotationAnimAdapter getFlipAnimator() {
            return optionsLayoutAdapter;
        }
    }
}
