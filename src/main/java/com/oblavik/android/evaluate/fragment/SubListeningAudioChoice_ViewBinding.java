package com.oblavik.android.evaluate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.oblavik.android.R;
import com.oblavik.android.evaluate.view.AudioEvaluateView;

/**
 * Binds the five views of SubListeningAudioChoice. In this layout the option list has id rv,
 * unlike rv_options in the text-choice layouts.
 */
public class SubListeningAudioChoice_ViewBinding<T extends SubListeningAudioChoice> implements Unbinder {
    protected T target;

    public SubListeningAudioChoice_ViewBinding(T target, View source) {
        this.target = target;

        target.mAudioEvaluateView = b.b(source, R.id.view_audio_evaluate, "field 'mAudioEvaluateView'", AudioEvaluateView.class);
        target.mTv_subject = b.b(source, R.id.tv_subject_name, "field 'mTv_subject'", TextView.class);
        target.mTv_notice = b.b(source, R.id.tv_click_notice, "field 'mTv_notice'", TextView.class);
        target.mRv_options = b.b(source, R.id.rv, "field 'mRv_options'", RecyclerView.class);
        target.mTv_sub_progress = b.b(source, R.id.tv_sub_progress, "field 'mTv_sub_progress'", TextView.class);
    }
}
