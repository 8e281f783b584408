/*
 * Shows a day's tasks: a banner, a horizontal homework row, and a horizontal row mixing live
 * courses, open live classes and recorded video bags. Each resume or swipe-to-refresh sends four
 * requests whose results are stored in CourseListAdapter's three source lists and in
 * HomeworkAdapter, and the callback given with them rebuilds the row through a background DiffUtil
 * pass and starts or stops liveTimer. While some course is not yet ended, onTimeTick walks the
 * visible live-course rows, counting down to start and switching status, and bindCourseButton
 * redraws their buttons. Buttons open course details, a preview page, a homework package, or a
 * live lesson once its slide data is downloaded.
 */
package com.oblavik.android.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.tordaro.lib.util.LogUtils;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.activity.VideoCourseActivity;
import com.oblavik.android.activity.helper.homework.HomeworkHelper;
import com.oblavik.android.adapter.current_task.HomeworkAdapter;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiBanner;
import com.oblavik.android.api.interfaces.ApiGetOpenlive;
import com.oblavik.android.api.interfaces.ApiHomeworkBag;
import com.oblavik.android.api.interfaces.ApiHomeworks;
import com.oblavik.android.api.interfaces.live_course.ApiCourseDailyInfo;
import com.oblavik.android.api.interfaces.live_course.ApiLiveLesson;
import com.oblavik.android.api.interfaces.video.ApiRecordBags;
import com.oblavik.android.api.model.BannerData;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.info.ChapterInfo;
import com.oblavik.android.api.model.live_course.info.CourseInfo;
import com.oblavik.android.api.model.live_course.info.LessonInfo;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.api.model.live_course.info.TeacherInfo;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.api.model.video.RecordBagData;
import com.oblavik.android.databinding.ItemBinder;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.design.lifeobserver.func.FuncOkhttpCallDestroyCancel;
import com.oblavik.android.design.lifeobserver.func.FuncRetrofitCallDestroyCancel;
import com.oblavik.android.design.lifeobserver.func.FuncRetrofitCallListPauseCancel;
import com.oblavik.android.design.lifeobserver.func.FuncUITimerSchedule;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.android.live_course.activity.CourseDetailActivity;
import com.oblavik.android.live_course.activity.LiveVipCourseActivity;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.view.helper.RouteChecker;
import com.oblavik.android.openlive.activity.CourseListActivity;
import com.oblavik.android.openlive.activity.OpenliveActivity;
import com.oblavik.android.util.CountdownTicker;
import com.oblavik.android.util.StringUtils;
import com.oblavik.android.util.TimeFormatUtils;
import com.oblavik.android.view.BannerView;
import com.oblavik.lib.image.transform.AvatarTransformation;
import com.oblavik.lib.network.RetrofitHelper;
import com.oblavik.lib.network.CommonParams;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

/**
 * Serves as both the swipe layout's refresh listener and the tick listener handed to LifeHelper,
 * so the pull gesture and the timer both call back into this fragment.
 */
