/*
 * Shows a month calendar above a list of the lessons for one chosen day, loading schedule data
 * from the syllabus API and caching it by date. Each load goes through loadSyllabus. Its callback
 * stores the result in SyllabusCache, which scores every lesson and the day it belongs to, and
 * then, if asked, rebuilds the list with buildItems. The per-day scores live in a map that is also
 * handed to the calendar helper. CalendarStyles maps state numbers to the drawable, label and
 * colour of list rows and builds the helper's colours. Calendar callbacks a, b and c update the
 * title, fetch uncached data and switch the shown day, and taps on list rows open web pages,
 * reports, course details or homework packages.
 */
package com.oblavik.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.LogUtils;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.activity.helper.CalendarHelper;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiHomeworkBag;
import com.oblavik.android.api.interfaces.ApiSyllabus;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.SyllabusData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.util.DateUtils;
import com.oblavik.android.live_course.activity.CourseDetailActivity;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.quabevik.android.util2.LauncherIntent;
import com.quabevik.core.util.ViewFinder;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the swipe-refresh listener and is passed as listener both to the calendar layout and
 * to the CalendarHelper, which reach the overridden a, b and c below.
 */
public class TimetableFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        com.jeek.calendar.widget.calendar.a.a_2, com.jeek.calendar.widget.calendar.e {

    /**
     * Formats row start and end times as 24-hour hours and minutes in the device locale and
     * default time zone; being static, one formatter is shared by all instances.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Holds fetched data and derived states for the life of the fragment; its month map is handed
     * to the calendar helper in initCalendarHelper.
     */
    private final SyllabusCache syllabusCache = new SyllabusCache();
    /**
     * init runs in onViewCreated before the adapter is created, because binding a type 2 row looks
     * its state up here.
     */
    private final CalendarStyles styleCache = new CalendarStyles();
    @BindView(R.id.slSchedule)
    ScheduleLayout mSsl_callendar;
    @BindView(R.id.tv_calendar_date)
    TextView mTv_callendar_date;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The day whose lessons the list shows: set from the current time on creation and from each
     * c() call, and compared with the calendar's selected year and month in onRefresh.
     */
    private int year, month, day;
    private CalendarHelper calendarHelper;
    private com.quabevik.adapter.BaseRecyclerAdapter<SyllabusItem> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ac_syllabus;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // The views are set up in onViewCreated, after the base class has bound them.
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The open flag goes straight to setEnabled, so pull-to-refresh works only while the
        // calendar reports true.
        mSsl_callendar.setOnOpenStateChangedListener(open -> mSwipeRefreshLayout.setEnabled(open));

        // Styles are loaded before the adapter exists, so the first bind of a lesson row already
        // finds its state style.
        styleCache.init(getContext());

        mSsl_callendar.setOnCalendarClickListener(this);
        mSsl_callendar.a(v.findViewById(R.id.iv_calendar_left));
        mSsl_callendar.b(v.findViewById(R.id.iv_calendar_right));

        // The helper is installed before setCurrentTime below, so the calendar has its callback
        // and month states when the first date is set.
        initCalendarHelper();

        ScheduleRecyclerView rv = mSsl_callendar.getSchedulerRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        setupAdapter(rv);

