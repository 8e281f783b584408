/*
 * Shows an image-choice question: the question text, a play control for its audio, and a vertical
 * list of image options. Tapping an option highlights it, dims the others and submits a
 * ChoiceAnswer at once. When tips are on and the question can be answered, a two-stage guide
 * appears. After the audio completes it points at the play control. It moves to the option list
 * when that tip is dismissed while no audio plays, or when the player reports state 2. guideStage
 * only rises, so each stage appears at most once per fragment instance.
 */
package com.oblavik.android.evaluate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.EvaluateOption;
import com.oblavik.android.api.model.new_evaluate.answer.ChoiceAnswer;
import com.oblavik.android.evaluate.util.EvaluateUtils;
import com.oblavik.android.view.BaseViewHolder;
import com.oblavik.android.view.TextTipExtrudeViewGuide;
import com.oblavik.android.view.adapter.AdapterCallback;

import java.util.List;

public class EvaluateChoiceImage extends BaseAudioEvaluateFragment {

    @BindView(R.id.tv_content)
    TextView mTv_content;

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Created on first use and dropped in markAnswered.
     */
    private TextTipExtrudeViewGuide guide;
    /**
     * 0 means no tip yet, 1 means the play-audio tip was shown, 2 means the option tip was shown;
     * it never decreases.
     */
    private int guideStage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluate_choice_image;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // model comes from the arguments read in onCreate; tv_content is a required view, so it is
        // set here.
        mTv_content.setText(model.getContent());

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a(getContext())
                .b(R.color.transparent)
                .c(DensityUtil.dpToPx(getContext(), 10.0F))
                .c());
        // Options come straight from the model; a null list yields zero items through
        // getItemCount.
        mRv.setAdapter(new OptionAdapter(getContext(), model.getOptions()));
    }

    @Override
    protected View getAudioView() {
        return mTv_audios;
    }

    @Override
    protected void showOptionGuide() {
        // Skipped when tips are off or the question cannot be answered, for example before show()
        // or while paused.
        if (isShowTips() && canAnswer()) {
            if (guide == null) {
                guide = new TextTipExtrudeViewGuide(getActivity());
            }
            // The stage check keeps the option tip to one showing; clearing the dismiss listener
            // stops its dismissal from chaining into anything further.
            if (guideStage < 2) {
                guideStage = 2;
                guide.setTarget(mRv, getString(R.string.guide_SelectImage_option));
                guide.setDismissListener(null);
                guide.show();
            }
        }
    }

    @Override
    protected void onAudioCompleted(String url) {
        if (isShowTips() && canAnswer()) {
            if (guide == null) {
                guide = new TextTipExtrudeViewGuide(getActivity());
            }
            // The first completion shows the play tip. Later completions go straight to the option
            // tip, which itself appears at most once.
            if (guideStage < 1) {
                guideStage = 1;
                guide.setTarget(getAudioView(), getString(R.string.guide_SelectImage_play_audio));
                guide.setDismissListener(new TextTipExtrudeViewGuide.GuideDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The option tip follows the dismissal only when the audio is not playing
                        // at that moment.
                        if (!audioPlayer.getMediaPlayer().isPlaying()) {
                            showOptionGuide();
                        }
                    }
                });
                guide.show();
            } else {
                showOptionGuide();
            }
        }
    }

    @Override
    public void markAnswered() {
        super.markAnswered();
        // Dismisses and drops the guide so no tip stays over an answered question; guideStage is
        // left unchanged, so the tips do not return.
        if (guide != null) {
            guide.dismiss();
            guide = null;
        }
    }

    @Override
    protected void onAudioClick(View v) {
        // The dismiss listener is removed first. Otherwise dismissing here, before playback
        // starts, would find the audio not playing and chain into the option tip.
        if (guide != null) {
            guide.setDismissListener(null);
            guide.dismiss();
        }
        super.onAudioClick(v);
    }

    private class OptionAdapter extends RecyclerView.Adapter<ViewHolder> implements AdapterCallback {

        private final Context context;
        private final List<EvaluateOption> options;
        private final LayoutInflater inflater;

        private final int imageWidth;
        private final int imageHeight;

        /**
         * The tapped option, compared by identity; null means nothing is chosen yet and all rows
         * are drawn at full opacity.
         */
        private EvaluateOption selected;

        OptionAdapter(Context context, List<EvaluateOption> options) {
            this.context = context;
            this.options = options;
            this.inflater = LayoutInflater.from(context);
            this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.en_select_image_img_width);
            this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.en_select_image_img_height);
            this.selected = null;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_evaluate_option_select_image, parent, false), this);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            EvaluateOption option = options.get(position);
            // With a selection, the chosen row is opaque with a highlight background and every
            // other row is faded to 40% opacity; without one, all rows are plain.
            if (selected != null) {
                if (selected == option) {
                    holder.itemView.setAlpha(1f);
                    holder.itemView.setBackgroundResource(R.drawable.shape_choice_img_selected);
                } else {
                    holder.itemView.setAlpha(0.4f);
                    holder.itemView.setBackgroundResource(0);
                }
            } else {
                holder.itemView.setAlpha(1f);
                holder.itemView.setBackgroundResource(0);
            }
            // Images are requested at the fixed pixel size read from the dimension resources.
            EvaluateUtils.loadImage(context, option.getImageUrl(), holder.imageView, imageWidth, imageHeight);
        }

        @Override
        public int getItemCount() {
            return options == null ? 0 : options.size();
        }

        @Override
        public void onItemClick(View view, int position) {
            // Closes any visible tip before recording the selection.
            if (guide != null) {
                guide.dismiss();
            }
            // Each tap, including a change to another option, records a new selection and submits
            // a new answer.
            selected = options.get(position);
            // Redraws all rows so the previous selection loses its highlight.
            notifyDataSetChanged();
            // submit data
            submitAnswer(new ChoiceAnswer(model, selected.isAnswer(), selected.getLabel()));
        }
    }

    /**
     * Row holder; the adapter is passed to it as its AdapterCallback, which is how onItemClick
     * receives the row position.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_icon)
        ImageView imageView;

        ViewHolder(View itemView, AdapterCallback callback) {
            super(itemView, callback);
        }
    }

}
