/*
 * Lets the user pick a province, then a city, then a region, loading each list from UserInfoApi
 * for the chosen school type, and then opens SelectSchoolActivity with all three names.
 * selectionStep records which level the single RecyclerView is showing: a tap stores the name and
 * advances, and back steps up a level. Each level's list is cached after loading, and the deeper
 * cache is dropped when backing out of it. In register mode, the school returned by
 * SelectSchoolActivity is passed back to the caller under key_data.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.UserInfoApi;
import com.oblavik.android.api.model.register.CityData;
import com.oblavik.android.api.model.register.ProvinceData;
import com.oblavik.android.api.model.register.RegionData;
import com.oblavik.android.api.model.register.SchoolData;
import com.tordaro.lib.util.DensityUtil;
import com.quabevik.android.util2.LauncherIntent;

import java.util.ArrayList;
import java.util.List;

//SPCR select(省市区) . spcr = SelectProvincesCitiesRegions
public class SelectSPCRActivity extends BaseRegisterActivity {
	/** 开始 */
	private static final int TYPE_START = 2;
	/** 省 */
	private static final int TYPE_PROVINCE = 2;
	/** 市 */
	private static final int TYPE_CITY = 3;
	/** 区 */
	private static final int TYPE_REGION = 4;

	/**
	 * Request codes for SelectSchoolActivity. The code chosen in startSchoolSelect tells
	 * onActivityResult whether a school should be relayed.
	 */
	private static final int REQ_SCHOOL_REGISTER = 101;
	private static final int REQ_SCHOOL = 102;

	@BindView(R.id.pb)
	View mPb;
	@BindView(R.id.rv)
	RecyclerView mRv;

	private com.quabevik.adapter.BaseRecyclerAdapter<NameItem> adapter;
	private UserInfoApi api;
	/**
	 * Loaded lists per level, reused on revisits; null means the level must be fetched.
	 */
	private List<NameItem> provinceItems;
	private List<NameItem> cityItems;
	private List<NameItem> regionItems;
	
	/**
	 * Current level: TYPE_PROVINCE, TYPE_CITY or TYPE_REGION. TYPE_START equals TYPE_PROVINCE, so
	 * the default start is the province list.
	 */
	private int selectionStep;
	
	private int schoolType; //学校类别
	/**
	 * Names picked so far; later levels are queried with these.
	 */
	private String province, city, region;
	private boolean isRegister;
	
	@Override
	public int getLayoutId() {
		return R.layout.ac_select_spcr;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		api = new UserInfoApi(this);
		mPb.setVisibility(View.GONE);
		mRv.setLayoutManager(new LinearLayoutManager(context));
		mRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(this)
    		.d(DensityUtil.dip2px(context, 0.5f))
    		.b(R.color.c_f3f3f3).a().c());
		// Without extras, this defaults to the province list, school type 1 and register mode.
		selectionStep = getIntent().getIntExtra("key_type", TYPE_START);
		schoolType = getIntent().getIntExtra("key_school_type", 1);
		isRegister = getIntent().getBooleanExtra("key_is_register", true);
		setupViews();
	}

	@Override
	public void onBackPressed(){
		// Back from city or region reloads the upper level, from cache when present, and drops the
		// level being left, so a different upper pick fetches fresh data. At the province level,
		// back closes the activity.
		switch (selectionStep){
			case TYPE_CITY:
				selectionStep = TYPE_PROVINCE;
				cityItems = null;
				requestData();
				break;
				
			case TYPE_REGION:
				selectionStep = TYPE_CITY;
				regionItems = null;
				requestData();
				break;
				
			default:
				super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// In register mode, a returned school is relayed with RESULT_OK and this activity
		// finishes; without a school it stays open. In the other mode only RESULT_OK matters, and
		// nothing is relayed.
		if(requestCode == REQ_SCHOOL_REGISTER && data != null){
			SchoolData school = (SchoolData) data.getParcelableExtra("key_data");
			if(school != null){
				setResult(RESULT_OK, new Intent().putExtra("key_data", school));
				finish();
			}
		}
		else if(requestCode == REQ_SCHOOL && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void setupViews() {
		// One adapter serves all levels; requestData swaps its items when the level changes.
		mRv.setAdapter(adapter = new com.quabevik.adapter.BaseRecyclerAdapter<NameItem>(R.layout.item_select_spcr, null) {
			@Override
			protected void onBindItem(Context context, final int position, final NameItem item,
							 int itemType, com.quabevik.core.util.ViewFinder vh) {
				vh.setText(R.id.tv_text, item.name)
						.setVisible(R.id.iv_select_state, item.isSelected())
						.setOnClickListener(new DebouncingOnClickListener() {
					@Override
					public void doClick(View v) {
						// A tap on a position at or past the current item count is logged and
						// ignored.
						if(position >= getDataManager().size()){
							com.quabevik.core.util.Logger.warn("SelectSPCRActivity", "doClick", "invalid position = " + position);
							return;
						}
						// Marks the tapped row so its check icon shows before the list moves on.
						getDataManager().getSelection().selectAndRefreshAll(position);
						switch (selectionStep){
							case TYPE_PROVINCE:
								province = item.name;
								selectionStep = TYPE_CITY;
								requestData();
								break;
								
							case TYPE_CITY:
								city = item.name;
								selectionStep = TYPE_REGION;
								requestData();
								break;
								
							case TYPE_REGION:
								region= item.name;
								// Region is the last level, so choosing one opens the school list
								// instead of loading more.
								startSchoolSelect();
								break;
								
							default:
								com.quabevik.core.util.Logger.warn("SelectSPCRActivity", "doClick", "unsupport type = " + selectionStep);
						}
					}
				});
			}
		});
		requestData();
	}

	private void startSchoolSelect(){
		LauncherIntent intent = LauncherIntent.of(this, SelectSchoolActivity.class);
		intent.putExtra("key_school_type", schoolType);
		intent.putExtra("key_province", province);
		intent.putExtra("key_city", city);
		intent.putExtra("key_region", region);
		intent.putExtra("key_is_register", isRegister);
		// The request code follows isRegister, so onActivityResult knows whether to expect a
		// school in the result.
		intent.startForResult(isRegister? REQ_SCHOOL_REGISTER : REQ_SCHOOL);
	}

	/**
	 * Shows the list for selectionStep, from cache or by fetching it; a fetch fills both the cache
	 * and the adapter once the response arrives.
	 */
	public void requestData(){
		switch (selectionStep) {
			case TYPE_PROVINCE:
				if(provinceItems == null) {
					api.loadProvinces(schoolType, new ActivityApiCallback(this) {
						@Override
						protected void onData(Object data) {
							handleProvinces((ProvinceData) data);
						}

						protected void handleProvinces(ProvinceData d) {
							if (d.getProvinces() == null) {
								getMessageHelper().show(R.string.notice_unexpect_error);
							} else {
								provinceItems = toItemList(d.getProvinces());
								adapter.getDataManager().setItems(provinceItems);
							}
						}
					});
				}
				else{
					adapter.getDataManager().setItems(provinceItems);
				}
				break;

			case TYPE_CITY:
				if(cityItems == null){
					api.loadCities(schoolType, province, new ActivityApiCallback(this) {
						@Override
						protected void onData(Object data) {
							handleCities((CityData) data);
						}
						protected void handleCities(CityData d) {
							// A response that arrives after the user has moved to another level is
							// dropped, so it cannot overwrite that level's list.
							if (selectionStep != TYPE_CITY) {
								return;
							}
							if (d.getCities() == null) {
								getMessageHelper().show(R.string.notice_unexpect_error);
							} else {
								cityItems = toItemList(d.getCities());
								adapter.getDataManager().setItems(cityItems);
							}
						}
					});
				}
				else{
					adapter.getDataManager().setItems(cityItems);
				}
				break;

			case TYPE_REGION:
				if(regionItems == null) {
					api.loadRegions(schoolType, province, city, new ActivityApiCallback(this) {
						@Override
						protected void onData(Object data) {
							handleRegions((RegionData) data);
						}
						protected void handleRegions(RegionData d) {
							if (selectionStep != TYPE_REGION) {
								return;
							}
							if (d.getRegions() == null) {
								getMessageHelper().show(R.string.notice_unexpect_error);
							} else {
								regionItems = toItemList(d.getRegions());
								adapter.getDataManager().setItems(regionItems);
							}
						}
					});
				}
				else{
					adapter.getDataManager().setItems(regionItems);
				}
				break;

			default:
				com.quabevik.core.util.Logger.warn("SelectSPCR", "requestData", "unsupport type = " + selectionStep);
		}
	}

	/**
	 * Wraps each name in a selectable item; callers pass only lists already checked as non-null.
	 */
	private static List<NameItem> toItemList(List<String> list){
		List<NameItem> result = new ArrayList<>();
		for(String s : list){
			result.add(new NameItem(s));
		}
		return result;
	}

	/**
	 * Row model: the display name plus the selection state that onBindItem reads to toggle the
	 * check icon.
	 */
	static class NameItem extends com.quabevik.adapter.BaseSelectableItem{
		final String name;

		public NameItem(String name) {
			this.name = name;
		}
	}
}