        // The current time is turned into the calendar's date value, and its parts become the day
        // the list shows until another is picked.
        long now = DateUtils.currentTimeMillis();
        com.jeek.calendar.widget.calendar.c date = com.jeek.calendar.widget.calendar.c.a(now);
        year = date.d();
        month = date.e();
        day = date.f();
        mSsl_callendar.setCurrentTime(now);
        mTv_callendar_date.setText(formatDateTitle(date));
        // The first load shows no loading dialog but does fill the list for this day.
        loadSyllabus(date, false, true);
    }

    /**
     * Caches API results by the hashCode of the date passed in, together with a per-key map from
     * day to that day's dot state. Dates with equal hash codes share one slot, and a later put
     * replaces the earlier one.
     */
    private static class SyllabusCache {
        //key: date hashCode
        private final com.quabevik.java.a.a.IntMap<List<SyllabusData>> listCache = new com.quabevik.java.a.a.IntMap<>();
        //key: date hashCode
        private final com.quabevik.java.a.a.IntMap<Map<com.jeek.calendar.widget.calendar.c, Byte>> monthCache =
                new com.quabevik.java.a.a.IntMap<>();

        /**
         * Stores a result, then writes each lesson's state and builds the day map. Lesson states
         * must be set before calcDayState runs on the same entry, because the day score reads them
         * back through getState. A null or empty result removes the day map for the key, while the
         * null or empty list itself is still stored. Two entries that resolve to the same day
         * leave only the later score in the map.
         */
        void put(com.jeek.calendar.widget.calendar.c date, List<SyllabusData> list) {
            final int key = date.hashCode();
            listCache.put(key, list);
            if (list == null || com.quabevik.java.a.a.Empty.isEmpty(list)) {
                monthCache.remove(key);
            } else {
                Map<com.jeek.calendar.widget.calendar.c, Byte> map = new HashMap<>();
                for (SyllabusData data : list) {
                    for (SyllabusData.Lesson lesson : data.getLessons()) {
                        lesson.setState(calcLessonState(lesson));
                    }
                    // getDate() is multiplied by 1000L before conversion, the same scaling the
                    // list uses when turning start times into Date values.
                    map.put(com.jeek.calendar.widget.calendar.b.a(data.getDate() * 1000L), calcDayState(data));
                }
                //key == day, value == dot state
                monthCache.put(key, map);
            }
        }

        /**
         * c() and b() treat a null result here as not yet loaded and start a request.
         */
        List<SyllabusData> get(com.jeek.calendar.widget.calendar.c date) {
            return listCache.get(date.hashCode());
        }

        // builds the list items of the day given by currentTimeMills
        List<SyllabusItem> buildItems(Context context, List<SyllabusData> list, long currentTimeMills) {
            // Returns a new list, empty for null or empty input. For each lesson it appends a
            // header (type 4 for VIP, 5 otherwise), then any preview, course and homework rows
            // (all type 2), then a divider (type 3). For example, a VIP lesson with a course and
            // homework in state 4 yields four items: header, course labelled with the detail text,
            // homework labelled with the finish-now text, divider.
            List<SyllabusItem> items = new ArrayList<>();
            if (list == null || com.quabevik.java.a.a.Empty.isEmpty(list)) {
                return items;
            }


            // Strings are read once per call rather than once per lesson.
            final String labelAfterHw = context.getString(R.string.syllabus_after_homework);
            final String labelLive = context.getString(R.string.syllabus_live_class);
            final String labelPreview = context.getString(R.string.syllabus_preview);
            final String enterPlayHw = context.getString(R.string.syllabus_to_finish_right_now);
            final String enterReportHw = context.getString(R.string.syllabus_look_over_home_work);
            final String enterPlayPreview = context.getString(R.string.syllabus_look_over_preview);
            final String enterPlayCourse = context.getString(R.string.syllabus_detail);

            for (SyllabusData data : list) {
                //目前只返回一天的
                if (!com.jeek.calendar.widget.calendar.b.a(data.getDate() * 1000L, currentTimeMills)) {
                    continue;
                }
                for (SyllabusData.Lesson lesson : data.getLessons()) {
                    BaseItem item = new BaseItem();
                    if (lesson.isVip()) {
                        item.setType((byte) 4);
                    } else {
                        item.setType((byte) 5);
                    }
                    item.setTitle(lesson.getTitle());
                    if (lesson.getCourse() != null) {
                        // Header times come from the course; with no course they stay 0 and the
                        // bound row formats time 0.
                        item.startTime = lesson.getCourse().getStartTime();
                        item.endTime = lesson.getCourse().getEngTime();
                    }

                    items.add(item);//title

                    if (lesson.getPreview() != null) {
                        item = new PreviewItem(lesson.getPreview());
                        item.setType((byte) 2);
                        item.setTitle(labelPreview);
                        // Only a preview in state 1 gets an action label; a null label hides the
                        // action button when the row is bound.
                        if (item.getState2() == 1) {
                            item.setLabel(enterPlayPreview);
                        } else {
                            item.setLabel(null);
                        }
                        items.add(item);
                    }
                    // A course row is added whenever the lesson has a course; an empty label hides
                    // its button just like null, so only VIP course rows can be tapped.
                    if (lesson.getCourse() != null) {
                        item = new CourseItem(lesson.getCourse());
                        item.setType((byte) 2);
                        item.setTitle(labelLive);
                        //VIP课才显示 详情， 否则显示空串
                        item.setLabel(lesson.isVip() ? enterPlayCourse : "");
                        items.add(item);
                    }
                    if (lesson.getHomework() != null) {
                        item = new HomeworkItem(lesson.getHomework());
                        item.setTitle(labelAfterHw);
                        item.setType((byte) 2);
                        // These labels match openItem: state 3 opens the report and state 4 opens
                        // the package, while any other homework state gets no button.
                        if (item.getState2() == 3) {
                            item.setLabel(enterReportHw);
                        } else if (item.getState2() == 4) {
                            item.setLabel(enterPlayHw);
                        } else {
                            item.setLabel(null);
                        }
                        items.add(item);
                    }
                    item = new BaseItem();
                    item.setType((byte) 3);
                    items.add(item);

                }
                break;
            }
            return items;
        }

        //根据当前天的结果，判断对应日期要显示的点
        private byte calcDayState(SyllabusData data) {
            // Returns 6 for a day without lessons. Otherwise, if no lesson reaches state 2 or 4,
            // the result is 3 when every lesson scored 3, 6 when every lesson scored 6, and 1 for
            // any mix or any lesson in 1 or 5. For example, states [3, 6] give 1, [3, 3] give 3,
            // and [1, 4, 2] return 4 on reaching the second lesson.
            byte state;
            if (com.quabevik.java.a.a.Empty.isEmpty(data.getLessons())) {
                state = 6;
            } else {
                boolean allFinish = true;
                boolean allNone = true;
                for (SyllabusData.Lesson lesson : data.getLessons()) {
                    // the first lesson in state 2 or 4 decides the day
                    switch (lesson.getState()) {
                        case 2:
                            return 2;

                        case 3:
                            allNone = false;
                            break;

                        case 4:
                            return 4;

                        case 6:
                            allFinish = false;
                            break;

                        default:
                            allFinish = false;
                            allNone = false;
                            break;
                    }
                }
                if (allFinish) {//都完成了
                    state = 3;
                } else if (allNone) {
                    state = 6;
                } else {
                    state = 1;
                }
            }
            return state;
        }

        //通过Lesson.course和 Lesson.homework 来获取对应的状态
        private int calcLessonState(SyllabusData.Lesson lesson) {
            // Combines the course state with the homework state, using -1 when either is absent.
            // Course state 2 wins outright. Course 1 passes homework 2 and 5 through, turns 1 and
            // 6 into 1 and anything else into 6. Course 3 passes 1 to 5 through, turns 6 into 3
            // and anything else into 6. Any other course state, including an absent course, is
            // logged and scored 6. For example, course 3 with homework 4 gives 4, and course 1
            // with no homework gives 6.
            int state;
            int hwState = lesson.getHomework() == null ? -1 : lesson.getHomework().getState();
            switch (lesson.getCourse() == null ? -1 : lesson.getCourse().getState()) {
                case 1:
                    switch (hwState) {
                        case 1:
                        case 6:
                            state = 1;
                            break;

                        case 2:
                            state = 2;
                            break;

                        case 5:
                            state = 5;
                            break;

                        default:
                            state = 6;
                            break;
                    }

                    break;
                case 2:
                    state = 2;
                    break;

                case 3:
                    switch (hwState) {
                        case 1:
                            state = 1;
                            break;

                        case 2:
                            state = 2;
                            break;

                        case 3:
                        case 6:
                            state = 3;
                            break;

                        case 4:
                            state = 4;
                            break;

                        case 5:
                            state = 5;
                            break;

                        default:
                            state = 6;
                            break;
                    }
                    break;

                default:
                    LogUtils.warn("ResourceHelper", "getState", "wrong course state,  Lesson = " + lesson);
                    state = 6;
                    break;
            }
            return state;
        }
    }

    /**
     * Maps state numbers to row styles and builds the calendar helper's colours; init needs a
     * Context and has to run before getStyle is used.
     */
    private static class CalendarStyles {
        private final com.quabevik.java.a.a.IntMap<StateStyle> states = new com.quabevik.java.a.a.IntMap<>(6);

        public void init(Context context) {
            // States 1, 5 and 6 share the not-started drawable and grey colour and differ only in
            // label, and -1 reuses the no-homework style. A state not put here, such as 0, has no
            // entry, and the adapter answers a null style with an error toast instead of binding
            // the row.
            Resources res = context.getResources();

            StateStyle lyDoing = new StateStyle(
                    res.getDrawable(R.drawable.shape_syllabus_dot_doing),
                    res.getString(R.string.syllabus_state_doing),
                    res.getColor(R.color.c_4a90e2)
            );
            StateStyle lyFinished = new StateStyle(
                    res.getDrawable(R.drawable.shape_syllabus_dot_finished),
                    res.getString(R.string.syllabus_state_finished),
                    res.getColor(R.color.c_1bc47e)
            );
            StateStyle lyNotFinished = new StateStyle(
                    res.getDrawable(R.drawable.shape_syllabus_dot_not_finish),
                    res.getString(R.string.syllabus_state_not_finish),
                    res.getColor(R.color.c_ff7171)
            );
            StateStyle lyNotStart = new StateStyle(
                    res.getDrawable(R.drawable.shape_syllabus_dot_not_start),
                    res.getString(R.string.syllabus_state_not_start),
                    res.getColor(R.color.c_a8a8a8)
            );
            StateStyle lyNotSet = new StateStyle(
                    res.getDrawable(R.drawable.shape_syllabus_dot_not_start),
                    res.getString(R.string.syllabus_not_set),
                    res.getColor(R.color.c_a8a8a8)
            );
            StateStyle lyNoHomeWork = new StateStyle(
                    res.getDrawable(R.drawable.shape_syllabus_dot_not_start),
                    res.getString(R.string.syllabus_no_homework),
                    res.getColor(R.color.c_a8a8a8)
            );
            states.put(2, lyDoing);
            states.put(3, lyFinished);
            states.put(4, lyNotFinished);
            states.put(1, lyNotStart);
            states.put(5, lyNotSet);
            states.put(6, lyNoHomeWork);
            states.put(-1, lyNoHomeWork);
        }

        StateStyle getStyle(int state) {
            return states.get(state);
        }

        CalendarHelper createCalendarHelper(Context context) {
            // Builds a new helper starting at the current time, with 2 dp dots, white text on a
            // coloured background for the four dot states, and a white day style. The not-started
            // dot uses a different grey from the not-started list label.
            Resources res = context.getResources();
            CalendarHelper helper = new CalendarHelper(DateUtils.currentTimeMillis());
            helper.setTextColor(res.getColor(R.color.c_5e5e5e));
            helper.setDotSize(DensityUtil.dpToPx(context, 2f));

            //dot 点
            CalendarHelper.Style dotStyleDoing = new CalendarHelper.Style();
            dotStyleDoing.backgroundColor = res.getColor(R.color.c_4a90e2);
            dotStyleDoing.textColor = Color.WHITE;
            helper.setDoingStyle(dotStyleDoing);
            CalendarHelper.Style dotStyleFinish = new CalendarHelper.Style();
            dotStyleFinish.backgroundColor = res.getColor(R.color.c_1bc47e);
            dotStyleFinish.textColor = Color.WHITE;
            helper.setFinishedStyle(dotStyleFinish);
            CalendarHelper.Style dotStyleNotFinish = new CalendarHelper.Style();
            dotStyleNotFinish.backgroundColor = res.getColor(R.color.c_ff7171);
            dotStyleNotFinish.textColor = Color.WHITE;
            helper.setNotFinishStyle(dotStyleNotFinish);
            CalendarHelper.Style dotStyleNotStart = new CalendarHelper.Style();
            dotStyleNotStart.backgroundColor = res.getColor(R.color.c_d9dee7);
            dotStyleNotStart.textColor = Color.WHITE;
            helper.setNotStartStyle(dotStyleNotStart);

            //day style
            CalendarHelper.Style dayStyle = new CalendarHelper.Style();
            dayStyle.backgroundColor = Color.WHITE;
            dayStyle.textColor = res.getColor(R.color.c_a8a8a8);
            helper.setDayStyle(dayStyle);
            return helper;
        }

        /**
         * Holds the drawable, label and colour shown for one state in a list row; all fields are
         * final.
         */
        private static class StateStyle {
            final Drawable drawable;
            final String label;
            final int color;

            StateStyle(Drawable drawable, String label, int color) {
                this.drawable = drawable;
                this.label = label;
                this.color = color;
            }
        }
    }


    //---------------------init cache-----------------

    private void initCalendarHelper() {
        // The helper receives the cache's month map object and this fragment as listener before it
        // becomes the calendar's callback.
        calendarHelper = styleCache.createCalendarHelper(getContext());
        calendarHelper.setMonthStates(syllabusCache.monthCache);
        calendarHelper.setCalendarListener(this);
        mSsl_callendar.setCalendarCallback(calendarHelper);
    }

    private String formatDateTitle(com.jeek.calendar.widget.calendar.c date) {
        // The template gets the year and e() + 1, matching a(), which shows month + 1.
        return getString(R.string.template_calendar_date, date.d(), date.e() + 1);
    }

    // updates the month title
    @Override
    public void a(int year, int month, int selectedDay) {
        // selectedDay is not used; only year and month reach the title.
        mTv_callendar_date.setText(getString(R.string.template_calendar_date, year, month + 1));
    }

    // loads the month data if it isn't cached yet
    @Override
    public void b(int year, int month, int day) {
        // Only a cache miss triggers a load, which shows the loading dialog but leaves the list
        // alone, so the shown day keeps its rows while the new data arrives.
        com.jeek.calendar.widget.calendar.c date = new com.jeek.calendar.widget.calendar.c(year, month, day);
        if (syllabusCache.get(date.c()) == null) {
            LogUtils.debug("TimetableFragment", "onClickDate", "no month data for " + date.toString());
            loadSyllabus(date, true, false);//加载月份数据
        }
    }

    // shows the items of the chosen day
    @Override
    public void c(int year, int month, int day) {
        // Records the day so onRefresh can tell whether the calendar is still on the same month.
        this.year = year;
        this.month = month;
        this.day = day;
        com.jeek.calendar.widget.calendar.c date = new com.jeek.calendar.widget.calendar.c(year, month, day);
        List<SyllabusData> list = syllabusCache.get(date.c());

        // On a miss the load rebuilds the list when it returns; on a hit the list is built at once
        // from the cache.
        if (list == null) {
            LogUtils.debug("TimetableFragment", "onClickDate", "no month data for " + date.toString());
            loadSyllabus(date, true, true);//加载月份数据
        } else {
            //已缓存月份
            try {
                List<SyllabusItem> items = syllabusCache.buildItems(getContext(), list, date.a());
                adapter.getDataManager().setItems(items);
                mSsl_callendar.a(items.size() == 0);
            } catch (Exception e) {
                // An exception while building or setting the rows is reported through Analyse
                // instead of propagating out of the click.
                Analyse.reportError(getContext(), e);
            }
        }
    }

    @Override
    public void onRefresh() {
        // If the calendar is still on the month of the shown day, that day is reloaded and the
        // list rebuilt; otherwise the calendar's selected day is reloaded for its data only. For
        // example, with the list on day 10 of month 2 and the calendar moved to month 3, refresh
        // fetches for the month 3 selection and the month 2 rows stay.
        if (mSsl_callendar.getCurrentSelectYear() == year && mSsl_callendar.getCurrentSelectMonth() == month) {
            loadSyllabus(new com.jeek.calendar.widget.calendar.c(year, month, day), true, true);
        } else {//不在同一个月份
            loadSyllabus(new com.jeek.calendar.widget.calendar.c(mSsl_callendar.getCurrentSelectYear(),
                    mSsl_callendar.getCurrentSelectMonth(), mSsl_callendar.getCurrentSelectDay()), true, false);
        }
    }

    /**
     * Fetches schedule data for date and caches it under date.c(). showLoading picks whether a
     * loading dialog is attached, and refreshList picks whether the list is rebuilt for date.a().
     * The host activity must be a BaseActivity, since it is cast for the loading host, callback
     * and dialog. Several loads may be in flight; each stores under its own date.
     */
    private void loadSyllabus(com.jeek.calendar.widget.calendar.c date, boolean showLoading, boolean refreshList) {
        ApiRequestBuilder.<ApiSyllabus, ArrayList<SyllabusData>>from3(ApiSyllabus.class)
                .setLoadingHost((BaseActivity) getActivity()).setFactory((cls, key) -> {
            // The request argument is date.b() divided by 1000, mirroring the ×1000 applied to
            // dates and times coming back from the API.
            return RetrofitHelper.create(cls).getSyllabusData(date.b() / 1000L);

        }).setCallback(new ActivityApiCallback<ArrayList<SyllabusData>>((BaseActivity) getActivity()) {
            @Override
            protected void onData(ArrayList<SyllabusData> syllabusData) {
                handleSyllabus(syllabusData);
            }

            protected void handleSyllabus(final ArrayList<SyllabusData> syllabus) {
                try {
                    // Caching first lets later c() calls for this key build rows without another
                    // request, even when refreshList is false.
                    syllabusCache.put(date.c(), syllabus);
                    mSsl_callendar.a();
                    if (refreshList) {
                        List<SyllabusItem> items = syllabusCache.buildItems(getContext(), syllabus, date.a());
                        adapter.getDataManager().setItems(items);
                        mSsl_callendar.a(items.size() == 0);
                    }
                } catch (Exception e) {
                    Analyse.reportError(getContext(), e);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The swipe spinner is stopped here, after the base handling, so a pull-to-refresh
                // does not stay spinning once the request ends.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }).setListener(showLoading ? new CommonDialogHelper((BaseActivity) getActivity()) : null).execute();
    }

    private void setupAdapter(ScheduleRecyclerView rv) {
        // The view type is the layout id itself, so types 1, 4 and 5 share the subject layout, 3
        // gets the line layout, and everything else, in practice type 2, uses the generic row.
        mSsl_callendar.a(false);//not show hint by default
        adapter = new com.quabevik.adapter.BaseRecyclerAdapter<SyllabusItem>(0, null) {
            @Override
            protected int getItemLayoutId(int position, SyllabusItem item) {
                int type = item.getType();
                switch (type) {
                    case 1:
                    case 4:
                    case 5:
                        type = R.layout.item_syllabus_subject;
                        break;

                    case 3:
                        type = R.layout.item_line;
                        break;

                    default:
                        type = R.layout.item_syllabus;

                }
                return type;
            }

            @Override
            protected void onBindItem(Context ctx, int position, final SyllabusItem item,
                             int viewType, ViewFinder vh) {
                switch (item.getType()) {
                    case 1:
                        vh.setText(R.id.tv_subject, item.getTitle())
                                .setVisible(R.id.tv_indicator, false);
                        break;

                    case 4:
                    case 5: {
                        // Stored times are scaled by 1000 for Date; the indicator shows the VIP
                        // text and background for type 4 and the big-class ones for type 5.
                        String startTime = TIME_FORMAT.format(new Date(item.getStartTime2() * 1000L));
                        String endTime = TIME_FORMAT.format(new Date(item.getEndTime2() * 1000L));
                        vh.setText(R.id.tv_time_start_to, getString(R.string.template_syllabus_time_quantum,
                                startTime, endTime))
                                .setText(R.id.tv_subject, item.getTitle())
                                .select(R.id.tv_indicator)
                                .setBackgroundResource(item.getType() == 4 ?
                                        R.drawable.shape_syllabus_indicator_vip
                                        : R.drawable.shape_syllabus_indicator_big_class)
                                .setText(getString(item.getType() == 4 ? R.string.vip : R.string.big_class))
                                .setVisible(true);
                    }
                    break;

                    case 2: {
                        // The style comes from the item's own raw state from its preview, course
                        // or homework, not from the scores computed by SyllabusCache.
                        CalendarStyles.StateStyle state = styleCache.getStyle(item.getState2());
                        if (state == null) {
                            Toast toast = ToastUtils.makeToast(Class100App.getInstance(),
                                    getString(R.string.notice_unexpect_error));
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast((Toast) toast);
                            }
                            break;
                        }
                        // Each item kind gets its own button text colour and outlined background;
                        // homework rows fall into the last branch.
                        final int btnColor;
                        final int btnBg;
                        if (item instanceof PreviewItem) {
                            btnColor = getResources().getColor(R.color.c_ffb64d);
                            btnBg = R.drawable.shape_stoke2dp_ffb64d_round_49dp;
                        } else if (item instanceof CourseItem) {
                            btnColor = getResources().getColor(R.color.c_61a9ff);
                            btnBg = R.drawable.shape_stoke2dp_61a9ff_round_49dp;
                        } else {
                            btnColor = getResources().getColor(R.color.c_1bc47e);
                            btnBg = R.drawable.shape_stoke2dp_1bc47e_round_49dp;
                        }

                        // The title gets the state drawable on its left. The status text is hidden
                        // for previews, whose isActionable is false. The action button shows only
                        // for a non-empty label, so null and empty labels both hide it. The
                        // debouncing listener drops taps that arrive in quick succession.
                        vh.bind(R.id.tv_title, (com.quabevik.core.util.a.a.ViewBinder) (jView, jsh) -> {
                            TextView tv = (TextView) jView;
                            tv.setText(item.getTitle());
                            tv.setCompoundDrawablesWithIntrinsicBounds(state.drawable, null, null, null);
                        })
                                .setText(R.id.tv_completion_status, state.label)
                                .setTextColor(R.id.tv_completion_status, state.color)
                                .setText(R.id.tv_desc, item.getDesc())
                                .setVisible(R.id.tv_completion_status, item.isActionable())
                                .select(R.id.tv_action).setBackgroundResource(btnBg).setText(item.getLabel())
                                .setVisible(!TextUtils.isEmpty(item.getLabel())).setTextColor(btnColor)
                                .setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        openItem(item);
                                    }
                                });
                    }
                    break;

                    case 3: {
                        ((ViewGroup.MarginLayoutParams) vh.getRootView()
                                .getLayoutParams()).topMargin = DensityUtil.dpToPx(ctx, 15f);
                    }
                    break;

                    default:
                        break;
                }
            }
        };

        rv.setAdapter(adapter);
    }

    /**
     * Dispatches a tapped row by its class. Homework in state 4 loads its package and state 3
     * opens the total report, while other states do nothing, matching the rows buildItems gave a
     * label. Previews open their source URL in the web activity, and courses open their detail
     * page.
     */
    void openItem(SyllabusItem item) {
        if (item instanceof HomeworkItem) {
            switch (item.getState2()) {
                case 4:
                    openPackage(((HomeworkItem) item).getBagId());
                    break;

                case 3:
                    // getActivity() returns null once the fragment is detached, and the report is
                    // then not opened.
                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), TotalReportActivity.class)
                                .putExtra("key_bag_id", ((HomeworkItem) item).getBagId()));
                    }
                    break;

                default:
                    break;
            }
        } else if (item instanceof PreviewItem) {
            String url = ((PreviewItem) item).getSourceUrl();
            new LauncherIntent.Builder()
                    .setClass(getContext(), CommonWebActivity.class)
                    .putExtra("key_web_url", url)
                    .putExtra("key_title", getString(R.string.syllabus_preview))
                    .build().start();
        } else if (item instanceof CourseItem) {
            try {
                // A course id that does not parse as a long throws, the trace is printed, and the
                // tap opens nothing.
                long longId = Long.valueOf(((CourseItem) item).getCourseId());
                Intent intent = new Intent();
                intent.setClass(getContext(), CourseDetailActivity.class);
                intent.putExtra("key_course_id", longId);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the package for the given bag id, always with a loading dialog, and hands the result
     * to LevelManager.start; the host must be a BaseActivity as in loadSyllabus.
     */
    private void openPackage(String bagIds) {
        ApiRequestBuilder.<ApiHomeworkBag, PackageData>from3(ApiHomeworkBag.class)
                .setListener(new CommonDialogHelper((BaseActivity) getActivity()))
                .setLoadingHost((BaseActivity) getActivity())
                .setFactory((cls, key) -> RetrofitHelper.create(cls).getPackageData(bagIds))
                .setCallback(new ActivityApiCallback<PackageData>((BaseActivity) getActivity()) {
                    @Override
                    protected void onData(PackageData packageData) {
                        handlePackage(packageData);
                    }

                    protected void handlePackage(PackageData pd) {
                        LevelManager.start(getContext(), pd);
                    }
                }).execute();
    }

    /**
     * Row model read by the adapter: the binder reads the state, times, label and description, and
     * isActionable toggles the status text.
     */
    public interface SyllabusItem extends com.quabevik.adapter.SelectableItem {
        // 1: subject, 2: preview/course/homework, 3: divider, 4: vip lesson, 5: big class lesson
        byte getType();

        /**
         * State number looked up in CalendarStyles when a type 2 row is bound.
         */
        int getState2();

        String getTitle();

        String getDesc();

        /**
         * Multiplied by 1000 before being formatted as a Date in header rows.
         */
        long getStartTime2();

        long getEndTime2();

        String getLabel();

        boolean isActionable();
    }

    /**
     * Plain row used directly for headers and dividers and as base of the wrapped rows. Subclasses
     * override getState2 and getDesc to read their model, so buildItems sets only type, title,
     * label and header times here; isActionable is true unless overridden.
     */
    private static class BaseItem extends com.quabevik.adapter.BaseSelectableItem implements SyllabusItem {
        public byte type;
        public int state;
        public String title;
        public String desc;
        public long startTime;
        public long endTime;
        public String label;

        @Override
        public byte getType() {
            return type;
        }


        @Override
        public int getState2() {
            return state;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public long getStartTime2() {
            return startTime;
        }

        @Override
        public long getEndTime2() {
            return endTime;
        }

        public void setType(byte type) {
            this.type = type;
        }

        @Override
        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public boolean isActionable() {
            return true;
        }
    }

    /**
     * Homework row: state and description are read from the wrapped homework on each call, and the
     * bag id feeds openPackage or the report screen.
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

        public String getBagId() {
            return homework.getBagId();
        }
    }

    /**
     * Preview row: isActionable returns false, so its completion status is hidden, and its source
     * is the page opened on tap.
     */
    private static class PreviewItem extends BaseItem {
        final SyllabusData.Preview preview;

        public PreviewItem(SyllabusData.Preview preview) {
            this.preview = preview;
        }

        public String getSourceUrl() {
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
        public boolean isActionable() {
            return false;
        }
    }

    /**
     * Course row: state, description and times are read from the course, and the id is parsed as a
     * long when the row is tapped.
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
        public long getStartTime2() {
            return course.getStartTime();
        }

        @Override
        public long getEndTime2() {
            return course.getEngTime();
        }

        public String getCourseId() {
            return course.getId();
        }
    }
}
