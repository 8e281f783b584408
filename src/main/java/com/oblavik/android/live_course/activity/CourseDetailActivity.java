/*
 * Shows one live course and drives what the user can do with it, by its status code 1, 2 or 3 (not
 * started, live, ended). The intent supplies the course id and, optionally, an ElementsData with
 * cover, names and preview id, which are shown before the course-info request returns. That
 * response fills the shared fields (courseType, liveStatus, startTime, endTime, teacherId,
 * homeworkId), which refreshStatus, refreshTime and the click handlers then read. A live course
 * leads through enterLiveRoom to LiveVipCourseActivity, and an ended one offers homework and an
 * assessment dialog. StudentAdapter shows the class roster in a grid.
 */
package com.oblavik.android.live_course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.LogUtils;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.activity.helper.homework.HomeworkHelper;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiHomeworkBag;
import com.oblavik.android.api.interfaces.live_course.ApiCourseInfo;
import com.oblavik.android.api.interfaces.live_course.ApiLiveLesson;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.body.CourseId;
import com.oblavik.android.api.model.live_course.body.Type;
import com.oblavik.android.api.model.live_course.info.ChapterInfo;
import com.oblavik.android.api.model.live_course.info.CourseInfo;
import com.oblavik.android.api.model.live_course.info.CourseListData;
import com.oblavik.android.api.model.live_course.info.LessonInfo;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.api.model.live_course.info.StudentInfo;
import com.oblavik.android.api.model.live_course.info.TagsData;
import com.oblavik.android.api.model.live_course.info.TeacherInfo;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.design.lifeobserver.func.FuncOkhttpCallDestroyCancel;
import com.oblavik.android.design.lifeobserver.func.FuncRetrofitCallDestroyCancel;
import com.oblavik.android.design.lifeobserver.func.FuncUITimerSchedule;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.android.util.CountdownTicker;
import com.oblavik.android.util.DateUtils;
import com.oblavik.android.util.TimeFormatUtils;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.view.AssessDialog;
import com.oblavik.android.live_course.view.AssessDoneDialog;
import com.oblavik.android.live_course.view.helper.RouteChecker;
import com.oblavik.lib.image.transform.AvatarTransformation;
import com.oblavik.lib.network.RetrofitHelper;
import com.oblavik.lib.network.CommonParams;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

/**
 * Every network call is started from the UI thread, and its callbacks update the bound views
 * directly. The one exception is the OkHttp download in enterLiveRoom, which must hop back with
 * runOnUiThread.
 */
public class CourseDetailActivity extends BaseActivity {

    @BindView(R.id.iv_teacher_icon)
    ImageView mTeacherIcon;

    @BindView(R.id.tv_teacher_name)
    TextView mTeacherName;

    @BindView(R.id.tv_lesson_name)
    TextView mLessonName;

    @BindView(R.id.tv_package_name)
    TextView mPackageName;

    @BindView(R.id.v_package_icon)
    View mPackageIcon;

    @BindView(R.id.tv_time_start_to)
    TextView mTimeTv;

    @BindView(R.id.rv_student_list)
    RecyclerView mStudentRv;

    @BindView(R.id.fl_header_root)
    View mHeaderRoot;

    @BindView(R.id.tv_class_state)
    TextView mClassStateTv;

    @BindView(R.id.iv_class_image)
    ImageView mClassImg;

    @BindView(R.id.bt_preview)
    Button mPreViewBt;

    @BindView(R.id.assess_operate)
    TextView mOperateAssess;

    @BindView(R.id.bt_operate)
    Button mOperateBt;

    /**
     * Must be positive. onLaunch finishes the activity at once when the intent gives 0 or no id.
     */
    private long courseId;
    private int courseType;
    /**
     * Holds the status code 1, 2 or 3 from the server. refreshTime may move it forward from the
     * device clock, and refreshStatus always writes it first.
     */
    private int liveStatus;
    /**
     * startTime and endTime are epoch seconds from the server. They are multiplied by 1000
     * wherever a Date is built.
     */
    private long startTime;
    private long endTime;
    /**
     * Taken from the course-info teacher and sent with each new assessment. It stays 0 if the
     * response has no teacher.
     */
    private long teacherId;

    private LoadingDialog loadingDialog;
    private ApiCourseInfo courseApi;

