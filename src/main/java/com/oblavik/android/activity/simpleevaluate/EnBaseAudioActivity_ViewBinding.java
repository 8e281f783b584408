/*
 * Binds the audio button on top of the base header bindings: tv_audios is required, stored in
 * mTv_audios and in this binding, and its debounced click calls onClickAudio.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EnBaseAudioActivity_ViewBinding<T extends EnBaseAudioActivity> extends EnBaseActivity_ViewBinding<T> {
	private View audioView;

	public EnBaseAudioActivity_ViewBinding(final T target, View source) {
		super(target, source);
		View view = Utils.findRequiredView(source, R.id.tv_audios, "field 'mTv_audios' and method 'onClickAudio'");
		target.mTv_audios = Utils.castView(view, R.id.tv_audios, "field 'mTv_audios'", TextView.class);
		 this.audioView = view;
		this  .audioView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickAudio(v);
			}
		});
	}

}
