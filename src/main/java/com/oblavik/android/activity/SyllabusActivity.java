/*
 * Shows a calendar with a list of lesson rows for the selected day, backed by a cache of syllabus
 * data fetched from the server. onLaunch loads styles, wires the calendar callbacks, installs the
 * adapter and requests data for the current time. Each response is cached in SyllabusDataManager
 * and flattened by buildItems into rows for one day. applyStates then computes lesson and day
 * states and marks them on the calendar. Date callbacks reuse the cached list when its key is
 * present and otherwise fetch again, while StyleProvider maps a row's state to an icon, label and
 * color. A row's action button opens a report, a homework package or a preview web page, depending
 * on the item class and state.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.CalendarStateDecorator;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiHomeworkBag;
import com.oblavik.android.api.interfaces.ApiSyllabus;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.SyllabusData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.LauncherIntent;
import com.quabevik.core.util.BundleBuilder;
import com.jeek.calendar.widget.calendar.c;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * 课程表
 */
public class SyllabusActivity extends BaseAnalyseActivity
		implements com.jeek.calendar.widget.calendar.a.a_2, com.jeek.calendar.widget.calendar.e {

	@BindView(R.id.slSchedule)
	ScheduleLayout mSsl_callendar;
	@BindView(R.id.tv_calendar_date)
	TextView mTv_callendar_date;
	@BindView(R.id.title)
	TextView mTv_title;

	/**
	 * Holds every list fetched so far, keyed by date.c(), for the activity's whole lifetime with
	 * no eviction; a date whose key is present is served without a new request.
	 */
	private final SyllabusDataManager dataManager = new SyllabusDataManager();
	private final StyleProvider styleProvider = new StyleProvider();

	/**
	 * Static and shared; it formats in the default locale and the device time zone, so epoch
	 * second 0 shows as 08:00 on a device set to UTC+8.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	/**
	 * Assigned in initCalendar and read by applyStates in the loadMonth callback, so initCalendar
	 * must run before any response arrives.
	 */
	private CalendarStateDecorator scheduleHelper;
	/**
	 * Assigned in setupAdapter; both the network callback and the date callback replace its rows.
	 */
	private BaseRecyclerAdapter<SyllabusItem> adapter;

	@Override
	public int getLayoutId() {
		return R.layout.ac_syllabus;
	}

	// =========== for life cycle ==========//
	@Override
	public void onLaunch(Context context, Bundle bundle) {
		// Styles must be loaded before any type 2 row is bound, because onBindItem looks them up
		// by state and shows an error toast when none is found.
		styleProvider.loadStyles(context);

		mTv_title.setText(getText(R.string.my_subject));

		mTv_callendar_date.setText(getCalendarDateText());
		mSsl_callendar.setOnCalendarClickListener(this);
		mSsl_callendar.a(findViewById(R.id.iv_calendar_left));
		mSsl_callendar.b(findViewById(R.id.iv_calendar_right));

		// Runs before loadMonth so that scheduleHelper is already set when the response reaches
		// applyStates.
		initCalendar();

		ScheduleRecyclerView schedulerRecyclerView = mSsl_callendar.getSchedulerRecyclerView();
		schedulerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is installed before the first request because handleSyllabus writes into it
		// without a null check.
		setupAdapter(schedulerRecyclerView);

		//加载今天的数据
		loadMonth(c.a(System.currentTimeMillis()));
	}

	/**
	 * Fetches the syllabus list for the given date through ApiRequestBuilder, with a loading host
	 * and a dialog listener; the result goes to handleSyllabus on success.
	 */
	private void loadMonth(final c date){
		ApiRequestBuilder.<ApiSyllabus, ArrayList<SyllabusData>>from3(ApiSyllabus.class)
				.setLoadingHost(this)
				.setFactory(new ApiRequestBuilder.RequestFactory<ApiSyllabus, ArrayList<SyllabusData>>() {
					@Override
					public Call<Result<ArrayList<SyllabusData>>> createCall(Class<ApiSyllabus> aClass, String
							s) {
						return RetrofitHelper.create(aClass).getSyllabusData(date.b() / 1000L);
					}
				}).setCallback(new ActivityApiCallback<ArrayList<SyllabusData>>(this) {
			@Override
			protected void onData(ArrayList<SyllabusData> data) {
				handleSyllabus(data);
			}

			// Caches the list before building rows, so if building or marking throws, the data is
			// still stored and a later tap on a date with the same key renders from the cache. The
			// exception is reported through Analyse rather than propagated. Days are marked after
			// the rows are shown.
			protected void handleSyllabus(ArrayList<SyllabusData> data) {
				try {
					dataManager.putMonthData(date.c(), data);
					final List<SyllabusItem> items = dataManager.buildItems(SyllabusActivity.this.getApp(), data, date.a());
					adapter.getDataManager().setItems(items);
					mSsl_callendar.a(items.size() == 0);
					dataManager.applyStates(data, scheduleHelper);
					mSsl_callendar.a();
				} catch (Exception e) {
					Analyse.reportError(SyllabusActivity.this, e);
				}
			}
		}).setListener(new CommonDialogHelper(this)).execute();
	}

	private void setupAdapter(ScheduleRecyclerView recyclerView) {
		mSsl_callendar.a(false);
		// Starts with no rows; rows are only set later from handleSyllabus or the date callback.
		recyclerView.setAdapter(adapter = new BaseRecyclerAdapter<SyllabusItem>(0, null) {
			@Override
			protected int getItemLayoutId(int position, SyllabusItem item) {
				// Types 1, 4 and 5 are lesson headers, type 3 is the separator, and everything
				// else (type 2 in practice) uses the detail layout.
				final int layoutId;
				switch (item.getType()) {
					case 1:
					case 4:
					case 5:
						layoutId = R.layout.item_syllabus_subject;
						break;

					case 3:
						layoutId = R.layout.item_line;
						break;

					default:
						layoutId = R.layout.item_syllabus;
						break;
				}
				return layoutId;
			}

			@Override
			protected void onBindItem(Context context, int position,
			                 final SyllabusItem item,
			                 int adapterPosition, com.quabevik.core.util.ViewFinder helper) {
				// Header rows differ only in the indicator: type 4 shows the VIP badge, type 5
				// shows the big class badge, and type 1 hides it.
				switch (item.getType()) {
					case 4:
						helper.setText(R.id.tv_subject, item.getTitle())
								.select(R.id.tv_indicator)
								.setBackgroundResource(R.drawable.shape_syllabus_indicator_vip)
								.setText(getString(R.string.vip)).setVisible(true);
						break;

					case 5:
						helper.setText(R.id.tv_subject, item.getTitle())
								.select(R.id.tv_indicator)
								.setBackgroundResource(R.drawable.shape_syllabus_indicator_big_class)
								.setText(getString(R.string.big_class)).setVisible(true);
						break;

					case 1:
						helper.setText(R.id.tv_subject, item.getTitle()).setVisible(R.id.tv_indicator, false);
						break;

					case 2:
						// Looks up the style by the raw state of the course, homework or preview.
						// States 1 to 6 and -1 have a style; any other value, such as 0 or 7,
						// gives null, shows the error toast and leaves the row unbound.
						final StateStyle style = styleProvider.getStyle(item.getState2());
						if (style == null) {   // error
							getMessageHelper().showText(getString(R.string.notice_unexpect_error));
							break;
						}

						// A non-empty time label from the course wins; otherwise the range is
						// built from start and end. For example, a start of 3600 becomes
						// Date(3,600,000 ms) and prints as the local hour and minute of that
						// instant.
						final String timeText;
						if (!TextUtils.isEmpty(item.getTimeLabel())) {
							timeText = item.getTimeLabel();
						} else {
							// Course times are epoch seconds.
							timeText = getString(R.string.template_syllabus_time_quantum,
									timeFormat.format(new Date(item.getStartTime() * 1000L)),
									timeFormat.format(new Date(item.getEndTime() * 1000L)));
						}

						// Visibility rules: tv_time is shown only when isClickable is true, which
						// among these items is only CourseItem. The completion status is hidden
						// for PreviewItem. The action button is shown only when buildItems gave
						// the row a non-empty tip, so course rows never show it.
						helper.bind(R.id.tv_title, new com.quabevik.core.util.a.a.BaseViewBinder() {
							@Override
							public void bind(View view, com.quabevik.core.util.ViewFinder holder) {
								bindTitle((TextView) view, holder);
							}

							public void bindTitle(TextView view, com.quabevik.core.util.ViewFinder holder) {
								final TextView mTvTitle = view;
								mTvTitle.setText(item.getTitle());
								mTvTitle.setCompoundDrawablesWithIntrinsicBounds(style.icon, null, null, null);
							}
						}).setText(R.id.tv_completion_status, style.label)
								.setTextColor(R.id.tv_completion_status, style.color)
								.setText(R.id.tv_desc, item.getDesc())
								.setText(R.id.tv_time, timeText)
								.setVisible(R.id.tv_time, item.isClickable())
								.setVisible(R.id.tv_completion_status, item.isTitleVisible())
								.select(R.id.tv_action)
								.setText(item.getTip())
								.setVisible(!TextUtils.isEmpty(item.getTip()))
								.setOnClickListener(new DebouncingOnClickListener() {
									// The click goes through a debouncing listener, so rapid
									// repeated taps do not start a screen or request twice.
									@Override
									public void doClick(View v) {
										handleItemClick(item);
									}
								});
						break;

					// The separator row gets a 15dp top margin; the cast assumes the root's layout
					// params are margin params.
					case 3:
						((ViewGroup.MarginLayoutParams) helper.getRootView().getLayoutParams()).topMargin =
								DensityUtil.dip2px(context, 15);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * The decorator both draws the day states and reports date events back to this activity
	 * through setListener.
	 */
	private void initCalendar(){
		scheduleHelper = styleProvider.buildChartConfig(this);
		scheduleHelper.setListener(this);
		mSsl_callendar.setCalendarCallback(scheduleHelper);
	}

	private String getCalendarDateText() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so one is added: March reads as 3.
		return getString(R.string.template_calendar_date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
	}

	@Override
	public void a(int year, int month, int day) {
		// Adds one to the month just like getCalendarDateText, so the header keeps the same
		// numbering when the calendar moves.
		mTv_callendar_date.setText(getString(R.string.template_calendar_date, year, month + 1));
	}

	@Override
	public void b(int year, int month, int day) {
		// Treated exactly like a date click.
		c(year, month, day);
	}

	@Override
	public void c(int year, int month, int day) {
		// Looks up the cache with date.c(); on a miss the whole list is fetched again through
		// loadMonth, which also rebuilds rows for this date.
		final c date = new c(year, month, day);

		List<SyllabusData> list = dataManager.getMonthData(date.c());
		if (list == null) {
			com.quabevik.core.util.Logger.debug("SyllabusActivity", "onClickDate", "no month data for " + date.toString());
			loadMonth(date);
		} else {
			// The cached path does not call applyStates; day marks are only written when data
			// arrives from the network.
			try {
				final List<SyllabusItem> items = dataManager.buildItems(this, list, date.a());
				adapter.getDataManager().setItems(items);
				mSsl_callendar.a(items.size() == 0);
			} catch (Exception e) {
				Analyse.reportError(this, e);
			}
		}
	}

	//================inner public API ===================//
	void handleItemClick(SyllabusItem item) {
		// Only homework in state 3 (opens the report for its bag id) and state 4 (loads the
		// homework package) react. PreviewItem opens the preview page. Course and header rows do
		// nothing.
		if (item instanceof HomeworkItem) {
			switch (item.getState2()) {
				case 3:
					getNavigator().start(TotalReportActivity.class, new BundleBuilder().put("key_bag_id", ((HomeworkItem) item).getBagId()).build());
					break;

				case 4:
					loadHomeworkPackage(((HomeworkItem) item).getBagId());
					break;
			}
		} else if (item instanceof PreviewItem) {
			// The preview source is opened as a zoomable web page titled with the preview string.
			final String url = ((PreviewItem) item).getSource();
			new LauncherIntent.Builder().setClass(this, CommonWebActivity.class)
					.putExtra("key_web_url", url)
					.putExtra("key_title", getString(R.string.syllabus_preview))
					.putExtra("key_zoom", true)
					.build().start();
		}
	}

	/**
	 * Fetches the package for the bag id and hands it to LevelManager.start once it arrives;
	 * errors are shown through the dialog listener.
	 */
	private void loadHomeworkPackage(final String bagId) {
		ApiRequestBuilder.<ApiHomeworkBag, PackageData>from3(ApiHomeworkBag.class)
				.setListener(new CommonDialogHelper(this))
				.setLoadingHost(this)
				.setFactory(new ApiRequestBuilder.RequestFactory<ApiHomeworkBag, PackageData>() {
					@Override
					public Call<Result<PackageData>> createCall(Class<ApiHomeworkBag> aClass, String s) {
						return RetrofitHelper.create(aClass).getPackageData(bagId);
					}
				}).setCallback(new ActivityApiCallback<PackageData>(this) {
			@Override
			protected void onData(PackageData data) {
				openHelper(data);
			}

			protected void openHelper(PackageData data) {
				LevelManager.start(SyllabusActivity.this, data);
			}
		}).execute();
	}

	// ========================= inner class ===================//

	private static class SyllabusDataManager {

		private final HashMap<c, List<SyllabusData>> monthData = new HashMap<>();

		public void putMonthData(c date, List<SyllabusData> data) {
			monthData.put(date, data);
		}

		public List<SyllabusData> getMonthData(c date) {
			return monthData.get(date);
		}

		/**
		 * 遍历日程表, 计算每节课和每天的状态, 并标记到日历上
		 */
		void applyStates(List<SyllabusData> list, CalendarStateDecorator helper) {
			// Writes each lesson's computed state back into the lesson objects, which are the same
			// objects kept in the cache, then marks the day. A null or empty list changes nothing.
			if (list != null && !com.quabevik.java.a.a.Empty.isEmpty(list)) {
				for (SyllabusData data : list) {
					for (SyllabusData.Lesson lesson : data.getLessons()) {
						lesson.setState(computeLessonState(lesson));
					}
					helper.markDay(computeDayState(data), data.getDate());
				}
			}
		}

		/**
		 * Returns an empty list for null or empty input. Otherwise each lesson in the chosen entry
		 * yields a header, an optional preview row, a course row, a homework row and a separator:
		 * two lessons, one with a preview, give 5 + 4 = 9 rows.
		 */
		List<SyllabusItem> buildItems(Context context, List<SyllabusData> list, long timestamp) {

			final List<SyllabusItem> items = new ArrayList<>();
			if (list != null && !com.quabevik.java.a.a.Empty.isEmpty(list)) {
				final String postHomeworkTitle = context.getString(R.string.syllabus_after_homework);
				final String liveCourseTitle = context.getString(R.string.syllabus_live_class);
				final String previewTitle = context.getString(R.string.syllabus_preview);

				final String toFinishNow = context.getString(R.string.syllabus_to_finish_right_now);
				final String lookOverHomework = context.getString(R.string.syllabus_look_over_home_work);
				final String lookOverPreview = context.getString(R.string.syllabus_look_over_preview);

				for (SyllabusData data : list) {
					// Stops at the first entry that passes the check against timestamp (entry
					// dates are scaled by 1000 first); the break means later entries are never
					// read, even if they also match.
					if (com.jeek.calendar.widget.calendar.b.a(data.getDate() * 1000L, timestamp)) { // find out it
						for (SyllabusData.Lesson lesson : data.getLessons()) {
							BaseItem item = new BaseItem();
							// VIP takes priority over big class, so a lesson flagged as both
							// becomes type 4.
							if (lesson.isVip()) {
								item.setType((byte) 4);
							} else if (lesson.isBigClass()) {
								item.setType((byte) 5);
							} else {
								item.setType((byte) 1);
							}
							item.setTitle(lesson.getTitle());
							items.add(item);

							//预习
							if (lesson.getPreview() != null) {
								// A preview row's tip is set only in state 1, which makes its
								// action button visible and leads to the web page in
								// handleItemClick.
								PreviewItem previewItem = new PreviewItem(lesson.getPreview());
								previewItem.setType((byte) 2);
								previewItem.setTitle(previewTitle);

								if (previewItem.getState2() == 1) {
									previewItem.setTip(lookOverPreview);
								} else {
									previewItem.setTip(null);
								}
								items.add(previewItem);
							}

							//直播课
							CourseItem courseItem = new CourseItem(lesson.getCourse());
							courseItem.setType((byte) 2);
							courseItem.setTitle(liveCourseTitle);
							items.add(courseItem);

							//家庭作业
							HomeworkItem homeworkItem = new HomeworkItem(lesson.getHomework());
							// Homework tips follow handleItemClick: state 3 gets the report tip
							// and state 4 gets the finish-now tip; other states get no tip, which
							// hides the button.
							homeworkItem.setTitle(postHomeworkTitle);
							homeworkItem.setType((byte) 2);

							//能否看报告
							if (homeworkItem.getState2() == 3) {
								homeworkItem.setTip(lookOverHomework);
							} else if (homeworkItem.getState2() == 4) {
								homeworkItem.setTip(toFinishNow);
							} else {
								homeworkItem.setTip(null);
							}

							items.add(homeworkItem);

							//add line
							BaseItem line = new BaseItem();
							// Separator rows have no title, state or tip; onBindItem only sets
							// their margin.
							line.setType((byte) 3);
							items.add(line);
						}
						break;
					}//end if
				}
			}
			return items;
		}

		/**
		 * An empty lesson list gives 6.
		 */
		private int computeDayState(SyllabusData data) {
			final int state;
			if (com.quabevik.java.a.a.Empty.isEmpty(data.getLessons())) { // no lesson
				state = 6;
			} else {
				// Lessons are scanned in order, and the first lesson in state 2 or 4 decides the
				// day at once. So [3, 4, 2] returns 4. State 3 clears allNoHomework, state 6
				// clears allFinished, and any other state clears both.
				boolean allFinished = true;
				boolean allNoHomework = true;

				for (SyllabusData.Lesson lesson : data.getLessons()) {

					switch (lesson.getState()) {
						// 有进行中或未完成的课时, 当天直接取该状态
						case 2:
							return 2;

						case 3:
							allNoHomework = false;
							break;

						case 4:
							return 4;

						case 6:
							allFinished = false;
							break;

						default:
							allFinished = false;
							allNoHomework = false;
							break;
					}
				}

				// Every lesson in 3 gives 3, every lesson in 6 gives 6, and any mix such as [3, 6]
				// or [1, 3] gives 1.
				if (allFinished) {   // 所有课时都已完成
					state = 3;
				} else if (allNoHomework) {  // 所有课时都没有作业
					state = 6;
				} else {
					state = 1;
				}
			}
			return state;
		}

		/**
		 * 通过状态机计算状态
		 *
		 * @param lesson the target lesson
		 * @return return a new state by state machine
		 */
		private int computeLessonState(SyllabusData.Lesson lesson) {
			// Stays 6 for any combination not listed below.
			int result = 6;
			// The homework is read before the course state is checked, so it must be non-null even
			// when the course is in state 2 and the homework state is ignored.
			final int hwState = lesson.getHomework().getState();

			switch (lesson.getCourse().getState()) {
				case 1:   //课程未开始

					switch (hwState) {
						case 1:
							result = 1;
							break;

						case 2:
							result = 2;
							break;

						case 5:
							result = 5;
							break;

						case 6:
							result = 1;
							break;

						default:
							result = 6;
							break;
					}
					break;

				case 2:  // 上课中

					// A course in state 2 forces 2 whatever the homework state is.
					result = 2;

					break;

				case 3:  // 课程已完成
					switch (hwState) {
						case 1:
							result = 1;
							break;

						case 2:
							result = 2;
							break;

						// A finished course with homework in 3 or 6 counts as 3. For example,
						// course 3 with homework 6 gives 3, while course 1 with homework 3 falls
						// to the default 6.
						case 3:
						case 6:
							result = 3;
							break;

						case 4:
							result = 4;
							break;

						case 5:
							result = 5;
							break;

						default:
							result = 6;
							break;
					}
					break;

				default:
					// An unknown course state is only logged, and the lesson keeps the default 6.
					com.quabevik.core.util.Logger.warn("ResourceHelper", "getState", "wrong course state, " + " Lesson = " + lesson);
			}
			return result;
		}


	}

	private static class StyleProvider {

		/**
		 * Maps a row state to its style; filled by loadStyles.
		 */
		private final com.quabevik.java.a.a.IntMap<StateStyle> stateStyles = new com.quabevik.java.a.a.IntMap<>(6);

		public void loadStyles(Context context) {
			final Resources res = context.getResources();
			final StateStyle doing = new StateStyle(res.getDrawable(R.drawable.shape_syllabus_dot_doing),
					res.getString(R.string.syllabus_state_doing), res.getColor(R.color.c_4a90e2));
			final StateStyle finished = new StateStyle(res.getDrawable(R.drawable.shape_syllabus_dot_finished),
					res.getString(R.string.syllabus_state_finished), res.getColor(R.color.c_1bc47e));
			final StateStyle not_finish = new StateStyle(res.getDrawable(R.drawable.shape_syllabus_dot_not_finish),
					res.getString(R.string.syllabus_state_not_finish), res.getColor(R.color.c_ff7171));

			final StateStyle not_start = new StateStyle(res.getDrawable(R.drawable.shape_syllabus_dot_not_start),
					res.getString(R.string.syllabus_state_not_start), res.getColor(R.color.c_a8a8a8));

			final StateStyle not_set = new StateStyle(res.getDrawable(R.drawable.shape_syllabus_dot_not_start),
					res.getString(R.string.syllabus_not_set), res.getColor(R.color.c_a8a8a8));
			final StateStyle no_homework = new StateStyle(res.getDrawable(R.drawable.shape_syllabus_dot_not_start),
					res.getString(R.string.syllabus_no_homework), res.getColor(R.color.c_a8a8a8));

			// States 5, 6 and -1 share the grey look with different labels, and 6 and -1 share one
			// instance. Any unlisted state returns null from getStyle.
			stateStyles.put(2, doing);
			stateStyles.put(3, finished);
			stateStyles.put(4, not_finish);
			stateStyles.put(1, not_start);
			stateStyles.put(5, not_set);
			stateStyles.put(6, no_homework);
			stateStyles.put(-1, no_homework);
		}

		StateStyle getStyle(int state) {
			return stateStyles.get(state);
		}

		/**
		 * Builds the calendar decorator with a 2dp selection ring and five background and text
		 * color pairs. Only the default pair uses a white background with grey text.
		 */
		CalendarStateDecorator buildChartConfig(Context context) {
			final Resources res = context.getResources();
			final CalendarStateDecorator helper = new CalendarStateDecorator();
			helper.setSelectedColor(res.getColor(R.color.c_5e5e5e));
			helper.setSelectedStrokeWidth(DensityUtil.dip2px(context, 2));

			final CalendarStateDecorator.ColorPair doing = new CalendarStateDecorator.ColorPair();
			doing.backgroundColor = res.getColor(R.color.c_4a90e2);
			doing.textColor = Color.WHITE;
			helper.setPartialStyle(doing);

			final CalendarStateDecorator.ColorPair finished = new CalendarStateDecorator.ColorPair();
			finished.backgroundColor = res.getColor(R.color.c_1bc47e);
			finished.textColor = Color.WHITE;
			helper.setDoneStyle(finished);

			final CalendarStateDecorator.ColorPair notStart = new CalendarStateDecorator.ColorPair();
			notStart.backgroundColor = res.getColor(R.color.c_d9dee7);
			notStart.textColor = Color.WHITE;
			helper.setLearningStyle(notStart);

			final CalendarStateDecorator.ColorPair notFinish = new CalendarStateDecorator.ColorPair();
			notFinish.backgroundColor = res.getColor(R.color.c_ff7171);
			notFinish.textColor = Color.WHITE;
			helper.setPendingStyle(notFinish);

			final CalendarStateDecorator.ColorPair noHomework = new CalendarStateDecorator.ColorPair();
			noHomework.backgroundColor = Color.WHITE;
			noHomework.textColor = res.getColor(R.color.c_a8a8a8);
			helper.setDefaultStyle(noHomework);
			return helper;
		}

	}

	/**
	 * Immutable icon, label and color used to draw one row state.
	 */
	private static class StateStyle {

		/**
		 * color of state text.
		 *
		 * @see #icon
		 */
		final int color;
		/**
		 * label of state
		 */
		final String label;
		/**
		 * icon of state.
		 * @see #color
		 */
		final Drawable icon;

		public StateStyle(Drawable icon, String label, int color) {
			this.icon = icon;
			this.label = label;
			this.color = color;
		}

	}

	/**
	 * Contract for one list row: getType picks the layout and binding branch, getState2 picks the
	 * style, and getTip and the two visibility flags control the optional views.
	 */
	public interface SyllabusItem extends com.quabevik.adapter.SelectableItem {

		byte getType();

		int getState2();

		String getTitle();

		String getDesc();

		long getStartTime();

		long getEndTime();

		String getTip();

		boolean isClickable();

		String getTimeLabel();

		boolean isTitleVisible();
	}

	/**
	 * Plain row used for headers and separators. buildItems never assigns state, time or
	 * description here, so these rows report state 0 and zero times.
	 */
	private static class BaseItem extends com.quabevik.adapter.BaseSelectableItem implements SyllabusItem {

		public byte type;
		public int state;
		public String title;
		public String desc;
		public long startTime;
		public long endTime;
		public String tip;

		@Override
		public byte getType() {
			return type;
		}

		public void setType(byte type) {
			this.type = type;
		}

		@Override
		public int getState2() {
			return state;
		}

		@Override
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public String getDesc() {
			return desc;
		}

		@Override
		public long getStartTime() {
			return startTime;
		}

		@Override
		public long getEndTime() {
			return endTime;
		}

		@Override
		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		@Override
		public boolean isClickable() {
			return false;
		}

		@Override
		public String getTimeLabel() {
			return null;
		}

		@Override
		public boolean isTitleVisible() {
			return true;
		}
	}

	/**
	 * State and description come from the wrapped homework, so its state drives both the tip
	 * chosen in buildItems and the click handling.
	 */
	private static class HomeworkItem extends BaseItem {
		private final SyllabusData.Homework homework;

		public HomeworkItem(SyllabusData.Homework homework) {
			this.homework = homework;
		}

		@Override
		public int getState2() {
			return homework.getState();
		}

		@Override
		public String getDesc() {
			return homework.getDesc();
		}

		@Override
		public boolean isClickable() {
			return false;
		}

		public String getBagId() {
			return homework.getBagId();
		}
	}

	/**
	 * The only item here whose isClickable is true, so only course rows show tv_time. Its times
	 * and label come from the wrapped course.
	 */
	private static class CourseItem extends BaseItem {
		private final SyllabusData.Course course;

		public CourseItem(SyllabusData.Course course) {
			this.course = course;
		}

		@Override
		public int getState2() {
			return course.getState();
		}

		@Override
		public String getDesc() {
			return course.getDesc();
		}

		@Override
		public long getStartTime() {
			return course.getStartTime();
		}

		@Override
		public long getEndTime() {
			return course.getEngTime();
		}

		@Override
		public boolean isClickable() {
			return true;
		}

		@Override
		public String getTimeLabel() {
			return course.getTimeLabel();
		}
	}

	/**
	 * Wraps a preview; isTitleVisible is false, so its row hides the completion status.
	 */
	private static class PreviewItem extends BaseItem {

		final SyllabusData.Preview preview;

		public PreviewItem(SyllabusData.Preview preview) {
			this.preview = preview;
		}

		public String getSource() {
			return preview.getSource();
		}

		@Override
		public String getDesc() {
			return preview.getDescription();
		}

		@Override
		public int getState2() {
			return preview.getState();
		}

		@Override
		public boolean isClickable() {
			return false;
		}

		@Override
		public boolean isTitleVisible() {
			return false;
		}
	}
}