    /**
     * Carries the data the launching screen already has, so the header can render before the
     * network answers. writeToParcel and the Parcel constructor must read and write the fields in
     * the same order (four strings, then the long), or the values shift into the wrong fields.
     */
    public static class ElementsData implements Parcelable {

        public String imageUrl;
        public String lessonName;
        public String teacherAvatar;
        public String teacherName;
        /**
         * A value above 0 makes the preview button visible straight away. The course-info response
         * later sets the real id as the button's tag.
         */
        public long previewId;

        public static final Creator<ElementsData> CREATOR = new Creator<ElementsData>() {
            public ElementsData createElements(Parcel source) {
                return new ElementsData(source);
            }

            @Override
            public ElementsData[] newArray(int size) {
                return new ElementsData[size];
            }

            @Override
            public ElementsData createFromParcel(Parcel source) {
                return createElements(source);
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageUrl);
            dest.writeString(lessonName);
            dest.writeString(teacherAvatar);
            dest.writeString(teacherName);
            dest.writeLong(previewId);
        }

        public ElementsData() {

        }

        protected ElementsData(Parcel in) {
            imageUrl = in.readString();
            lessonName = in.readString();
            teacherAvatar = in.readString();
            teacherName = in.readString();
            previewId = in.readLong();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void preInit() {
        // Window.requestFeature is only accepted before the content view is added, so the
        // transition feature has to be requested in this early hook and not in onLaunch.
        super.preInit();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    @Override
    protected void onBackClick() {
        if (Build.VERSION.SDK_INT >= 21) {
            // finishAfterTransition plays the shared-element transition in reverse when closing.
            // Older platforms have no transitions, so they just finish.
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("key_course_id", 0L);
        }
        // A missing extra reads as 0L, so this one check covers both a missing id and a bad id.
        if (courseId <= 0L) {
            ToastUtils.make(this, R.string.notice_unexpect_error).show();
            finish();
            return;
        }

        final int screenWidth = AppUtils.getDisplayMetrics(this).widthPixels;
        // The header keeps a 4:3 ratio to the screen width. For example, a 1080 px wide screen
        // gives an 810 px header, and the cover is requested at that same size.
        final int headerHeight = screenWidth * 3 / 4;
        final int imageSize = DensityUtil.dp2px(getBaseContext(), 30f);
        loadingDialog = new LoadingDialog(this);
        // The dialog cannot be cancelled by the user. It is dismissed in onFinish of the course
        // info request.
        loadingDialog.setCancelable(false);

        // Nested scrolling is turned off so the student grid scrolls with the page instead of on
        // its own.
        mStudentRv.setNestedScrollingEnabled(false);
        mHeaderRoot.getLayoutParams().height = headerHeight;

        ElementsData element = getIntent().getParcelableExtra("key_course_data");
        if (element != null) {
            // This call postpones the enter transition. Both Glide listener callbacks below must
            // resume it, or the screen would stay frozen on a failed image load.
            bindCourseData();
            Glide.with(getBaseContext())
                    .load(element.imageUrl)
                    .override(screenWidth, headerHeight)
                    .dontAnimate()
                    .placeholder(R.drawable.image_vipclass_default)
                    .error(R.drawable.image_vipclass_default)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            resumeEnterTransition();
                            // Returning false lets Glide still apply the error drawable or the
                            // loaded image itself; the listener only resumes the transition.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            resumeEnterTransition();
                            return false;
                        }
                    })
                    .into(mClassImg);
            Glide.with(getBaseContext())
                    .load(element.teacherAvatar)
                    .override(imageSize, imageSize)
                    .placeholder(R.drawable.image_avatar_teacher_30x30_gray)
                    .error(R.drawable.image_avatar_teacher_30x30_gray)
                    .transform(new AvatarTransformation(getBaseContext()))
                    .into(mTeacherIcon);
            mTeacherName.setText(element.teacherName);
            mLessonName.setText(element.lessonName);
            // Shows the preview button early from intent data. chapterInfo in the response may
            // change this visibility later.
            mPreViewBt.setVisibility(element.previewId > 0 ? View.VISIBLE : View.GONE);
        }

