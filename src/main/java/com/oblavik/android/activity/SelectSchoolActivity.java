/*
 * Lets the user pick a school from a list fetched for the region and school type given in the
 * launch intent. Schools are grouped into sections, each headed by the uppercased pinyin initial
 * of the school name. onLaunch reads the extras and calls setupViews, which fills a letter strip
 * and requests the schools; the callback turns them into sections with buildKinds and gives them
 * to the header list. Touching the strip posts a letter index through LetterHandler to
 * scrollToLetter, which finds the position of the matching section in the flat list. Choosing a
 * school either returns it as the result or opens a follow-up screen, and an OK result from that
 * screen also closes this one.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.R;
import com.oblavik.android.adapter.SectionedAdapter;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.UserInfoApi;
import com.oblavik.android.api.model.register.SchoolData;
import com.quabevik.adapter.BaseSelectableItem;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.core.util.Logger;
import com.quabevik.core.util.WeakHandler;
import com.nileshpambhar.headerlistview.HeaderListView;
import com.pelvivex.convert.PinyinConverter;
import com.pelvivex.model.PinyinSentence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择学校
 *
 */
public class SelectSchoolActivity extends BaseRegisterActivity {

	/**
	 * Number of rows in the letter strip; the strip's height is divided by it into equal touch
	 * bands.
	 */
	private static final int letterCount = AppUtils.getUpperLetters().length;
	private static String TAG = "SelectSchoolActivity";

	@BindView(R.id.hlv) HeaderListView mHlv;
	@BindView(R.id.rv) RecyclerView mRv;

	private int schoolType; // 区域获取的学校类型
	private String province;// 省
	private String city;   // 市
	private String region; // 区域(县)
	private UserInfoApi schoolApi;
	private BaseRecyclerAdapter<SchoolItem> letterAdapter;

	private List<SectionedAdapter.Section<SchoolItem>> kinds;

	/**
	 * Delivers strip-touch indices to scrollToLetter; the handler holds the activity weakly, so a
	 * message that arrives after the activity is gone does nothing.
	 */
	private final Handler handler = new LetterHandler(this);
	/**
	 * Pixel height of one letter band, computed on the first touch and reused afterwards.
	 */
	private int letterHeight;
	private boolean isRegister; //是否从注册页面跳过来