public class TodayTaskFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CountdownTicker.TickListener {
    @BindView(R.id.banner)
    BannerView mBanner;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_homework)
    RecyclerView mHomeworkRv;
    @BindView(R.id.rv_live_course)
    RecyclerView mLiveCourseRv;

    /**
     * Shared by the refresh callbacks, onTimeTick, refreshLiveStates and the holders, which read
     * its pixel sizes when loading images.
     */
    private CourseListAdapter courseAdapter;
    private HomeworkAdapter homeworkAdapter;
    /**
     * Kept as a field because refreshLiveStates asks it for the visible positions and the views at
     * those positions.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set in onViewCreated and then scheduled or unscheduled by onRefresh and onTimeTick;
     * onRefresh relies on it being set, which holds because onResume follows onViewCreated.
     */
    private FuncUITimerSchedule liveTimer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_task;
    }

    @Override
    public void onLaunch(android.content.Context context, Bundle savedInstanceState) {
        // The views are set up in onViewCreated, after the base class has bound them.
    }

    /**
     * Lays both rows out horizontally and creates the adapters before any request can reach them,
     * then loads the banner and creates the timer.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mLiveCourseRv.setLayoutManager(linearLayoutManager);
        mHomeworkRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        homeworkAdapter = new HomeworkAdapter(getContext());
        mHomeworkRv.setAdapter(homeworkAdapter);

        courseAdapter = new CourseListAdapter();
        mLiveCourseRv.setAdapter(courseAdapter);

        // When the host is a BaseActivity, the banner call is registered with its manager as a
        // CallComponent; any other host skips registration but the call is still enqueued.
        Call<Result<ArrayList<BannerData>>> bannerCall = RetrofitHelper.create(ApiBanner.class).getHomeBanner();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).getManager().registerComponent(new CallComponent(bannerCall));
        }
        bannerCall.enqueue(new ApiSubscriber<ArrayList<BannerData>>() {
            @Override
            protected void onSuccess(ArrayList<BannerData> result) {
                onBanners(result);
            }

            protected void onBanners(ArrayList<BannerData> result) {
                mBanner.setDate(result);
            }
        });

        // Binds this fragment to its lifecycle as the tick listener; the returned schedule is not
        // started here, only from onRefresh when hasLiveNow is true.
        liveTimer = LifeHelper.bind(getLifecycle(), (CountdownTicker.TickListener) this).attach(new FuncUITimerSchedule());
    }

    @OnClick
    void onSeeMore(View view) {
        // Opens the full course list from the view's own context.
        startActivity(new Intent(view.getContext(), CourseListActivity.class));
    }

    /**
     * Refreshes on every resume, so the first resume does the first load and each return from a
     * course, homework or video screen reloads all four lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Builds four pausable requests and hands them to LifeHelper together; the setters they call
     * only store data, and the visible row changes in refreshItems.
     */
    @Override
    public void onRefresh() {
        // Collected in one list so the four requests are attached to the fragment lifecycle as a
        // group.
        List<FuncRetrofitCallListPauseCancel.PausableCall> calls = new ArrayList<>();
        // Today's live courses, from the live-course base URL; setCourses also recomputes
        // hasLiveNow from their statuses.
        calls.add(new FuncRetrofitCallListPauseCancel.PausableCall<>(
                RetrofitHelper.create(ApiConfig.LIVE_COURSE_URL, ApiCourseDailyInfo.class).getTodayCourseList(),
                new ApiSubscriber<List<CourseInfo>>() {
                    @Override
                    protected void onSuccess(List<CourseInfo> result) {
                        onCourses(result);
                    }

                    protected void onCourses(List<CourseInfo> courses) {
                        courseAdapter.setCourses(courses);
                    }
                }));

        // Homework packages fill their own row and are also stored in the HomeworkHelper
        // singleton.
        calls.add(new FuncRetrofitCallListPauseCancel.PausableCall<>(
                RetrofitHelper.create(ApiHomeworks.class).getHomewworks(),
                new ApiSubscriber<List<PackageData>>() {
                    @Override
                    protected void onSuccess(List<PackageData> result) {
                        onPackages(result);
                    }

                    protected void onPackages(List<PackageData> result) {
                        homeworkAdapter.setData(result);
                        HomeworkHelper.getInstance().setPackages(result);
                    }
                }));

        // Recorded video bags; in the rebuilt row they come after courses and open lives.
        calls.add(new FuncRetrofitCallListPauseCancel.PausableCall<>(
                RetrofitHelper.create(ApiRecordBags.class).getRecordBags(),
                new ApiSubscriber<List<RecordBagData>>() {
                    @Override
                    protected void onSuccess(List<RecordBagData> result) {
                        onRecordBags(result);
                    }

                    protected void onRecordBags(List<RecordBagData> recordBags) {
                        courseAdapter.setRecordBags(recordBags);
                    }
                }));

        // Open live classes; their setter can set hasLiveNow to true but never clears it.
        calls.add(new FuncRetrofitCallListPauseCancel.PausableCall<>(
                RetrofitHelper.create(ApiGetOpenlive.class).getTodayOpenlive(),
                new ApiSubscriber<List<OpenLiveClassInfo>>() {
                    @Override
                    protected void onSuccess(List<OpenLiveClassInfo> result) {
                        onOpenLives(result);
                    }

                    protected void onOpenLives(List<OpenLiveClassInfo> openLives) {
                        courseAdapter.setOpenLives(openLives);
                    }
                }));

        // The callback ends the spinner, rebuilds the course row in one diff and toggles the timer
        // by hasLiveNow. Example: all courses ended and one open live with status 1 leave
        // hasLiveNow true, so the timer is scheduled, and the next onTimeTick finds no pending
        // course, clears hasLiveNow and unschedules it.
        LifeHelper.bind(getLifecycle(), calls)
                .attach(new FuncRetrofitCallListPauseCancel())
                .subscribe(() -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    courseAdapter.refreshItems();
                    if (courseAdapter.hasLiveNow) {
                        liveTimer.schedule();
                    } else {
                        liveTimer.unschedule();
                    }
                });
    }

    /**
     * Rechecks only the course list, not open lives: when no course is not-started or started it
     * clears hasLiveNow and stops the timer, otherwise it updates the visible rows.
     * currentTimeSeconds is compared with course times, which are in seconds.
     */
    @Override
    public void onTimeTick(long currentTimeSeconds) {
        boolean hasLiveNow = false;
        // Null until the first non-empty course response has been stored.
        if (courseAdapter.courses != null) {
            for (CourseInfo courseInfo : courseAdapter.courses) {
                if (courseInfo.getStatus() == CourseInfo.STATE_NOT_START || courseInfo.getStatus() == CourseInfo.STATE_START) {
                    hasLiveNow = true;
                    break;
                }
            }
        }
        if (hasLiveNow) {
            refreshLiveStates(currentTimeSeconds);
        } else {
            courseAdapter.hasLiveNow = false;
            liveTimer.unschedule();
        }
    }

    /**
     * Updates only rows on screen. Status changes are written into the CourseInfo objects
     * themselves, which the items list shares, so an off-screen row shows the new status when it
     * is next bound.
     */
    private void refreshLiveStates(long currentTimeSeconds) {
        int last = -1, first = -1;
        // Any exception while reading positions is printed and leaves -1; an empty layout also
        // reports -1, and either way the method returns below.
        try {
            last = linearLayoutManager.findLastVisibleItemPosition();
            first = linearLayoutManager.findFirstVisibleItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (last < 0 || first < 0) return;
        // Each position is checked against the current item count before getItem is called.
        int totalCount = courseAdapter.getItemCount();
        for (int i = first; i <= last; i++) {
            if (i < 0 || i >= totalCount) continue;
            View item = linearLayoutManager.findViewByPosition(i);
            if (item == null) continue;
            // Only live-course rows are handled; their holder is found through the view tag set in
            // LiveCourseHolder.bindItem, and an untagged view is skipped.
            Object o = courseAdapter.getItem(i);
            if (!(o instanceof CourseInfo)) continue;
            LiveCourseHolder holder = (LiveCourseHolder) item.getTag();
            if (holder == null) continue;
            CourseInfo courseInfo = (CourseInfo) courseAdapter.getItem(i);
            // A started course counts as ended 300 seconds after its end time. Example: endTime
            // 2000 ends it on a tick of 2300 or later, and the button is redrawn in its ended
            // form, case 3.
            if (courseInfo.getStatus() == CourseInfo.STATE_START && currentTimeSeconds >= courseInfo.getEndTime() + 5 * 60) {
                courseInfo.setStatus(CourseInfo.STATE_END);
                // post queues the redraw on the button's UI thread and uses the ids stored on the
                // holder.
                holder.button.post(() -> {
                    bindCourseButton(holder, 3, holder.courseId, holder.homeworkId);
                });
            } else if (courseInfo.getStatus() == CourseInfo.STATE_NOT_START) {
                // Seconds left until five minutes before the start. Example: startTime 1000 and
                // tick 600 give 1000 - 300 - 600 = 100, shown as a countdown; tick 750 gives -50,
                // so the course turns started.
                long resTimeS = courseInfo.getStartTime() - 5 * 60 - currentTimeSeconds;
                if (resTimeS > 0) {
                    // Rows with a preview keep their preview button and get no countdown text.
                    if (holder.previewId <= 0) {
                        holder.button.post(() -> {
                            holder.button.setText(TimeFormatUtils.formatCountdown(resTimeS));
                        });
                    }
                } else {
                    courseInfo.setStatus(CourseInfo.STATE_START);
                    holder.button.post(() -> {
                        bindCourseButton(holder, 2, holder.courseId, holder.homeworkId);
                    });
                    // The scan stops after the first course turns started; the remaining visible
                    // rows are updated on later ticks.
                    return;
                }
            }
        }
    }

    /**
     * Formats hour and minute for both LiveCourseHolder and OpenLiveHolder.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Holds three source lists, filled by the refresh callbacks, and a separate items list that
     * the RecyclerView actually shows; the two meet only in refreshItems.
     */
    private class CourseListAdapter extends RecyclerView.Adapter {
        private List<CourseInfo> courses = null;
        private List<RecordBagData> recordBags = null;
        private List<OpenLiveClassInfo> openLives = null;

        /**
         * True when some course is not started or started, or an open live has status 1; it
         * decides whether the timer is scheduled.
         */
        private boolean hasLiveNow = false;

        /**
         * Pixel sizes read once when the adapter is created in onViewCreated, then used by the
         * holders as Glide override sizes.
         */
        private final int itemWidth = TodayTaskFragment.this.getResources().getDimensionPixelSize(R.dimen.item_live_course_width);
        private final int itemHeight = TodayTaskFragment.this.getResources().getDimensionPixelSize(R.dimen.item_live_course_height);
        private final int posterLength = TodayTaskFragment.this.getResources().getDimensionPixelSize(R.dimen.live_course_chart_poster_length);

        /**
         * Starts with the placeholder string, so the empty-state card shows before the first
         * refresh.
         */
        private List<Object> items = new ArrayList<>(1);
        /** The list of the latest refresh, until its diff is dispatched. */
        private List<Object> pendingItems;

        CourseListAdapter() {
            items.add("empty");
        }

        @SuppressLint("StaticFieldLeak")
        private void refreshItems() {
            // The diff runs from the list shown now. The new list stays pending until its diff is
            // dispatched, so a diff that finishes later can tell whether a newer refresh has
            // superseded it, and the adapter never reports items the RecyclerView was not told of.
            List<Object> oldFakeItems = items;
            List<Object> newItems = pendingItems = new ArrayList<>();

            // Order in the row: courses, then open lives, then recorded bags.
            if (courses != null) {
                newItems.addAll(courses);
            }
            if (openLives != null) {
                newItems.addAll(openLives);
            }
            if (recordBags != null) {
                newItems.addAll(recordBags);
            }
            // With nothing to show, the single placeholder string brings back the empty-state
            // card.
            if (newItems.isEmpty()) {
                newItems.add("empty");
            }
            List<Object> finalNewItems = newItems;
            // calculateDiff runs on the AsyncTask worker thread and onPostExecute runs on the UI
            // thread, where the adapter may be changed.
            new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                @Override
                protected DiffUtil.DiffResult doInBackground(Void[] params) {
                    return computeDiff(params);
                }

                @Override
                protected void onPostExecute(DiffUtil.DiffResult result) {
                    dispatchUpdates(result);
                }

                protected DiffUtil.DiffResult computeDiff(Void[] params) {
                    return DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return oldFakeItems.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return finalNewItems.size();
                        }

                        // Rows match by type and id: course id, bag id, live id. Any two strings
                        // match, so the placeholder stays one row. Example: old ["empty"] and new
                        // [course 7] match nothing, so the placeholder is removed and one course
                        // inserted.
                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            Object oldObj = oldFakeItems.get(oldItemPosition);
                            Object newObj = finalNewItems.get(newItemPosition);
                            if (oldObj instanceof String) {
                                return newObj instanceof String;
                            } else if (oldObj instanceof CourseInfo) {
                                if (!(newObj instanceof CourseInfo)) {
                                    return false;
                                }
                                CourseInfo oldData = (CourseInfo) oldObj;
                                CourseInfo newData = (CourseInfo) newObj;
                                return oldData.getId() == newData.getId();
                            } else if (oldObj instanceof RecordBagData) {
                                if (!(newObj instanceof RecordBagData)) {
                                    return false;
                                }
                                RecordBagData oldData = (RecordBagData) oldObj;
                                RecordBagData newData = (RecordBagData) newObj;
                                return StringUtils.isEqual(oldData.getId(), newData.getId());
                            } else if (oldObj instanceof OpenLiveClassInfo) {
                                if (!(newObj instanceof OpenLiveClassInfo)) {
                                    return false;
                                }
                                OpenLiveClassInfo oldData = (OpenLiveClassInfo) oldObj;
                                OpenLiveClassInfo newData = (OpenLiveClassInfo) newObj;
                                return oldData.getLiveId() == newData.getLiveId();
                            } else {
                                // Any other type falls back to equals.
                                return oldObj.equals(newObj);
                            }
                        }

                        // Compares only the listed fields; a difference rebinds the row. For a
                        // course that means status and times, so a changed chapter name alone
                        // leaves the row as it was.
                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            Object oldObj = oldFakeItems.get(oldItemPosition);
                            Object newObj = finalNewItems.get(newItemPosition);
                            if (oldObj instanceof String) {
                                return newObj instanceof String;
                            } else if (oldObj instanceof CourseInfo) {
                                if (!(newObj instanceof CourseInfo)) {
                                    return false;
                                }
                                CourseInfo oldData = (CourseInfo) oldObj;
                                CourseInfo newData = (CourseInfo) newObj;
                                return oldData.getStatus() == newData.getStatus()
                                        && oldData.getStartTime() == newData.getStartTime()
                                        && oldData.getEndTime() == newData.getEndTime();
                            } else if (oldObj instanceof RecordBagData) {
                                if (!(newObj instanceof RecordBagData)) {
                                    return false;
                                }
                                RecordBagData oldData = (RecordBagData) oldObj;
                                RecordBagData newData = (RecordBagData) newObj;
                                return oldData.getProgress() == newData.getProgress()
                                        && StringUtils.isEqual(oldData.getStatus(), newData.getStatus())
                                        && StringUtils.isEqual(oldData.getProgressText(), newData.getProgressText())
                                        && StringUtils.isEqual(oldData.getTotalText(), newData.getTotalText())
                                        && StringUtils.isEqual(oldData.getTitle(), newData.getTitle());
                            } else if (oldObj instanceof OpenLiveClassInfo) {
                                if (!(newObj instanceof OpenLiveClassInfo)) {
                                    return false;
                                }
                                OpenLiveClassInfo oldData = (OpenLiveClassInfo) oldObj;
                                OpenLiveClassInfo newData = (OpenLiveClassInfo) newObj;
                                return oldData.getLiveStatus() == newData.getLiveStatus()
                                        && StringUtils.isEqual(oldData.getCover(), newData.getCover())
                                        && StringUtils.isEqual(oldData.getTeacherName(), newData.getTeacherName())
                                        && StringUtils.isEqual(oldData.getTeacherAvatar(), newData.getTeacherAvatar())
                                        && oldData.getStartTime() == newData.getStartTime()
                                        && oldData.getEndTime() == newData.getEndTime();
                            } else {
                                // Any other type falls back to equals.
                                return oldObj.equals(newObj);
                            }
                        }
                    });
                }

                protected void dispatchUpdates(DiffUtil.DiffResult result) {
                    // Only apply the diff if no newer refresh replaced the pending list meanwhile
                    if (finalNewItems == pendingItems
                            && TodayTaskFragment.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        // items switches to the new list right before dispatch, so the count the
                        // adapter reports matches the changes the RecyclerView is told of.
                        items = finalNewItems;
                        result.dispatchUpdatesTo(CourseListAdapter.this);
                    }
                }
            }.execute();
        }

        /**
         * An empty response is ignored while nothing was stored, so courses stays null; an empty
         * response after a non-empty one replaces it. hasLiveNow is recomputed from scratch, so a
         * true left by setOpenLives is reset here, while the early return keeps it unchanged.
         */
        private void setCourses(List<CourseInfo> courses) {
            if (courses.isEmpty() && (this.courses == null || this.courses.isEmpty())) return;
            hasLiveNow = false;
            for (CourseInfo courseInfo : courses) {
                if (courseInfo.getStatus() == CourseInfo.STATE_NOT_START || courseInfo.getStatus() == CourseInfo.STATE_START) {
                    hasLiveNow = true;
                    break;
                }
            }
            this.courses = courses;
        }

        /**
         * Same rule as setCourses: an empty list only replaces a stored non-empty one.
         */
        private void setRecordBags(List<RecordBagData> recordBags) {
            if (recordBags.isEmpty() && (this.recordBags == null || this.recordBags.isEmpty())) return;
            this.recordBags = recordBags;
        }

        /**
         * Scans only when hasLiveNow is still false, so a true from setCourses is kept; an empty
         * list is ignored while nothing is stored.
         */
        private void setOpenLives(List<OpenLiveClassInfo> openLives) {
            if (openLives.isEmpty() && (this.openLives == null || this.openLives.isEmpty())) return;
            if (!hasLiveNow) {
                for (OpenLiveClassInfo liveInfo : openLives) {
                    if (liveInfo.getLiveStatus() == 1) {
                        hasLiveNow = true;
                        break;
                    }
                }
            }
            this.openLives = openLives;
        }

        /**
         * View types come from getItemViewType: 2 live course, 3 video bag, 4 open live, anything
         * else the empty-state card.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new LiveCourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_task_vip_course, parent, false));
            } else if (viewType == 3) {
                return new VideoCourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_task_video_course, parent, false));
            } else if (viewType == 4) {
                OpenLiveHolder holder = new OpenLiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_task_openlive_course, parent, false),
                        itemWidth, itemHeight);
                return holder;
            } else {
                return new TimetableEntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_task_course_empty, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BaseItemHolder) holder).bindItem(getItem(position));
        }

        @Override
        public int getItemViewType(int position) {
            // The type is chosen from the class of the shown item, so the placeholder string gets
            // type 1.
            Object obj = getItem(position);
            if (obj instanceof CourseInfo) {
                return 2;
            } else if (obj instanceof RecordBagData) {
                return 3;
            } else if (obj instanceof OpenLiveClassInfo) {
                return 4;
            }
            return 1;
        }

        /**
         * Indexes the shown list, not the source lists.
         */
        Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Gives the adapter one bind entry point; the base version does nothing, which is all the
     * empty-state card needs.
     */
    class BaseItemHolder extends RecyclerView.ViewHolder {
        BaseItemHolder(View itemView) {
            super(itemView);
        }

        protected void bindItem(Object data) {
        }
    }

    /**
     * Bound through ItemBinder: the holder passes itself and the row sizes to the binding once,
     * and each bind sets the item as binding variable 8.
     */
    public class OpenLiveHolder extends BaseItemHolder {
        public final ItemBinder helper;

        OpenLiveHolder(View itemView, int itemWidth, int itemHeight) {
            super(itemView);
            helper = ItemBinder.bind(itemView);
            helper.setHolder(this);
            helper.setItemWidth(itemWidth);
            helper.setItemHeight(itemHeight);
        }

        @Override
        protected void bindItem(Object data) {
            helper.setVariable(8, data);
        }

        public void onOpenLiveClick(OpenLiveClassInfo data) {
            // Opens the open-live screen with the whole item under key_data.
            startActivity(new Intent(getContext(), OpenliveActivity.class).putExtra("key_data", data));
        }

        /**
         * Builds the same start-to-end text as the live course rows; times are seconds, multiplied
         * by 1000 for Date.
         */
        public String formatTimeRange(long startTime, long endTime) {
            return getString(R.string.today_time_start_to, timeFormat.format(new Date(startTime * 1000)), timeFormat.format(new Date(endTime * 1000)));
        }
    }

    /**
     * Live-course row whose views are filled by ButterKnife.bind; the extra fields hold per-row
     * ids that bindCourseButton and refreshLiveStates read.
     */
    class LiveCourseHolder extends BaseItemHolder {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.text_state)
        TextView state;
        @BindView(R.id.text_time)
        TextView time;
        @BindView(R.id.item_title)
        TextView title;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.button)
        Button button;
        @BindView(R.id.cover_layer)
        View cover_layer;

        /**
         * Null when the chapter has no homework and empty when there is no chapter;
         * TextUtils.isEmpty treats both as no homework in bindCourseButton.
         */
        String homeworkId;
        long courseId;
        /**
         * Above zero means a preview exists; then a not-started row shows a preview button instead
         * of a countdown.
         */
        long previewId;

        /**
         * One object per holder, sent to CourseDetailActivity with the shared-element transition.
         */
        CourseDetailActivity.ElementsData courseData = new CourseDetailActivity.ElementsData();

        LiveCourseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindItem(Object data) {
            if (!(data instanceof CourseInfo)) return;
            CourseInfo courseInfo = (CourseInfo) data;
            // Cleared on each bind so a recycled row carries nothing from its previous course when
            // the new one lacks a chapter or teacher.
            courseData.imageUrl = null;
            courseData.lessonName = null;
            courseData.teacherAvatar = null;
            courseData.teacherName = null;

            // The tag lets refreshLiveStates get from the item view back to this holder.
            itemView.setTag(this);
            ChapterInfo chapterInfo = courseInfo.getChapter();
            if (chapterInfo != null) {
                // Example: homework 42 gives homeworkId "42"; 0 gives null.
                if (chapterInfo.getHomework() > 0) {
                    homeworkId = chapterInfo.getHomework() + "";
                } else {
                    homeworkId = null;
                }
                previewId = chapterInfo.getPreviewId();

                title.setText(chapterInfo.getName());
                Glide.with(getContext())
                        .load(chapterInfo.getCover())
                        .override(courseAdapter.itemWidth, courseAdapter.itemHeight)
                        .placeholder(R.drawable.image_vipclass_default)
                        .error(R.drawable.image_vipclass_default)
                        .into(cover);

                courseData.imageUrl = chapterInfo.getCover();
                courseData.lessonName = chapterInfo.getName();
                title.setText(chapterInfo.getName());
            } else {
                // Without a chapter the title is cleared and the cover falls back to its
                // placeholder image.
                homeworkId = "";
                previewId = 0;
                title.setText("");
                Glide.with(getContext())
                        .load((String) null)
                        .placeholder(R.drawable.image_vipclass_default)
                        .error(R.drawable.image_vipclass_default)
                        .into(cover);
            }

            TeacherInfo teacherInfo = courseInfo.getTeacher();
            if (teacherInfo != null) {
                name.setText(teacherInfo.getNickName());
                Glide.with(getContext())
                        .load(teacherInfo.getAvatar())
                        .override(courseAdapter.posterLength, courseAdapter.posterLength)
                        .placeholder(R.drawable.image_avatar_teacher_30x30_gray)
                        .error(R.drawable.image_avatar_teacher_30x30_gray)
                        .transform(new AvatarTransformation(getContext()))
                        .into(icon);

                courseData.teacherName = teacherInfo.getNickName();
                courseData.teacherAvatar = teacherInfo.getAvatar();
            } else {
                // Without a teacher the name is cleared and the avatar falls back to its
                // placeholder.
                name.setText("");
                Glide.with(getContext())
                        .load((String) null)
                        .placeholder(R.drawable.image_avatar_teacher_30x30_gray)
                        .error(R.drawable.image_avatar_teacher_30x30_gray)
                        .into(icon);
            }

            // Start and end are seconds since the epoch, multiplied by 1000 for Date and shown as
            // hour:minute.
            time.setText(getString(R.string.today_time_start_to,
                    timeFormat.format(new Date(courseInfo.getStartTime() * 1000)),
                    timeFormat.format(new Date(courseInfo.getEndTime() * 1000))));

            courseId = courseInfo.getId();
            long finalCourseId = courseInfo.getId();
            // The button follows the status as bound now; refreshLiveStates redraws it later when
            // the status changes.
            bindCourseButton(this, courseInfo.getStatus(), finalCourseId, homeworkId);
        }
    }

    /**
     * Sets the item click to open course details, then styles the button by status as passed from
     * bindItem and refreshLiveStates: 1 shows a preview or blank button, 2 opens the live lesson,
     * 3 opens homework or the details. Any other value leaves the button as it was.
     */
    private void bindCourseButton(LiveCourseHolder holder, int status, long courseId, String homeworkId) {
        DebouncingOnClickListener courseDetailClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), CourseDetailActivity.class);
                intent.putExtra("key_course_id", courseId);
                // Before Lollipop, or with no host activity, details open without a transition;
                // otherwise cover and cover_layer are shared elements, and the holder's course
                // data, with its preview id, goes along.
                if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent);
                } else {
                    holder.courseData.previewId = holder.previewId;
                    intent.putExtra("key_course_data", holder.courseData);
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                            Pair.create(holder.cover, holder.cover.getTransitionName()),
                            Pair.create(holder.cover_layer, holder.cover_layer.getTransitionName()));
                    startActivity(intent, activityOptions.toBundle());
                }
            }
        };
        holder.itemView.setOnClickListener(courseDetailClick);
        switch (status) {
            case 1:
                if (holder.previewId > 0) {
                    holder.button.setText(R.string.preview);
                    holder.button.setBackgroundResource(R.drawable.shape_ffb64d_round_41dp);
                    holder.button.setTextColor(getResources().getColor(R.color.c_ffb64d));
                    // Copied to a local so the listener keeps this bind's preview id.
                    long _previewId = holder.previewId;
                    holder.button.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(v.getContext(), CommonWebActivity.class);
                            intent.putExtra("key_web_url", "https://media.app.example/r/" + _previewId);
                            intent.putExtra("key_title", getString(R.string.syllabus_preview));
                            startActivity(intent);
                        }
                    });
                } else {
                    // Without a preview the button is blank and unclickable until
                    // refreshLiveStates writes the countdown into it.
                    holder.button.setText("");
                    holder.button.setBackgroundResource(R.drawable.shape_stoke2dp_5e5e5e_round_41dp);
                    holder.button.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                    holder.button.setOnClickListener(null);
                }
                holder.state.setText(R.string.live_not_start);
                holder.state.setTextColor(getResources().getColor(R.color.c_ffb64d));
                break;
            case 2:
                holder.button.setText(R.string.go_to_class);
                holder.button.setBackgroundResource(R.drawable.shape_61a9ff_round_17dp);
                holder.button.setTextColor(getResources().getColor(R.color.c_ffffff));

                holder.button.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Opens the live lesson for this row's course id.
                        openLiveLesson(courseId);
                    }
                });
                holder.state.setText(R.string.living_now);
                holder.state.setTextColor(getResources().getColor(R.color.c_72b0f8));
                break;
            case 3:
                // Null or empty homeworkId means no homework, so the button reuses the details
                // click.
                if (TextUtils.isEmpty(homeworkId)) {
                    holder.button.setText(R.string.syllabus_detail);
                    holder.button.setBackgroundResource(R.drawable.shape_stoke2dp_61a9ff_round_17dp);
                    holder.button.setTextColor(getResources().getColor(R.color.c_61a9ff));
                    holder.button.setOnClickListener(courseDetailClick);
                } else {
                    holder.button.setText(R.string.today_task_homework);
                    holder.button.setBackgroundResource(R.drawable.shape_35c89b_round_17dp);
                    holder.button.setTextColor(getResources().getColor(R.color.c_ffffff));
                    holder.button.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            openHomeworkPackage(homeworkId);
                        }
                    });
                }
                holder.state.setText(R.string.live_end);
                holder.state.setTextColor(getResources().getColor(R.color.c_ffffff));
                break;
        }
    }

    /**
     * Recorded-video row whose views are filled by ButterKnife.bind.
     */
    class VideoCourseHolder extends BaseItemHolder {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.tag_new)
        ImageView tagNew;
        @BindView(R.id.item_title)
        TextView title;
        @BindView(R.id.tv_progress)
        TextView progress;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.tv_progress_2)
        TextView progress2;

        VideoCourseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindItem(Object data) {
            if (!(data instanceof RecordBagData)) return;
            RecordBagData recordBagData = (RecordBagData) data;
            Glide.with(getContext())
                    .load(recordBagData.getCover())
                    .override(courseAdapter.itemWidth, courseAdapter.itemHeight)
                    .placeholder(R.drawable.image_vipclass_default)
                    .error(R.drawable.image_vipclass_default)
                    .into(cover);
            // INVISIBLE keeps the tag's layout space whether it shows or not.
            tagNew.setVisibility("NEW".equals(recordBagData.getStatus()) ? View.VISIBLE : View.INVISIBLE);
            title.setText(recordBagData.getTitle());
            // The same progress value feeds both the percent text and the bar.
            progress.setText(getResources().getString(R.string.finish_progress, recordBagData.getProgress()));
            progressBar.setProgress(recordBagData.getProgress());
            progress2.setText(recordBagData.getProgressText());
            // The listener captures this bag, so it is set again on each bind of a recycled row.
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The video screen gets the bag id and title.
                    startActivity(new Intent().setClass(v.getContext(), VideoCourseActivity.class)
                            .putExtra("key_data", recordBagData.getId())
                            .putExtra("key_title", recordBagData.getTitle()));
                }
            });
        }
    }

    /**
     * Empty-state card; its button goes to the timetable, through onMyTimetable when hosted by
     * MainActivity, otherwise by starting MainActivity with key_jump_page.
     */
    class TimetableEntryHolder extends BaseItemHolder {
        TimetableEntryHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.button).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).onMyTimetable();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(v.getContext(), MainActivity.class);
                        intent.putExtra("key_jump_page", "timetable");
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * One dialog shared by the homework and live-lesson openers; created on first use against the
     * current activity and not cancelable, so it stays up until the request code dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Fetches the package by id and opens it through HomeworkHelper; the dialog is dismissed in
     * onFinish.
     */
    private void openHomeworkPackage(String homeworkId) {
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        // The request is attached to the fragment lifecycle through LifeHelper.
        LifeHelper.bind(getLifecycle(), RetrofitHelper.create(ApiHomeworkBag.class).getPackageData(homeworkId))
                .attach(new FuncRetrofitCallDestroyCancel<>())
                .enqueue(new ApiSubscriber<PackageData>() {
                    @Override
                    protected void onSuccess(PackageData result) {
                        onPackage(result);
                    }

                    protected void onPackage(PackageData data) {
                        HomeworkHelper.openPackage(getContext(), data);
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Fetches the lesson, checks its route, downloads the slide data from the first chapter's
     * source path, parses it, hands everything to LiveCourseManager and only then starts
     * LiveVipCourseActivity.
     */
    private void openLiveLesson(long id) {
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        LifeHelper.bind(getLifecycle(), RetrofitHelper.create(ApiConfig.LIVE_LESSON_URL, ApiLiveLesson.class).getLessonInfo(id))
                .attach(new FuncRetrofitCallDestroyCancel<>())
                .enqueue(new ApiSubscriber<LessonInfo>() {
                    @Override
                    protected void onSuccess(LessonInfo lesson) {
                        onLesson(lesson);
                    }

                    protected void onLesson(LessonInfo lesson) {
                        // The fragment may be detached when the reply arrives; then only the
                        // dialog is closed.
                        if (getContext() == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        // Lessons with an unsupported route stop here with a toast.
                        if (!RouteChecker.isSupported(lesson.getRoute())) {
                            loadingDialog.dismiss();
                            ToastUtils.makeText(getContext(), R.string.route_not_support).show();
                            return;
                        }
                        LogUtils.log("LiveVipCourseActivity　net", "onSuccessImpl ");
                        String url = lesson.getChapter().get(0).getSource_path();
                        // A plain OkHttp call, attached to the fragment lifecycle like the
                        // Retrofit calls.
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(url)
                                .build();
                        okhttp3.Call call = client.newCall(request);
                        ((FuncOkhttpCallDestroyCancel) LifeHelper.bind(TodayTaskFragment.this.getLifecycle(), call)
                                .attach(new FuncOkhttpCallDestroyCancel()))
                                .enqueue(new Callback() {
                                    // OkHttp runs these callbacks off the main thread, so each UI
                                    // step goes through runOnUiThread.
                                    @Override
                                    public void onFailure(okhttp3.Call call, IOException e) {
                                        // Detached fragment: the dialog is closed and no toast is
                                        // shown.
                                        if (getActivity() == null) {
                                            loadingDialog.dismiss();
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            loadingDialog.dismiss();
                                            ToastUtils.makeText(getActivity(), "PPT下载失败！请检查网络设置！").show();
                                        });
                                    }

                                    @Override
                                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                        if (getActivity() == null) {
                                            // The response is closed here because its body is not
                                            // read on this path.
                                            response.close();
                                            loadingDialog.dismiss();
                                            return;
                                        }
                                        if (response.body() != null) {
                                            PPTData pptData = null;
                                            try {
                                                // A parse error is printed and leaves pptData null,
                                                // which falls into the retry toast below.
                                                pptData = new Gson().fromJson(response.body().string(), PPTData.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (pptData != null && pptData.getItems() != null) {
                                                // The user id from CommonParams, the lesson id, the
                                                // lesson and the slides are handed over before the
                                                // live screen starts.
                                                LiveCourseManager.prepare(Long.valueOf(CommonParams.getUid()).longValue(), id, lesson, pptData);
                                                getActivity().runOnUiThread(() -> {
                                                    loadingDialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), LiveVipCourseActivity.class);
                                                    TodayTaskFragment.this.startActivity(intent);
                                                });
                                            } else {
                                                getActivity().runOnUiThread(() -> {
                                                    loadingDialog.dismiss();
                                                    ToastUtils.makeText(getActivity(), "PPT加载失败！请重试！").show();
                                                });
                                            }
                                        } else {
                                            // No body gets the same toast as a network failure.
                                            getActivity().runOnUiThread(() -> {
                                                loadingDialog.dismiss();
                                                ToastUtils.makeText(getActivity(), "PPT下载失败！请检查网络设置！").show();
                                            });
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(final String errorMsg) {
                        // Error replies close the dialog before the default error handling runs.
                        loadingDialog.dismiss();
                        super.onError(errorMsg);
                    }
                });
    }
}