        courseApi = RetrofitHelper.create(ApiConfig.LIVE_COURSE_URL, ApiCourseInfo.class);
        // The loading dialog is shown right after the call is registered and queued. Only this
        // request's onFinish hides it, on success and on error alike.
        final Call<Result<CourseInfo>> courseInfoCall = courseApi.getCourseInfo(new CourseId(courseId));
        getManager().registerComponent(new CallComponent(courseInfoCall));
        loadingDialog.show();
        courseInfoCall.enqueue(new ApiSubscriber<CourseInfo>() {
            @Override
            protected void onSuccess(CourseInfo courseInfo) {
                courseType = courseInfo.getType();
                liveStatus = courseInfo.getStatus();
                startTime = courseInfo.getStartTime();
                endTime = courseInfo.getEndTime();

                // Types above 20000 show the package marker.
                mPackageIcon.setVisibility(courseInfo.getType() > 20000 ? View.VISIBLE : View.GONE);
                ChapterInfo chapterInfo = courseInfo.getChapter();
                if (chapterInfo != null) {
                    // homeworkId stays null when the chapter has no homework (0 or below).
                    // refreshStatus and onEnterClass then treat the finished course as having
                    // nothing to open.
                    if (chapterInfo.getHomework() > 0) {
                        homeworkId = "" + chapterInfo.getHomework();
                    }
                    mLessonName.setText(chapterInfo.getName());
                    if (chapterInfo.getMaterial() != null) {
                        mPackageName.setText(chapterInfo.getMaterial().getName());
                    }
                    mPreViewBt.setVisibility(chapterInfo.getPreviewId() > 0 ? View.VISIBLE : View.GONE);
                    // The preview id is kept as the button's tag, which onClickPreview appends to
                    // the preview URL. It is set even when the id is 0, but the button is hidden
                    // then.
                    mPreViewBt.setTag(chapterInfo.getPreviewId());
                    // The cover and avatar below are loaded only when no intent data arrived.
                    // Otherwise the images already shown by the shared-element transition are left
                    // alone, and only the texts are replaced.
                    if (element == null) {
                        Glide.with(getBaseContext())
                                .load(chapterInfo.getCover())
                                .override(screenWidth, headerHeight)
                                .into(mClassImg);
                    }
                }

                TeacherInfo teacherInfo = courseInfo.getTeacher();
                if (teacherInfo != null) {
                    teacherId = teacherInfo.getId();
                    mTeacherName.setText(teacherInfo.getNickName());
                    if (element == null) {
                        Glide.with(getBaseContext())
                                .load(teacherInfo.getAvatar())
                                .override(imageSize, imageSize)
                                .placeholder(R.drawable.image_avatar_teacher_30x30_gray)
                                .error(R.drawable.image_avatar_teacher_30x30_gray)
                                .transform(new AvatarTransformation(getBaseContext()))
                                .into(mTeacherIcon);
                    }
                }

                List<StudentInfo> studentInfos = courseInfo.getIndividuals();
                if (studentInfos != null) {
                    // The span count is how many item widths fit into the screen width minus 20dp.
                    // For example, 1080 px minus 60 px at density 3, divided by 150 px items,
                    // gives 6 columns. That same count is also the number of tiles shown before
                    // the list is expanded.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(),
                            (screenWidth - DensityUtil.dp2px(getBaseContext(), 20f)) /
                                    CourseDetailActivity.this.getResources()
                                            .getDimensionPixelSize(R.dimen.live_course_student_item_width));
                    mStudentRv.setLayoutManager(gridLayoutManager);

                    mStudentRv.setAdapter(new StudentAdapter(studentInfos, gridLayoutManager.getSpanCount(), imageSize));
                }

                // This runs last, after homeworkId and the times are set. refreshStatus applies
                // the server status first, and refreshTime may then override it from the clock.
                refreshStatus(liveStatus);
                refreshTime();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });

    }

    private String homeworkId = null;

    /**
     * The cover arrives as a shared element of the opening screen, so the enter transition waits
     * until the cover has loaded (resumeEnterTransition). There are no transitions before API 21.
     */
    private void bindCourseData() {
        if (Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
        }
    }

    private void resumeEnterTransition() {
        if (Build.VERSION.SDK_INT >= 21) {
            startPostponedEnterTransition();
        }
    }

