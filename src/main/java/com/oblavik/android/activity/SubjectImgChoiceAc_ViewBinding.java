/*
 * Fills the view fields of SubjectImgChoiceAc by resource id after the base binding. Each lookup
 * fails with the quoted field name if a required view is missing or has the wrong type. The audio
 * button also gets a click listener that calls playAudio.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SubjectImgChoiceAc_ViewBinding<T extends SubjectImgChoiceAc> extends BaseSubjectActivity_ViewBinding<T> {

    /**
     * Holds the audio view that carries the click listener set below.
     */
    private View audioView;

    public SubjectImgChoiceAc_ViewBinding(final T target, View source) {
        super(target, source);
        // Each findRequiredViewAsType call throws if the id is absent or the view is not of the
        // given class.
        target.mChoicesRoot = Utils.findRequiredViewAsType(source,
                R.id.ll_choices, "field 'mChoicesRoot'", LinearLayout.class);
        target.mSubjectImg = Utils.findRequiredViewAsType(source,
                R.id.iv_subject, "field 'mSubjectImg'", ImageView.class);
        // iv_audio is both the mAudioImg field and the playAudio click target, with rapid repeated
        // clicks filtered by DebouncingOnClickListener.
        View view = Utils.findRequiredView(source, R.id.iv_audio, "field 'mAudioImg' and method 'playAudio'");
        target.mAudioImg = Utils.castView(view, R.id.iv_audio, "field 'mAudioImg'", ImageView.class);
        this.audioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playAudio();
            }
        });
        target.mTips = Utils.findRequiredViewAsType(source,
                R.id.tv_tips, "field 'mTips'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source,
                R.id.pb, "field 'mProgressBar'", ProgressBar.class);
    }
}
