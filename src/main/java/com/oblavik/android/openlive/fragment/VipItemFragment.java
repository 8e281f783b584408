/*
 * Shows a pull-to-refresh list of VIP live courses in two sections, live today and upcoming, each
 * led by a String header row. onCreateView builds the list and its binding adapter, sizes the
 * covers, starts the first load through onRefresh and binds a UI timer to the fragment lifecycle.
 * A successful load rebuilds items under its lock, resets remainingTime and schedules the timer.
 * The timer's onTimeTick moves course statuses forward by time and updates remainingTime so bound
 * countdown text refreshes. The public methods are called from item layouts through the fragment
 * set as a binding variable: they format times, open previews or details, or fetch lesson info and
 * slide JSON before starting the live lesson screen.
 */
package com.oblavik.android.openlive.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.live_course.ApiCourseDailyInfo;
import com.oblavik.android.api.interfaces.live_course.ApiLiveLesson;
import com.oblavik.android.api.model.live_course.info.ChapterInfo;
import com.oblavik.android.api.model.live_course.info.CourseInfo;
import com.oblavik.android.api.model.live_course.info.CourseListInfo;
import com.oblavik.android.api.model.live_course.info.LessonInfo;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.api.model.live_course.info.TeacherInfo;
import com.oblavik.android.databinding.CourseItemBinding;
import com.oblavik.android.databinding.OpenLiveHeaderBinding;
import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.design.lifeobserver.func.FuncOkhttpCallDestroyCancel;
import com.oblavik.android.design.lifeobserver.func.FuncRetrofitCallDestroyCancel;
import com.oblavik.android.design.lifeobserver.func.FuncUITimerSchedule;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.android.live_course.activity.CourseDetailActivity;
import com.oblavik.android.live_course.activity.LiveVipCourseActivity;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.view.helper.RouteChecker;
import com.oblavik.android.util.CountdownTicker;
import com.oblavik.android.util.TimeFormatUtils;
import com.oblavik.android.view.BindingAdapter;
import com.oblavik.android.view.CoverSize;
import com.oblavik.lib.network.RetrofitHelper;
import com.oblavik.lib.network.CommonParams;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own refresh listener and as the tick listener of the lifecycle-bound timer, so
 * onRefresh and onTimeTick are both driven from outside once onCreateView has registered them.
 */
