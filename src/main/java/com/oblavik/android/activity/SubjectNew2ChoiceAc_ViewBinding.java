/*
 * ButterKnife-style binding that first runs the parent binding, then sets the text view and option
 * list fields on SubjectNew2ChoiceAc; findRequiredViewAsType throws when a view is missing or has
 * another type.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SubjectNew2ChoiceAc_ViewBinding<T extends SubjectNew2ChoiceAc>
		extends BaseChoiceActivity_ViewBinding<T> {
	public SubjectNew2ChoiceAc_ViewBinding(T target, View source) {
		super(target, source);
		target.mTv_main_content = Utils.findRequiredViewAsType(source, R.id.tv_main_content, "field 'mTv_main_content'", TextView.class);
		target.mRv_options = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mRv_options'", RecyclerView.class);
	}
}