    /**
     * Applies a status to the label and the main button. It also writes liveStatus, so callers can
     * force a status change. Status 1 leaves the button as it is, because refreshTime writes the
     * countdown into it. Any other code only hides the assessment label.
     */
    private void refreshStatus(int status) {
        liveStatus = status;
        // The assessment label is hidden on every refresh. Only a successful course-list response
        // for an ended course shows it again.
        mOperateAssess.setVisibility(View.GONE);
        switch (status) {
            case 1:
                mClassStateTv.setText(R.string.live_not_start);
                mClassStateTv.setTextColor(getResources().getColor(R.color.c_ffb64d));
                break;
            case 2:
                mClassStateTv.setText(R.string.living);
                mClassStateTv.setTextColor(getResources().getColor(R.color.c_72b0f8));
                mOperateBt.setBackgroundResource(R.drawable.shape_4a90e2_round_100dp);
                mOperateBt.setText(R.string.enter_class);
                break;
            case 3:
                mClassStateTv.setText(R.string.live_end);
                mClassStateTv.setTextColor(getResources().getColor(R.color.c_ffffff));
                if (TextUtils.isEmpty(homeworkId)) {
                    mOperateBt.setBackgroundResource(R.drawable.shape_a3a2a2_round_100dp);
                    mOperateBt.setText(R.string.live_is_end);
                } else {
                    mOperateBt.setBackgroundResource(R.drawable.shape_35c89b_round_100dp);
                    mOperateBt.setText(R.string.homework);
                }
                // Each time the status becomes 3, the course list is fetched again. That includes
                // the refresh after an assessment is posted, so the label can switch to viewing
                // the new assessment.
                Call<Result<CourseListData>> courseListsCall = courseApi.getCourseList(new CourseId(courseId));
                getManager().registerComponent(new CallComponent(courseListsCall));
                courseListsCall.enqueue(new ApiSubscriber<CourseListData>() {
                    @Override
                    protected void onSuccess(CourseListData courseListData) {
                        mOperateAssess.setVisibility(View.VISIBLE);
                        // The course-list data is stored as the label's tag, and onAssessOperate
                        // decides from it which dialog to open.
                        mOperateAssess.setTag(courseListData);
                        // A positive id together with non-null tags means the course has already
                        // been assessed, so the label offers to view it. Anything else counts as
                        // not yet assessed.
                        if (courseListData.getId() > 0 && courseListData.getFullTags() != null) {
                            mOperateAssess.setText(R.string.watch_assess);
                        } else {
                            mOperateAssess.setText(R.string.assess_course);
                            // The label stays disabled while tags load, so it cannot be tapped
                            // with no tags. onFinish enables it again whatever the outcome.
                            mOperateAssess.setEnabled(false);
                            // When the course has not been assessed, the tag list is fetched and
                            // the assessment dialog opens by itself, without waiting for a tap.
                            Call<Result<List<TagsData>>> tagsCall = courseApi.getTags(new Type(courseType));
                            getManager().registerComponent(new CallComponent(tagsCall));
                            tagsCall.enqueue(new ApiSubscriber<List<TagsData>>() {
                                @Override
                                protected void onSuccess(List<TagsData> tags) {
                                    AssessDialog assessDialog = new AssessDialog(CourseDetailActivity.this, courseId, teacherId, courseType, tags,
                                            (dialog, data) -> {
                                                // Disabling the post button stops a second submit
                                                // while the request runs. Both outcomes below turn
                                                // it back on.
                                                dialog.setPostEnabled(false);
                                                Call<Result<EmptyData>> assessCall = courseApi.postAssess(data);
                                                getManager().registerComponent(new CallComponent(assessCall));
                                                assessCall.enqueue(new ApiSubscriber<EmptyData>() {
                                                    @Override
                                                    protected void onSuccess(EmptyData emptyData) {
                                                        // Re-running refreshStatus with the current status
                                                        // (3) fetches the course list again, so the label
                                                        // reflects the assessment just posted.
                                                        refreshStatus(liveStatus);
                                                        dialog.setPostEnabled(true);
                                                        dialog.dismiss();
                                                        new AssessDoneDialog(CourseDetailActivity.this).show();
                                                    }

                                                    @Override
                                                    public void onError(String msg) {
                                                        super.onError(msg);
                                                        dialog.setPostEnabled(true);
                                                    }
                                                });
                                            });
                                    assessDialog.show();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    mOperateAssess.setEnabled(true);
                                }
                            });

                        }
                    }
                });
                break;
        }
    }

