/*
 * Binds the single-select screen's views. The parent binding first wires the shared header,
 * progress and audio views. Then the option list, sub-progress and content text are looked up as
 * required views of the stated types, and each lookup fails if the view is absent from the layout.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class AudioSingleSelectActivity_ViewBinding<T extends AudioSingleSelectActivity> extends EnBaseAudioActivity_ViewBinding<T> {
	public AudioSingleSelectActivity_ViewBinding(T target, View source) {
		super(target, source);

		target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mRv'", RecyclerView.class);
		target.mTv_sub_progress = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress, "field 'mTv_sub_progress'", TextView.class);
		target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_main_content, "field 'mTv_content'", TextView.class);
	}


}
