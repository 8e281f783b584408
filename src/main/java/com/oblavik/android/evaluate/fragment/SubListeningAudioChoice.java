/*
 * Spoken-choice sub-question inside a listening exercise: the learner answers by saying one option
 * aloud instead of tapping it. All option texts are joined with "|" and given to an
 * AudioEvaluateView that uses a local helper in choice mode. The recognised text from the engine's
 * JSON result is matched against the option texts, ignoring case and surrounding spaces. A match
 * highlights that option and submits an AudioChoiceAnswer carrying the raw result. Resets are
 * forwarded to the parent fragment when it implements EvaluateFragmentCallback, and a speak tip
 * appears once after the audio sequence ends.
 */
package com.oblavik.android.evaluate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.EvaluateOption;
import com.oblavik.android.api.model.new_evaluate.answer.AudioChoiceAnswer;
import com.oblavik.android.util.QuoteBuilder;
import com.oblavik.android.evaluate.view.AudioEvaluateView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SubListeningAudioChoice extends EvaluateListening.SubListeningFragment implements
    AudioEvaluateView.OnEvaluateFinishListener {
    @BindView(R.id.view_audio_evaluate)
    AudioEvaluateView mAudioEvaluateView;
    @BindView(R.id.tv_subject_name)
    TextView          mTv_subject;
    @BindView(R.id.tv_click_notice)
    TextView          mTv_notice;
    @BindView(R.id.rv)
    RecyclerView      mRv_options;
    @BindView(R.id.tv_sub_progress)
    TextView          mTv_sub_progress;

    /**
     * 功能描述：控制选项的控制类
     */
    private class OptionAdapter extends RecyclerView.Adapter {
        /**
         * The model's option list as passed in. It may be null, in which case the list shows no
         * rows.
         */
        private final List<EvaluateOption> options;
        private final LayoutInflater       inflater;
        /**
         * The option picked by voice, compared by reference while binding rows; null until the
         * first match.
         */
        private EvaluateOption             selectedOption;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // This cast holds because onCreateViewHolder only ever creates this ViewHolder type.
            bindViewHolder((ViewHolder) holder, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * @param options_ 选项
         * @param context  context
         */
        OptionAdapter(Context context, List<EvaluateOption> options_) {
            options = options_;
            inflater = LayoutInflater.from(context);
            selectedOption = null;
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(
                inflater.inflate(R.layout.item_en_audio_answer, parent, false));
        }

        public void bindViewHolder(ViewHolder holder, int pos) {
            EvaluateOption eo = options.get(pos);
            // Before any choice, every row is plain and fully opaque. After a choice, the chosen
            // row gets the blue rounded background at full opacity, and the other rows become
            // transparent at 40% opacity.
            if (selectedOption != null) {
                if (selectedOption == eo) {
                    holder.itemView.setBackgroundResource(
                        R.drawable.shape_en_round_blue);
                    holder.itemView.setAlpha(1f);
                } else {
                    holder.itemView
                        .setBackgroundResource(R.color.transparent);
                    holder.itemView.setAlpha(0.4f);
                }
            } else {
                holder.itemView
                    .setBackgroundResource(R.color.transparent);
                holder.itemView.setAlpha(1f);
            }
            holder.textView.setText(QuoteBuilder.createQuote(getContext(), eo.getText()));
        }

        @Override
        public int getItemCount() {
            return options == null ? 0 : options.size();
        }

        void selectOption(int pos, String text) {
            // A selection changes how every row looks, so the whole list is redrawn. The answer is
            // then submitted at once, with the full engine result passed along as the answer text.
            selectedOption = options.get(pos);
            notifyDataSetChanged();
            // 提交答案
            submitAnswer(
                new AudioChoiceAnswer(model, selectedOption.isAnswer(),
                    selectedOption.getLabel(),
                    text));
        }
    }

    /**
     * Row holder; ButterKnife fills textView from the row view when the holder is constructed.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_text)
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OptionAdapter optionAdapter;
    /**
     * Set in onAttach only when the parent fragment implements EvaluateFragmentCallback. Otherwise
     * it stays null, and resets are not forwarded.
     */
    private EvaluateFragmentCallback parentListener;
    /**
     * Latches after the first tip display and is not cleared here, so the tip shows at most once
     * per instance.
     */
    private boolean started = false;
    /**
     * Created lazily when the tip is first shown. It is dismissed and nulled on answer or on
     * reset.
     */
    private AudioEvaluateView.SpeakLoudTip evaluateTask;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_listening_audio_choice;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTv_notice.setText(getString(R.string.tip_talk_right_answer));
        mRv_options.setNestedScrollingEnabled(false);
        mAudioEvaluateView.setOnEvaluateFinishListener(this);
        // The engine receives every option in one string; for example, options "cat" and "dog"
        // become "cat|dog".
        mAudioEvaluateView.setEvaluateText(joinOptionTexts());

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mRv_options.getLayoutParams();
        // With a total of 1 or less, the progress label is hidden and the list gets a 41 dp top
        // margin. Otherwise the label reads, for example, "2" and "/3" in two colours, and the
        // margin shrinks to 10 dp.
        if (total <= 1) {
            // 只有一个的情况
            mTv_sub_progress.setVisibility(View.GONE);
            mlp.topMargin = DensityUtil.dp2px(getContext(), 41);
        } else {
            mTv_sub_progress.setVisibility(View.VISIBLE);
            mTv_sub_progress.setText(
                new com.quabevik.util.extra.ColoredTextBuilder()
                    .appendWithColor("" + index,
                        getResources().getColor(R.color.c_1bc47e))
                    .appendWithColor("/" + total,
                        getResources().getColor(R.color.c_5e5e5e)));
            mlp.topMargin = DensityUtil.dp2px(getContext(), 10);
        }
        mTv_subject.setText(model.getContent());
        optionAdapter = new OptionAdapter(getContext(), model.getOptions());
        mRv_options.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv_options.addItemDecoration(
            new com.yqritc.recyclerviewflexibledivider.a.a_2(getContext()).b(R.color.transparent).c(DensityUtil.dp2px(getContext(), 10)).c());
        mRv_options.setAdapter(optionAdapter);
    }

    /**
     * Uses no separator after the last text. A null option list gives an empty string, and a
     * single option gives its text alone.
     */
    private String joinOptionTexts() {
        StringBuilder builder = new StringBuilder();
        List<EvaluateOption> options = model.getOptions();
        if (options != null) {
            int size = options.size();
            for (int i = 0; i < size; i++) {
                builder.append(options.get(i).getText());
                if (i != size - 1) {
                    builder.append("|");
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAudioEvaluateView.resetRecording();
    }

    @Override
    public void onEvaluateFinish(String result) {
        // 过滤结果
        // The recognised text is result.recognition of the engine's JSON.
        String value = "";
        try {
            // optString returns an empty string when "recognition" is absent. A missing "result"
            // object or input that is not JSON throws JSONException, which is printed and leaves
            // value empty.
            value = new JSONObject(result).getJSONObject("result").optString("recognition");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty recognition shows the unexpected-error toast, and nothing is submitted.
        if (!TextUtils.isEmpty(value)) {
            List<EvaluateOption> eos = model.getOptions();
            // 找到对应的选项.
            int pos = -1;
            int positionIndex = 0;
            // Linear scan for the first option whose text equals the recognition after both are
            // lower-cased and trimmed, so " Dog " matches "dog". If texts repeat, the earliest one
            // wins. No match leaves pos at -1, which shows the too-short toast instead of
            // selecting anything.
            for (int i = 0, size = eos.size(), end = size; i < end; i++) {
                positionIndex = i;
                EvaluateOption eo = eos.get(positionIndex);
                if (eo.getText().toLowerCase().trim()
                    .equals(value.toLowerCase().trim())) {
                    pos = positionIndex;
                    break;
                }
            }
            // 处理选项
            if (pos == -1) {
                //过滤错误答案
                mAudioEvaluateView.showToast(getResources().getString(R.string.notice_speak_too_short_error));
            } else {
                // 设置选中的item及提交分析
                optionAdapter.selectOption(pos, result);
            }
        } else {
            mAudioEvaluateView.showToast(getResources().getString(R.string.notice_unexpect_error));
        }
    }


    @Override
    public void pauseState() {
        super.pauseState();
        mAudioEvaluateView.resetRecording();
    }

    @Override
    public void show() {
        super.show();
        mAudioEvaluateView.resetRecording();
        // Each show installs a new local helper set to the choice category before the view
        // receives it. Any earlier recording is reset before that.
        IseHelper choiceHelper = IseHelperFactory.newLocalHelper();
        choiceHelper.setCategory(IseHelper.Category.CHOICE);
        mAudioEvaluateView.setIseHelper(choiceHelper);
    }

    @Override
    public void markAnswered() {
        super.markAnswered();
        mAudioEvaluateView.resetRecording(false);
        // Answering removes the speak tip and drops the reference.
        if (evaluateTask != null) {
            evaluateTask.dismissGold();
            evaluateTask = null;
        }
    }

    @Override
    public void onEvaluateReset() {
        // The parent hears about every reset when it listens, and then the tip is removed.
        if (parentListener != null) {
            parentListener.onEvaluateReset();
        }
        if (evaluateTask != null) {
            evaluateTask.dismissGold();
            evaluateTask = null;
        }
    }

    @Override
    protected void showOptionGuide() {
        super.showOptionGuide();
        if (!isShowTips() || !canAnswer() || started) {
            // 不显示提示,或者已经回答正确. 或已经显示
            return;
        }
        started = true;
        if (evaluateTask == null) {
            evaluateTask = mAudioEvaluateView.createSpeakTip(getActivity());
        }
        evaluateTask.show();
    }

    @Override
    protected void onAudioSequenceFinished() {
        super.onAudioSequenceFinished();
        // The tip waits until the whole audio sequence has finished, not just a single clip.
        showOptionGuide();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null && (getParentFragment() instanceof EvaluateFragmentCallback)) {
            parentListener = (EvaluateFragmentCallback) getParentFragment();
        }
    }
}
