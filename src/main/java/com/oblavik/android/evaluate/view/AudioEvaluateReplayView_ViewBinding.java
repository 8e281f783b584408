/*
 * Binds the replay view's extra fields and clicks on top of the base binding, whose constructor
 * runs first. The replay, rerecord and next-question views get debounced clicks calling onReplay,
 * onRerecord and onNextQustion; of these, only iv_replay is also kept in a field.
 */
package com.oblavik.android.evaluate.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class AudioEvaluateReplayView_ViewBinding<T extends AudioEvaluateReplayView> extends
    AudioEvaluateView_ViewBinding<T> {
    public AudioEvaluateReplayView_ViewBinding(T target, View source) {
        super(target, source);

        // mRecord is the same view the base binding gave a startRecording click, so tapping it
        // starts a recording.
        target.mRecord = Utils.findRequiredView(source, R.id.iv_recording, "field 'mRecord'");
        target.mReplay = Utils.findRequiredView(source, R.id.fl_replay, "field 'mReplay'");
        target.mNotice = Utils.findRequiredViewAsType(source, R.id.tv_click_notice, "field 'mNotice'", TextView.class);
        target.mArrow = Utils.findRequiredView(source, R.id.tv_click_notice_arrow, "field 'mArrow'");
        // Looked up once, then cast to ImageView for mIvReplay and given the onReplay click.
        View replayButton = Utils.findRequiredView(source, R.id.iv_replay, "field 'mIvReplay' and method 'onReplay'");
        target.mIvReplay = Utils
            .castView(replayButton, R.id
                .iv_replay, "field 'mIvReplay'", ImageView.class);
        replayView = replayButton;
        replayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplay();
            }
        });

        rerecordView = Utils.findRequiredView(source, R.id.tv_rerecord, "method 'onRerecord'");
        rerecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRerecord();
            }
        });

        nextQuestionView = Utils.findRequiredView(source, R.id.tv_next_question, "method 'onNextQustion'");
        nextQuestionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextQustion();
            }
        });
    }

    private View replayView;
    private View rerecordView;
    private View nextQuestionView;
}
