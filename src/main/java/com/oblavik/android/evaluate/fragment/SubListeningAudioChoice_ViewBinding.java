package com.oblavik.android.evaluate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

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

        target.mAudioEvaluateView = Utils.findRequiredViewAsType(source, R.id.view_audio_evaluate, "field 'mAudioEvaluateView'", AudioEvaluateView.class);
        target.mTv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'mTv_subject'", TextView.class);
        target.mTv_notice = Utils.findRequiredViewAsType(source, R.id.tv_click_notice, "field 'mTv_notice'", TextView.class);
        target.mRv_options = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv_options'", RecyclerView.class);
        target.mTv_sub_progress = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress, "field 'mTv_sub_progress'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAudioEvaluateView = null;
        target.mTv_subject = null;
        target.mTv_notice = null;
        target.mRv_options = null;
        target.mTv_sub_progress = null;

        this.target = null;
    }
}
