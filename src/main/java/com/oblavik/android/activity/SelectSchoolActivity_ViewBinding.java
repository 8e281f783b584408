/*
 * Butter Knife binding that fills the header list and letter strip fields of SelectSchoolActivity
 * after the base binding runs; a missing view id makes the lookup throw, naming the field.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.nileshpambhar.headerlistview.HeaderListView;

public class SelectSchoolActivity_ViewBinding<T extends SelectSchoolActivity> extends BaseRegisterActivity_ViewBinding<T> {
	public SelectSchoolActivity_ViewBinding(T target, View source) {
		super(target, source);

		target.mHlv = Utils.findRequiredViewAsType(source, R.id.hlv, "field 'mHlv'", HeaderListView.class);
		target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
	}
}