    /**
     * The label's tag must be the CourseListData set in refreshStatus. Before the course list
     * arrives the tag is null, and a tap does nothing.
     */
    @OnClick
    void onAssessOperate(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof CourseListData) {
            CourseListData courseListData = (CourseListData) tag;
            if (courseListData.getId() > 0 && courseListData.getFullTags() != null) {
                // For an existing assessment the dialog is built from the stored data alone, with
                // no network call.
                AssessDialog assessDialog = new AssessDialog(this, courseListData);
                assessDialog.show();
            } else {
                // Otherwise the tags are fetched behind the loading dialog, and the same submit
                // flow as in refreshStatus follows. onFinish hides the dialog whether the fetch
                // works or not.
                loadingDialog.show();
                Call<Result<List<TagsData>>> tagsCall = courseApi.getTags(new Type(courseType));
                getManager().registerComponent(new CallComponent(tagsCall));
                tagsCall.enqueue(new ApiSubscriber<List<TagsData>>() {
                    @Override
                    protected void onSuccess(List<TagsData> tags) {
                        AssessDialog assessDialog = new AssessDialog(CourseDetailActivity.this, courseId, teacherId, courseType, tags,
                                (dialog, data) -> {
                                    dialog.setPostEnabled(false);
                                    Call<Result<EmptyData>> assessCall = courseApi.postAssess(data);
                                    getManager().registerComponent(new CallComponent(assessCall));
                                    assessCall.enqueue(new ApiSubscriber<EmptyData>() {
                                        @Override
                                        protected void onSuccess(EmptyData emptyData) {
                                            refreshStatus(liveStatus);
                                            dialog.setPostEnabled(true);
                                            dialog.dismiss();
                                            new AssessDoneDialog(CourseDetailActivity.this).show();
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            super.onError(msg);
                                            dialog.setPostEnabled(true);
                                        }
                                    });
                                });
                        assessDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                });

            }
        }
    }

