/*
 * Binds the read-aloud fragment's three views from the inflated layout after the base binding has
 * run. Each lookup is required and type-checked, so a layout that lacks one of these ids, or has a
 * view of another class there, fails at bind time rather than leaving a null field.
 */
package com.oblavik.android.evaluate.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.evaluate.view.AudioEvaluateReplayView;
import com.oblavik.android.view.SpeechResultTextView;

public class EvaluateRepeat_ViewBinding<T extends EvaluateRepeat> extends BaseAudioEvaluateFragment_ViewBinding<T> {

    public EvaluateRepeat_ViewBinding(T target, View source) {
        // Runs first so the inherited view fields are set before this class's own fields.
        super(target, source);

        target.mAudioEvaluateView = Utils
                .findRequiredViewAsType(source, R.id.view_audio_evaluate, "field 'mAudioEvaluateView'", AudioEvaluateReplayView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", SpeechResultTextView.class);
        target.mContentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'mContentImg'", ImageView.class);
    }
}
