/*
 * Shows a list of classmates that the launching intent supplies, with no network request here.
 * onLaunch sets the title and a vertical LinearLayoutManager, then loadClassmates reads the
 * parcelable list stored under "key_parcelable_list" and binds each entry's avatar URL and name
 * into an item_my_classmate row.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.api.model.ClassmatesData;
import com.oblavik.lib.image.option.ImageOptions;
import com.quabevik.core.util.ViewFinder;

import java.util.ArrayList;

public class MyClassmatesActivity extends BaseAnalyseActivity {

	@BindView(R.id.title)
	TextView mTv_title;
	@BindView(R.id.rv)
	RecyclerView mRv;

	@Override
	public int getLayoutId() {
		return R.layout.ac_my_classmates;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		mTv_title.setText(getString(R.string.classmate));
		mRv.setLayoutManager(new LinearLayoutManager(context));
		loadClassmates();
	}

	private void loadClassmates() {
		final ArrayList<ClassmatesData.Classmate> mList = getIntent().getParcelableArrayListExtra("key_parcelable_list");
		// Built once and captured by the adapter, so every row shares the same image options
		// instead of creating them on each bind.
		final ViewFinder.ImageLoader options = createAvatarOptions();

		mRv.setAdapter(new com.quabevik.adapter.BaseRecyclerAdapter<ClassmatesData.Classmate>(R.layout.item_my_classmate, mList) {
			@Override
			protected void onBindItem(Context context, int position, ClassmatesData.Classmate item, int positionInAdapter, ViewFinder viewHelper) {
				viewHelper
						.setImageUrl(R.id.iv_head_icon, item.getAvatar(), options)
						.setText(R.id.tv_name, item.getName());
			}
		});
	}

	/**
	 * Avatar styling: a white border of width 1 and home_myphoto_big as the placeholder drawable;
	 * the ImageOptions instance is returned as the ViewFinder.ImageLoader that setImageUrl takes.
	 */
	private ViewFinder.ImageLoader createAvatarOptions() {
		ImageOptions options = new ImageOptions();
		options.setBorderColor(Color.WHITE);
		options.setBorderWidth(1);
		options.setPlaceholder(R.drawable.home_myphoto_big);
		return options;
	}

	/**
	 * The annotation names no view id; the binding class attaches this method to the iv_back view.
	 */
	@OnClick
	public void onClickTopLeft(View view) {
		finish();
	}
}
