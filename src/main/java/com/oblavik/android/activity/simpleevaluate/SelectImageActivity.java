/*
 * Shows a picture-choice question: the content text, prompt audio that plays at once, and image
 * options in a recycler. Picking an option stores a ChoiceAnswer and schedules the move to the
 * next question. Option images load at a fixed pixel size, center-cropped with rounded corners.
 * guideStep tracks a guide that starts when the audio first finishes. Step 2 highlights the audio
 * button, and tapping it moves to step 4, which highlights the options. An option tap while any
 * step is set ends the guide and selects that option.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.evaluate.ChoiceImgModel;
import com.oblavik.android.api.model.evaluate.answer.ChoiceAnswer;
import com.oblavik.android.api.model.evaluate.option.ImgOption;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.quabevik.adapter.DataManager;
import com.quabevik.core.util.Logger;
import com.quabevik.core.util.ViewFinder;

public class SelectImageActivity extends EnBaseAudioActivity<ChoiceImgModel> {

    @BindView(R.id.tv_content)
    TextView mTv_content;
    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Created in setupViews. imageLoader reads it, so it must be set before any option image
     * loads.
     */
    private ImageSize imageSize;
    private final ViewFinder.ImageLoader imageLoader = new ViewFinder.ImageLoader() {
        @Override
        public void load(String url, ImageView into) {
            Context context = into.getContext();
            float radius = getResources().getDimension(R.dimen.en_item_round_size);
            // Each option image is resized to the fixed target size, center-cropped, and then
            // given corners with the en_item_round_size radius. The source image is cached on
            // disk, and the fade is turned off.
            Glide.with(context)
                    .load(url)
                    .override(imageSize.width, imageSize.height)
                    .transform(new BitmapTransformation[]{
                            new CenterCrop(context),
                            new RoundedCornersTransform(context, radius)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(into);
        }
    };
    /**
     * Holds the current guide step: unset, 2 or 4.
     */
    private final EffectState guideStep = new EffectState();

    @Override
    public int getLayoutId() {
        return R.layout.ac_en_select_image;
    }

    @Override
    public void setupViews(Context context, Bundle savedInstanceState) {
        super.setupViews(context, savedInstanceState);
        imageSize = new ImageSize(context);
        applyRecyclerStyle(mRv);
    }

    @Override
    protected void bindContent(Context context) {
        mTv_content.setText(question.getContent());
        setupOptions();

        // The audio plays as soon as the question is bound, and its end triggers onAudioFinished,
        // which can start the guide.
        audioPlayer.play(question.getAudioUrl());
        markQuestionStart();
    }

    @Override
    protected boolean shouldSkipAudio(View view) {
        // At step 2 the audio button is the highlighted target, so a tap on it moves the guide to
        // step 4 before the base class decides on playback.
        switch (guideStep.getValue()) {
            case 2:
                showStepFourGuide();
                break;
        }
        return super.shouldSkipAudio(view);
    }

    @Override
    protected void onAudioFinished(String url) {
        // guideShown keeps the guide from starting more than once.
        if (guideEnabled && !guideShown) {
            guideShown = true;
            showStepTwoGuide();
        }
    }

    private void showStepTwoGuide() {
        Logger.info("SelectImage", "showGuideStep2", "");
        showGuideView(mTv_audios, getString(R.string.guide_SelectImage_play_audio),
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        clearGuide();
                        showStepFourGuide();
                    }
                });
        // The step is recorded after the guide view appears; shouldSkipAudio and interceptClick
        // act on it.
        guideStep.setValue(2);
    }

    private void showStepFourGuide() {
        Logger.info("SelectImage", "showGuideStep4", "");
        showGuideView(mRv, getString(R.string.guide_SelectImage_option));
        guideStep.setValue(4);
    }

    private void setupOptions() {
        CommonEffectAdapter<ImgOption> adapter = new CommonEffectAdapter<ImgOption>(
                R.layout.item_en_select_image, ((ChoiceImgModel) question).getOptions()) {
            @Override
            protected void onBindContent(Context context, int position, ImgOption item,
                                         int size, ViewFinder holder) {
                holder.setImageUrl(R.id.iv_icon, item.getImageUrl(), imageLoader);
            }

            @Override
            protected int[] getHighlightIds() {
                return new int[]{
                        R.id.iv_icon
                };
            }

            @Override
            protected float getCornerRadius(Context context) {
                return DensityUtil.dp2px(context, 8);
            }

            @Override
            protected int getBlankColor(int globalType) {
                // Effect types 0 and 1 give a transparent blank and type 2 gives white. Any other
                // type throws IllegalStateException.
                switch (globalType) {

                    case 0:
                    case 1:
                        return Color.TRANSPARENT;

                    case 2:
                        return Color.WHITE;

                    default:
                        throw new IllegalStateException("unsupport effect type = " + globalType);
                }
            }

            @Override
            protected boolean interceptClick(Context context, int position, ImgOption item) {
                // while a guide step is showing, the click only ends the guide
                if (guideStep.hasValue()) {
                    // The step is reset before the selection, so later option taps go to the
                    // default click handling.
                    guideStep.reset();

                    clearGuide();
                    selectPosition(context, position);
                    return true;
                }
                return super.interceptClick(context, position, item);
            }
        };
        adapter.setListener(new CommonEffectAdapter.ItemEffectListener<ImgOption>() {
            @Override
            public void onItemSelected(DataManager<ImgOption> item, Context context, int position,
                                       ImgOption opt) {
                // Once an option is picked, the right button stops taking clicks. It is
                // null-checked because it may be absent.
                if (mTv_right != null) {
                    mTv_right.setClickable(false);
                }
                markAnswerTime();
                ((ChoiceImgModel) question).setAnswer(
                        new ChoiceAnswer(
                                question,
                                getAnswerDuration(),
                                opt.isAnswer(),
                                opt.getLabel()
                        ));
                // The answer is stored before the automatic move to the next question is
                // scheduled.
                scheduleAutoAdvance();
            }
        });
        mRv.setAdapter(adapter);
    }


    /**
     * The target width and height are read once from dimension resources in pixels and passed to
     * Glide's override.
     */
    private static class ImageSize {
        final int width, height;

        public ImageSize(Context context) {
            Resources res = context.getResources();
            width = res.getDimensionPixelSize(R.dimen.en_select_image_img_width);
            height = res.getDimensionPixelSize(R.dimen.en_select_image_img_height);
        }
    }
}