	@Override
	public int getLayoutId() {
		return R.layout.ac_select_school;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		findViewById(R.id.pb).setVisibility(View.GONE);

		mRv.setLayoutManager(new LinearLayoutManager(context));
		mRv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The band height is measured on the first touch because the strip only has a
				// height once it is laid out; e.g. a 500 px strip with 25 letters gives 20, so a
				// touch at y=45 selects index 2.
				if(letterHeight ==0){
					letterHeight = v.getHeight() / letterCount;
				}
				int index  = (int) (event.getY() / letterHeight);
				// Touches below the last band are clamped to the last letter; touches above the
				// top give a negative index and are dropped.
				if(index > letterCount -1){
					index = letterCount -1;
				}
				if(index >= 0){
					handler.obtainMessage(0,index,0).sendToTarget();
				}
				// Consuming every event stops the strip from scrolling itself while the finger
				// slides along it.
				return true;
			}
		});

		mHlv.getListView().setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		schoolApi = new UserInfoApi(this);
		Bundle bd = getIntent().getExtras();
		// Without extras every filter keeps its field default (schoolType 0, the strings null,
		// isRegister false); with extras a missing school type becomes 1 and a missing register
		// flag becomes true.
		if (bd != null) {
			schoolType = bd.getInt("key_school_type", 1);
			province = bd.getString("key_province");
			city = bd.getString("key_city");
			region = bd.getString("key_region");
			isRegister = getIntent().getBooleanExtra("key_is_register",true);
		}
		setupViews();
	}

	@Override
	protected void setupViews() {
		// Strip items reuse SchoolItem with only the letter set and no SchoolData, so
		// getSchoolName must not be called on them.
		List<SchoolItem> data = new ArrayList<>();
		for(char c : AppUtils.getUpperLetters()){
			data.add(new SchoolItem(Character.toString(c)));
		}
		mRv.setAdapter(letterAdapter = new BaseRecyclerAdapter<SchoolItem>(R.layout.item_letter,data) {
			@Override
			protected void onBindItem(Context context, int position, SchoolItem item, int itemLayoutId, com.quabevik.core.util.ViewFinder helper) {
				helper.setText(R.id.tv_letter,item.getPinyin());
			}
		});
		// The list adapter is set only when this request returns data; until then the header list
		// stays empty and strip touches find no position.
		schoolApi.loadSchools(schoolType, province, city, region,new ActivityApiCallback<ArrayList<SchoolData>>(this) {
			@Override
			protected void onData(ArrayList<SchoolData> data) {
				handleSchools(data);
			}

			protected void handleSchools(ArrayList<SchoolData> list) {
				kinds = buildKinds(list);
				// buildKinds yields null for an empty school list; that case is logged and the
				// list is left without an adapter.
				if (kinds == null) {
					Logger.warn(TAG, "onSuccessImpl", "transform school data failed.");
				} else {
					mHlv.setAdapter(new SchoolAdapter(kinds));
				}
			}

		});

	}

	/**
	 * Maps a strip index to its letter and selects that section's header row; a letter with no
	 * school section is ignored.
	 */
	private void scrollToLetter(int index) {
		SchoolItem letter = letterAdapter.getDataManager().getItem(index);
		final int pos = getPosition(letter.getPinyin());
		if(pos >= 0){
			mHlv.getListView().setSelection(pos);
		}
	}

	/**
	 * Returns the flat list position of the section titled letter, counting one header row plus
	 * its children for each earlier section; e.g. sections A with 3 schools and B with 2 put C's
	 * header at 7. Returns -1 if the letter is absent or no data has loaded.
	 */
	private int getPosition(String letter) {
		if(kinds !=null){
			int length = kinds.size();
			int pos = 0;
			for(int i= 0 ; i< length ; i++){
				SectionedAdapter.Section<SchoolItem> section = kinds.get(i);
				if(section.getTitle().equals(letter)){
					return pos;
				}
				pos += (section.getChildren().size() + 1);//1 for header
			}
			return  -1;
		}else{
			Logger.warn(TAG,"getPosition","mKinds == null");
			return -1;
		}
	}

	/**
	 * Converts server schools into sections ordered by initial: each name gets its uppercased
	 * pinyin first initial, the list is sorted by that initial, and a new section starts whenever
	 * the initial changes. Collections.sort is stable, so schools that share an initial keep the
	 * server's order; e.g. initials B, A, B become section A with one school and section B with
	 * two.
	 */
	private static List<SectionedAdapter.Section<SchoolItem>> buildKinds(List<SchoolData> schools) {
		List<SectionedAdapter.Section<SchoolItem>> dest;
		if (com.quabevik.java.a.a.Empty.isEmpty(schools)) {
			dest = null;
		} else {
			//transform the school data to SchoolItem.
			dest = new ArrayList<>();
			List<SchoolItem> temp = new ArrayList<>();
			for (SchoolData school : schools) {
				PinyinSentence sentence = new PinyinSentence(school.getSchoolname());
				PinyinConverter.convert(sentence);
				final String title = PinyinConverter.firstInitial(sentence).toUpperCase();
				temp.add(new SchoolItem(title,school));
			}
			//sort
			Collections.sort(temp, new Comparator<SchoolItem>() {
				@Override
				public int compare(SchoolItem left, SchoolItem right) {
					return left.pinyin.compareTo(right.pinyin);
				}
			});
			//group
			String pinyin = temp.get(0).pinyin;
			KindGroup group = new KindGroup();
			group.setTitle(pinyin);
			dest.add(group);

			SchoolItem item;
			for(int i = 0, size = temp.size() ; i < size ; i++ ){
				item = temp.get(i);
				if(!item.pinyin.equals(pinyin)){
					group = new KindGroup();
					group.setTitle(item.pinyin);
					dest.add(group);
					pinyin = item.pinyin;
				}
				group.addItem(item);
			}
		}
		return dest;
	}

	/**
	 * Only a RESULT_OK from the follow-up screen is passed on; any other result leaves this list
	 * open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * List entry that carries a school and the section key it is sorted and grouped by.
	 */
	private static class SchoolItem extends BaseSelectableItem{
		final SchoolData schoolData;
		final String pinyin;

		public SchoolItem(String pinyin, SchoolData school) {
			this.schoolData = school;
			this.pinyin  =pinyin;
		}
		public SchoolItem(String pinyin) {
			this(pinyin, null);
		}

		public String getPinyin(){
			return pinyin;
		}
		public String getSchoolName() {
			return schoolData.getSchoolname();
		}
	}
	/**
	 * Mutable section built up by buildKinds; getChildren returns the live backing list.
	 */
	private static class KindGroup implements SectionedAdapter.Section<SchoolItem> {
		private String title;
		private final List<SchoolItem> items = new ArrayList<>();

		public void addItem(SchoolItem item){
			this.items.add(item);
		}
		public void setTitle(String title){
			this.title = title;
		}
		@Override
		public String getTitle() {
			return title;
		}
		@Override
		public List<SchoolItem> getChildren() {
			return items;
		}
	}

	private static class LetterHandler extends WeakHandler<SelectSchoolActivity> {
		public LetterHandler(SelectSchoolActivity activity) {
			super(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			// A null owner means the activity has been released, so the pending scroll is skipped.
			SelectSchoolActivity activity = getOwner();
			if(activity != null) {
				activity.scrollToLetter(msg.arg1);
			}
		}
	}

	private class SchoolAdapter extends SectionedAdapter<SchoolItem> {


		public SchoolAdapter(List<Section<SchoolItem>> kinds) {
			super(kinds);
		}

		@Override
		protected int getHeaderLayout(int section) {
			return R.layout.header_item_select_school;
		}

		@Override
		protected int getChildLayout(int section, int position) {
			return R.layout.item_select_spcr;
		}

		@Override
		protected void bindChild(Context context, int section, int position, com.quabevik.core.util.ViewFinder helper) {
			SchoolItem item = b(section, position);
			helper.setText(R.id.tv_text, item.getSchoolName()).setVisible(R.id.iv_select_state, item.isSelected());
		}

		@Override
		protected void bindHeader(View header, Context context, int section, Section<SchoolItem> itemSection) {
			((TextView)header.findViewById(R.id.tv_head)).setText(itemSection.getTitle());
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int section, int position, long l) {
			SchoolItem curItem = b(section,position);
			// When coming from registration, the chosen SchoolData goes back as the result.
			// Otherwise the school's grade list and id go to ListSelectUserInfoActivity, and its
			// OK result is handled in onActivityResult.
			if(isRegister){
				setResult(RESULT_OK,new Intent().putExtra("key_data",curItem.schoolData) );
				finish();
			}else {
				Intent intent = new Intent();
				intent.putExtra("key_type", 1);
				intent.putParcelableArrayListExtra("key_grade_list", curItem.schoolData.getGradeList());
				intent.putExtra("key_school_id", curItem.schoolData.getId());
				intent.setClass(SelectSchoolActivity.this, ListSelectUserInfoActivity.class);
				startActivityForResult(intent, 0);
			}
		}

	}
}