@Instrumented
public class VipItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CountdownTicker.TickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BindingAdapter adapter;
    /**
     * Assigned in onCreateView after the adapter is built. The adapter reads the field only when a
     * view holder is created, which happens after this assignment.
     */
    private CoverSize coverSize;
    /**
     * Shared by the list-load callback and onTimeTick. Both read or rebuild it only while
     * holding its own lock.
     */
    private final List<Object> items = new ArrayList<>();
    // number of leading items (header included) that belong to the live section
    private int liveCount;

    /**
     * Created lazily on the first enterLiveLesson call and reused afterwards. It cannot be
     * cancelled, so every exit path of the lesson flow must dismiss it.
     */
    private LoadingDialog loadingDialog;
    private View emptyView;

    /**
     * Formats epoch-second times, once multiplied by 1000, as hours and minutes. It is used for
     * both ends of formatTimeRange and for the end of formatDateTimeRange.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Month and day with time, using Chinese date characters, for the start of a range that is not
     * on today's list.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA);
    /**
     * Holds the tick time in seconds so bound countdowns re-evaluate when it changes. A load
     * resets it to 0, and onTimeTick sets it while a course with status 1 is still more than 300 s
     * from its start.
     */
    public final ObservableField<Long> remainingTime = new ObservableField<>();

    /**
     * Created in onCreateView, scheduled after every successful list load, and unscheduled by
     * onTimeTick once nothing is left to watch.
     */
    private FuncUITimerSchedule countdownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is the SwipeRefreshLayout itself. It is not attached to the container
        // because the fragment returns it as its view.
        refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_course_list, container, false);
        refreshLayout.setOnRefreshListener(this);

        emptyView = refreshLayout.findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.list);
        Context context = refreshLayout.getContext();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(context)
                .c(DensityUtil.dpToPx(context, 8.0F))
                .b(R.color.transparent)
                .a()
                .c());

        // view type 1 is a section header (String), 2 is a course item; binding variables are set by id
        adapter = new BindingAdapter() {
            @Override
            public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Header rows get only the shared item bindings below. Course rows also receive
                // the cover size and this fragment, so their layouts can call its public methods.
                ViewDataBinding binding;
                if (viewType == 1) {
                    binding = OpenLiveHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                } else {
                    binding = CourseItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                    binding.setVariable(3, coverSize);
                    binding.setVariable(10, VipItemFragment.this);
                }
                return new BindingViewHolder(binding);
            }

            @Override
            public void onBindViewHolder(BindingViewHolder holder, int position) {
                // Each row gets its item, whether it falls inside the live section, and its
                // holder. For example, with two live courses, positions 0 to 2 have liveCount 3
                // and are flagged true. executePendingBindings applies the changes right away, so
                // a recycled row does not show old data for a frame.
                holder.binding.setVariable(8, items.get(position));
                holder.binding.setVariable(1, position < liveCount);
                holder.binding.setVariable(5, holder);
                holder.binding.executePendingBindings();
            }

            @Override
            public int getItemViewType(int position) {
                // The only Strings in items are the section headers added on load, so every other
                // entry is drawn as a course row.
                return items.get(position) instanceof String ? 1 : 2;
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }
        };
        recyclerView.setAdapter(adapter);

        // The cover is the screen width less 50 dp, at a 3:4 ratio. For example, 1080 px at
        // density 3 gives 1080 − 150 = 930 wide and (int) 697.5 = 697 high.
        DisplayMetrics dm = AppUtils.getDisplayMetrics(context);
        int imageWidth = (int) (dm.widthPixels - 50 * dm.density);
        int imageHeight = (int) (imageWidth * 0.75f);
        coverSize = new CoverSize(imageWidth, imageHeight);

        // Calling onRefresh directly does not show the spinner, so it is switched on here for the
        // first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
        // The success callback calls countdownTimer.schedule, so this field must be set before
        // that callback runs.
        countdownTimer = LifeHelper.bind(getLifecycle(), (CountdownTicker.TickListener) this).attach(new FuncUITimerSchedule());

        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        // Requests the available course list. The request is bound to the fragment lifecycle
        // through LifeHelper, and onSuccess casts the result to CourseListInfo.
        LifeHelper.bind(getLifecycle(), RetrofitHelper.create(ApiConfig.LIVE_COURSE_URL, ApiCourseDailyInfo.class).getAvailableCourseList())
                .attach(new FuncRetrofitCallDestroyCancel<>())
                .enqueue(new ApiSubscriber() {

                    @Override
                    protected void onSuccess(Object o) {
                        onCourseListLoaded((CourseListInfo) o);
                    }

                    protected void onCourseListLoaded(CourseListInfo courseList) {
                        // The list is rebuilt while holding the same lock that onTimeTick takes,
                        // so a tick never walks a half-built list.
                        synchronized (items) {
                            items.clear();
                            liveCount = 0;
                            // Empty or null sections get no header. liveCount then counts the
                            // header plus its courses. For example, 2 live and 3 upcoming courses
                            // give 7 items and liveCount 3. With no live courses, liveCount stays
                            // 0 and the preview header sits at position 0.
                            if (courseList.getLive() != null && !courseList.getLive().isEmpty()) {
                                items.add(getString(R.string.today_live));
                                items.addAll(courseList.getLive());
                                liveCount = items.size();
                            }
                            if (courseList.getUnstart() != null && !courseList.getUnstart().isEmpty()) {
                                items.add(getString(R.string.vip_preview));
                                items.addAll(courseList.getUnstart());
                            }
                        }

                        // An empty result hides the list and shows the placeholder, and a
                        // non-empty one does the reverse.
                        if (items.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // The reset, followed by a fresh schedule, makes the timer check the
                        // statuses of the newly loaded courses even if ticking had stopped.
                        remainingTime.set((long) 0);
                        countdownTimer.schedule();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        super.onError(errorMessage);
                        // A failed refresh keeps any list already shown. The placeholder appears
                        // only when nothing was loaded before.
                        if (items.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh spinner once the request is over, including
                        // after the first load started in onCreateView.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Opens the shared web screen with a page address built from the preview id and a localized
     * title.
     */
    public void openMediaPreview(View view, long previewId) {
        Context context = view.getContext();

        Intent intent = new Intent();
        intent.setClass(context, CommonWebActivity.class);
        intent.putExtra("key_web_url", "https://media.lessons.example/r/" + previewId);
        intent.putExtra("key_title", context.getString(R.string.syllabus_preview));
        context.startActivity(intent);
    }

    /**
     * Shows the blocking dialog, fetches the lesson, checks its route, then downloads and parses
     * the slide JSON of the first chapter. It prepares LiveCourseManager and only then starts
     * LiveVipCourseActivity. Each failure ends with the dialog dismissed and, where the fragment
     * is still attached, a toast.
     */
    public void enterLiveLesson(View view, final long lessonId) {
        // The dialog needs an activity, so a detached fragment does nothing.
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        LifeHelper.bind(getLifecycle(), RetrofitHelper.create(ApiConfig.LIVE_LESSON_URL, ApiLiveLesson.class).getLessonInfo(lessonId))
                .attach(new FuncRetrofitCallDestroyCancel<>())
                .enqueue(new ApiSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        onLessonLoaded((LessonInfo) o);
                    }

                    protected void onLessonLoaded(final LessonInfo lessonInfo) {
                        // The fragment may have been detached while the lesson request was in
                        // flight. In that case it only clears the dialog.
                        if (getContext() == null) {
                            loadingDialog.dismiss();
                            return;
                        }
                        // A lesson whose route RouteChecker does not accept stops here with a
                        // toast, before any slide download.
                        if (!RouteChecker.isSupported(lessonInfo.getRoute())) {
                            loadingDialog.dismiss();
                            Toast toast = ToastUtils.makeText(getContext(), R.string.route_not_support);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            return;
                        }
                        // The slide JSON comes from the source path of the first chapter. That
                        // download is a separate OkHttp call, also bound to the fragment
                        // lifecycle.
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder()
                                .url(lessonInfo.getChapter().get(0).getSource_path())
                                .build();
                        ((FuncOkhttpCallDestroyCancel) LifeHelper.bind(getLifecycle(), client.newCall(request))
                                .attach(new FuncOkhttpCallDestroyCancel()))
                                .enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // OkHttp delivers these callbacks on a background thread,
                                        // so toasts and the activity start are posted to the UI
                                        // thread.
                                        if (getActivity() == null) {
                                            loadingDialog.dismiss();
                                        } else {
                                            getActivity().runOnUiThread(() -> {
                                                loadingDialog.dismiss();
                                                Toast toast = ToastUtils.makeText(getActivity(), "PPT下载失败！请检查网络设置！");
                                                if (!(toast instanceof Toast)) {
                                                    toast.show();
                                                } else {
                                                    VdsAgent.showToast(toast);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // When the fragment is detached, the response is closed so
                                        // its connection is released, and no UI work follows.
                                        if (getActivity() == null) {
                                            response.close();
                                            loadingDialog.dismiss();
                                        } else if (response.body() != null) {
                                            PPTData pptData = null;
                                            // A parse exception is only logged and leaves pptData
                                            // null. That case is then handled like a payload
                                            // without items, showing the load-failed toast.
                                            try {
                                                pptData = (new Gson()).fromJson(response.body().string(), PPTData.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (pptData == null || pptData.getItems() == null) {
                                                getActivity().runOnUiThread(() -> {
                                                    loadingDialog.dismiss();
                                                    Toast toast = ToastUtils.makeText(getActivity(), "PPT加载失败！请重试！");
                                                    if (!(toast instanceof Toast)) {
                                                        toast.show();
                                                    } else {
                                                        VdsAgent.showToast(toast);
                                                    }
                                                });
                                            } else {
                                                // The user id from CommonParams is parsed to a long.
                                                // prepare runs on the callback thread before the
                                                // start of the activity is posted, so the data is
                                                // ready before LiveVipCourseActivity is launched.
                                                LiveCourseManager.prepare(Long.valueOf(CommonParams.getUid()).longValue(),
                                                        lessonId, lessonInfo, pptData);
                                                getActivity().runOnUiThread(() -> {
                                                    loadingDialog.dismiss();
                                                    Intent intent = new Intent();
                                                    intent.setClass(getActivity(), LiveVipCourseActivity.class);
                                                    startActivity(intent);
                                                });
                                            }
                                        } else {
                                            // A response without a body gets the same
                                            // download-failure toast as onFailure.
                                            getActivity().runOnUiThread(() -> {
                                                loadingDialog.dismiss();
                                                Toast toast = ToastUtils.makeText(getActivity(), "PPT下载失败！请检查网络设置！");
                                                if (!(toast instanceof Toast)) {
                                                    toast.show();
                                                } else {
                                                    VdsAgent.showToast(toast);
                                                }
                                            });
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The dialog is dismissed before the base class handles the error message.
                        loadingDialog.dismiss();
                        super.onError(errorMessage);
                    }
                });
    }

    /**
     * Copies the cover, name, preview id and teacher details into ElementsData. A null chapter or
     * teacher leaves those fields unset.
     */
    public void openCourseDetail(View view, CourseInfo course) {
        CourseDetailActivity.ElementsData elementsData = new CourseDetailActivity.ElementsData();
        ChapterInfo chapter = course.getChapter();
        if (chapter != null) {
            elementsData.imageUrl = chapter.getCover();
            elementsData.lessonName = chapter.getName();
            elementsData.previewId = chapter.getPreviewId();
        }
        TeacherInfo teacher = course.getTeacher();
        if (teacher != null) {
            elementsData.teacherName = teacher.getNickName();
            elementsData.teacherAvatar = teacher.getAvatar();
        }

        Intent intent = new Intent();
        intent.setClass(view.getContext(), CourseDetailActivity.class);
        intent.putExtra("key_course_id", course.getId());
        // Without an activity, or below API 21, the detail screen starts without the
        // shared-element animation and without the course data extra, so it receives only the
        // course id.
        if (getActivity() == null || Build.VERSION.SDK_INT < 21) {
            startActivity(intent);
        } else {
            intent.putExtra("key_course_data", elementsData);
            // The clicked row must contain class_image and cover_layer views, which are paired
            // with transition names of the same text.
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                    Pair.create(view.findViewById(R.id.class_image), "class_image"),
                    Pair.create(view.findViewById(R.id.cover_layer), "cover_layer"))
                    .toBundle());
        }
    }

    /**
     * Both times are epoch seconds and are multiplied by 1000 for Date. For example, beginTime
     * 3600 becomes Date(3600000). Both parts are shown as hours and minutes inside the
     * today_time_start_to string.
     */
    public String formatTimeRange(long beginTime, long endTime) {
        return getString(R.string.today_time_start_to,
                timeFormat.format(new Date(beginTime * 1000)),
                timeFormat.format(new Date(endTime * 1000)));
    }

    /**
     * The start shows month, day and time, and the end shows only the time, joined by a hyphen.
     * This suits a range that starts and ends on the same day.
     */
    public String formatDateTimeRange(long beginTime, long endTime) {
        return dateFormat.format(new Date(beginTime * 1000)) + "-" + timeFormat.format(new Date(endTime * 1000));
    }

    /**
     * cur is in epoch seconds, on the same scale as the course start and end times. Status 1
     * becomes 2 once cur is within 300 s of the start, and status 2 becomes 3 once cur reaches the
     * end plus 300 s. For example, with a start of 10000 and an end of 12000, the change from 1 to
     * 2 happens at 9700 and the change from 2 to 3 at 12300.
     */
    @Override
    public void onTimeTick(long cur) {
        boolean scheduleNext = false;
        synchronized (items) {
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                Object object = items.get(i);
                if (object instanceof CourseInfo) {
                    CourseInfo courseInfo = (CourseInfo) object;

                    if (courseInfo.getStatus() == 2) {
                        if (cur >= courseInfo.getEndTime() + 5 * 60) {
                            courseInfo.setStatus(3);
                        } else {
                            scheduleNext = true;
                        }
                    } else if (courseInfo.getStatus() == 1) {
                        // A status 1 course keeps the timer running for this tick even when it
                        // switches to 2 here. The next tick then watches it as a status 2 course.
                        scheduleNext = true;
                        if (courseInfo.getStartTime() - 5 * 60 - cur <= 0) {
                            courseInfo.setStatus(2);
                        } else {
                            remainingTime.set(cur);
                        }
                    }
                }
            }
        }
        // stop ticking once no course is waiting to start or still running
        if (!scheduleNext) {
            countdownTimer.unschedule();
        }
    }

    public String formatCountdown(long cur, CourseInfo courseInfo) {
        // This counts down to 300 s before the start, the same threshold that onTimeTick
        // uses. For example, a start of 10000 and cur 9000 give 700 s.
        return TimeFormatUtils.formatDuration(courseInfo.getStartTime() - 5 * 60 - cur);
    }

    /**
     * The four lifecycle and visibility hooks below each call the base method first and then
     * report the same event to the instrumentation agent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