    /**
     * Writes the time range and moves the status forward from the device clock. A course counts as
     * ended 5 minutes after endTime and as live 5 minutes before startTime.
     */
    private void refreshTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.CHINA);
        long nowTime = DateUtils.currentTimeSeconds();
        String startDate = sdf.format(new Date(startTime * 1000));
        String todayDate = sdf.format(new Date(nowTime * 1000));
        // Days are compared as MM-dd strings in the default time zone. When the start falls on the
        // same day as now, the shorter "today" text is used. Otherwise the date is included as
        // well.
        if (startDate.equals(todayDate)) {
            mTimeTv.setText(getString(R.string.today_time_start_to,
                    sdfTime.format(new Date(startTime * 1000)),
                    sdfTime.format(new Date(endTime * 1000))));
        } else {
            mTimeTv.setText(getString(R.string.time_start_to,
                    startDate,
                    sdfTime.format(new Date(startTime * 1000)),
                    sdfTime.format(new Date(endTime * 1000))));
        }

        // For example, with endTime 12000 and now 12300 (that is, 12000 + 300), any status that is
        // not already 3 becomes 3.
        if (liveStatus != 3 && nowTime >= endTime + 5 * 60) {
            refreshStatus(3);
        } else {
            if (liveStatus == 1) {
                // For example, with startTime 10000 and now 9700 or later, the room opens 5
                // minutes early and the status becomes 2.
                if (startTime - 5 * 60 - nowTime <= 0) {
                    refreshStatus(2);
                } else {
                    // For example, with startTime 10000 and now 9000, the button counts down 700
                    // seconds. When the count reaches 0 the timer stops itself and switches to
                    // status 2. Each tick is posted to the button so the views are touched on the
                    // UI thread. The timer is bound to the activity lifecycle.
                    final FuncUITimerSchedule timerSchedule = new FuncUITimerSchedule();
                    LifeHelper.bind(getLifecycle(), (CountdownTicker.TickListener) currentTime ->
                            mOperateBt.post(() -> {
                                long second = startTime - 5 * 60 - currentTime;
                                if (second <= 0) {
                                    timerSchedule.unschedule();
                                    refreshStatus(2);
                                } else {
                                    mOperateBt.setText(getResources()
                                            .getString(R.string.until_live_start_time, TimeFormatUtils.formatCountdown(second)));
                                }
                            }))
                            .attach(timerSchedule)
                            .schedule();
                }
            }
        }

    }

    @OnClick
    void onClickPreview(View view) {
        // The tag is the preview id stored by the course-info response. Without it, the click does
        // nothing.
        if (view.getTag() != null) {
            Intent intent = new Intent();
            intent.setClass(this, CommonWebActivity.class);
            intent.putExtra("key_web_url", "https://media.lessons.example/r/" + view.getTag());
            intent.putExtra("key_title", getString(R.string.syllabus_preview));
            startActivity(intent);
        }
    }

    @OnClick
    void onEnterClass() {
        // The status is checked again against the clock at tap time, because the screen may have
        // been left open past the end. When the course has ended, the user sees a notice and the
        // screen switches to the ended state.
        if (liveStatus == 2) {
            if (DateUtils.currentTimeSeconds() >= endTime + 5 * 60) {
                Toast toast = ToastUtils.make(this, R.string.live_is_end);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast((Toast) toast);
                }
                refreshStatus(3);
            } else {
                enterLiveRoom(courseId);
            }
        } else if (liveStatus == 3 && !TextUtils.isEmpty(homeworkId)) {
            loadingDialog.show();
            Call<Result<PackageData>> packageCall = RetrofitHelper.create(ApiHomeworkBag.class).getPackageData(homeworkId);
            getManager().registerComponent(new CallComponent(packageCall));
            packageCall.enqueue(new ApiSubscriber<PackageData>() {
                @Override
                protected void onSuccess(PackageData packageData) {
                    HomeworkHelper.openPackage(CourseDetailActivity.this, packageData);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }
            });
        }
    }


    /**
     * Entering the room takes two requests in a row: lesson info from the API, then the slide JSON
     * from the first chapter's source path. The loading dialog stays up across both, and each
     * final branch dismisses it.
     */
    private void enterLiveRoom(long lesson_id) {
        loadingDialog.show();
        final ApiLiveLesson apiLiveLesson = RetrofitHelper.create(ApiConfig.LIVE_LESSON_URL, ApiLiveLesson.class);
        LifeHelper.bind(getLifecycle(), apiLiveLesson.getLessonInfo(lesson_id))//网络请求销毁关联
                .attach(new FuncRetrofitCallDestroyCancel<>())
                .enqueue(new ApiSubscriber<LessonInfo>() {
                    @Override
                    protected void onSuccess(LessonInfo lessonInfo) {
                        // Routes that RouteChecker does not accept stop here with a notice, and
                        // the slide download is never started.
                        if (!RouteChecker.isSupported(lessonInfo.getRoute())) {
                            loadingDialog.dismiss();
                            Toast toast = ToastUtils.make(getBaseContext(), R.string.route_not_support);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast((Toast) toast);
                            }
                        } else {
                            OkHttpClient client = new OkHttpClient();//okhttp请求
                            LogUtils.log("LiveVipCourseActivity　net", "onSuccessImpl ");
                            // The download goes through a plain OkHttp call, so its callbacks run
                            // off the UI thread. Every view or dialog change below is wrapped in
                            // runOnUiThread.
                            Request request = new Request.Builder().url(lessonInfo.getChapter().get(0).getSource_path()).build();//源地址
                            ((FuncOkhttpCallDestroyCancel)
                                    LifeHelper.bind(getLifecycle(), client.newCall(request))//网络请求销毁关联
                                            .attach(new FuncOkhttpCallDestroyCancel()))
                                    .enqueue(new Callback() {
                                        @Override
                                        public void onFailure(okhttp3.Call call, IOException e) {
                                            runOnUiThread(() -> {
                                                loadingDialog.dismiss();
                                                Toast toast = ToastUtils.makeText(getBaseContext(), "PPT下载失败！请检查网络设置！");
                                                if (!(toast instanceof Toast)) {
                                                    toast.show();
                                                } else {
                                                    VdsAgent.showToast((Toast) toast);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                            if (response.body() != null) {
                                                PPTData pptData = null;
                                                try {
                                                    // Any parse failure is caught and leaves pptData
                                                    // null. That leads to the same failure notice as
                                                    // data with no items.
                                                    pptData = new Gson().fromJson(response.body().string(), PPTData.class);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (pptData != null && pptData.getItems() != null) {
                                                    // LiveCourseManager is prepared with the user id,
                                                    // the lesson and the slides before
                                                    // LiveVipCourseActivity starts, so that activity is
                                                    // started with no extras.
                                                    LiveCourseManager.prepare(Long.valueOf(CommonParams.getUid()), lesson_id, lessonInfo, pptData);
                                                    runOnUiThread(() -> {
                                                        loadingDialog.dismiss();
                                                        Intent intent = new Intent();
                                                        intent.setClass(CourseDetailActivity.this, LiveVipCourseActivity.class);
                                                        startActivity(intent);
                                                    });
                                                } else {
                                                    runOnUiThread(() -> {
                                                        loadingDialog.dismiss();
                                                        Toast toast = ToastUtils.makeText(getBaseContext(), "PPT加载失败！请重试！");
                                                        if (!(toast instanceof Toast)) {
                                                            toast.show();
                                                        } else {
                                                            VdsAgent.showToast((Toast) toast);
                                                        }
                                                    });
                                                }
                                            } else {
                                                runOnUiThread(() -> {
                                                    loadingDialog.dismiss();
                                                    Toast toast = ToastUtils.makeText(getBaseContext(), "PPT下载失败！请检查网络设置！");
                                                    if (!(toast instanceof Toast)) {
                                                        toast.show();
                                                    } else {
                                                        VdsAgent.showToast((Toast) toast);
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // The dialog is dismissed before the base error handling runs, so a failed
                        // lesson-info request does not leave the screen blocked.
                        loadingDialog.dismiss();
                        super.onError(errMsg);
                    }
                });
    }


    /**
     * Shows the roster in one row of collapsedCount tiles when there are more students than that.
     * The last tile of the row is then a "more" tile that expands the list in place. For example,
     * 9 students with 6 columns show 5 students and the more tile. A tap shows all 9. With exactly
     * 6 students, all 6 show at once.
     */
    class StudentAdapter extends RecyclerView.Adapter {

        private final List<StudentInfo> students;
        private final int collapsedCount;
        private final int imageSize;
        private boolean collapsed;
        private int itemCount;

        StudentAdapter(List<StudentInfo> students, int collapsedCount, int imageSize) {
            this.students = students;
            this.collapsedCount = collapsedCount;
            this.imageSize = imageSize;
            // Collapsing applies only when the list is strictly longer than the span count, so a
            // list that fits is never cut.
            this.collapsed = students.size() > collapsedCount;
            this.itemCount = collapsed ? collapsedCount : students.size();
        }

        @Override
        public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            StudentViewHolder vh = new StudentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_course_student_layout, parent, false));
            if (viewType == 2) {
                // Only type-2 holders get the click listener. Since holders are recycled within a
                // view type, a student tile can never pick up the expand action.
                vh.itemView.setOnClickListener(this::expandList);
            }
            return vh;
        }

        final void expandList(View view) {
            // After expanding, getItemViewType returns 1 for every position, so the "more" tile is
            // replaced by the student at that position.
            collapsed = false;
            itemCount = students.size();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindStudent((StudentViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 is the "more" tile, and only at the last collapsed position while the list is
            // still collapsed. All other positions are type 1 student tiles.
            if (!collapsed || position != collapsedCount - 1) {
                return 1;
            }
            return 2;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        public void bindStudent(StudentViewHolder holder, int position) {
            // The "more" tile shows the expand icon and clears the name, because the holder's text
            // view is reused.
            if (getItemViewType(position) == 2) {
                holder.avatarView.setImageResource(R.drawable.icon_morestudent);
                holder.nameView.setText("");
            } else {
                StudentInfo studentInfo = students.get(position);
                holder.nameView.setText(studentInfo.getEnglish_name());
                Glide.with(getBaseContext())
                        .load(studentInfo.getAvatar())
                        .placeholder(R.drawable.image_avatar_student_30x30)
                        .error(R.drawable.image_avatar_student_30x30)
                        .override(imageSize, imageSize)
                        .transform(new AvatarTransformation(getBaseContext()))
                        .into(holder.avatarView);
            }
        }
    }

    private class StudentViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatarView;
        final TextView nameView;

        StudentViewHolder(View itemView) {
            super(itemView);
            // The ids are looked up once here, and bindStudent reuses these views for every
            // position the holder is bound to.
            avatarView = (ImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
