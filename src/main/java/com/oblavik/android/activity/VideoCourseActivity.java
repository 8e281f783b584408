/*
 * Plays a video course. onLaunch reads the course id and title from the intent, sizes the video
 * area, creates the player and loads the course data, which fills the lesson list and the progress
 * header and binds the returned video. bindVideo serves both the first load and every later lesson
 * request: it records the current lesson, picks a route and seeks to the saved position. It then
 * either plays or shows a start, continue or replay panel in the overlay container. When a video
 * ends, completion is reported and the next published lesson is offered. The fullscreen field
 * drives orientation, back handling and layout.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.video.ApiLessonPlay;
import com.oblavik.android.api.interfaces.video.ApiUpdateClarity;
import com.oblavik.android.api.interfaces.video.ApiUpdateProgress;
import com.oblavik.android.api.interfaces.video.ApiVideoCourse;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.video.Progress;
import com.oblavik.android.api.model.video.Route;
import com.oblavik.android.api.model.video.VideoCourseData;
import com.oblavik.android.api.model.video.VideoInfo;
import com.oblavik.android.api.model.video.VideoLesson;
import com.oblavik.android.databinding.VideoBinding;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.android.dialog.NetErrorDialog;
import com.oblavik.android.util.NetworkUtils;
import com.oblavik.android.util.TimeFormatUtils;
import com.oblavik.android.view.CountDownView;
import com.oblavik.android.widget.TxVideoController;
import com.oblavik.lib.image.transform.AvatarTransformation;
import com.oblavik.lib.network.RetrofitHelper;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import retrofit2.Call;

public class VideoCourseActivity extends BaseActivity implements TxVideoController.ControllerListener {

    @BindView(R.id.rv) RecyclerView mRecyclerView;
    @BindView(R.id.video_root) RelativeLayout mVideoRoot;
    @BindView(R.id.video) TXCloudVideoView mVideoView;
    @BindView(R.id.list_root) View mListRoot;
    @BindView(R.id.video_cover) ImageView mVideoCover;
    @BindView(R.id.video_handle_root) FrameLayout mHandleRoot;

    @BindView(R.id.tv_lesson_name) TextView mLessonName;
    @BindView(R.id.tv_update_progress) TextView mUpdateProgress;
    @BindView(R.id.tv_progress) TextView mProgressTv;
    @BindView(R.id.tv_progress_2) TextView mProgressTv2;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.icon) ImageView mIcon;

    @BindView(R.id.controller) TxVideoController mVideoController;

    /**
     * Lesson list from the course data. It is null until loadCourseData succeeds, and while null
     * the adapter shows no rows.
     */
    private List<VideoLesson> lessons;
    /**
     * Video currently bound to the player. Each bindVideo call replaces it, including with null.
     */
    private VideoInfo videoInfo;
    private Progress progress;
    private String courseId;
    private String title;
    private TXVodPlayer player;

    private LessonAdapter adapter;
    /**
     * Portrait size of the video area in pixels, computed once in onLaunch. It sizes the cover
     * image and restores the layout after fullscreen.
     */
    private int screenWidth;
    private int videoHeight;

    private NetErrorDialog netErrorDialog;
    /**
     * True once completion has been reported for the bound video, so onDestroy does not also send
     * a partial position. bindVideo and the replay button reset it.
     */
    private boolean progressSaved = false;
    /**
     * Position of the bound video in lessons, or -1 when no lesson matches or nothing has been
     * bound yet. It drives the row highlight and the choice of the next lesson.
     */
    private int currentIndex = -1;

    /**
     * The same field object is handed to the controller binding in onLaunch. In this class only
     * onFullscreen sets it.
     */
    private final ObservableField<Boolean> fullscreen = new ObservableField<>(false);

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_course;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // A missing intent or extra leaves courseId null or empty. Either case stops the launch
        // after a toast, before the list, controller and player are set up.
        courseId = getIntent() == null ? "" : getIntent().getStringExtra("key_data");
        title = getIntent() == null ? "" : getIntent().getStringExtra("key_title");
        if (TextUtils.isEmpty(courseId)) {
            ToastUtils.makeText(VideoCourseActivity.this, "数据错误！").show();
            return;
        }

        // 保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This hides the status bar for the whole window, independent of the fullscreen field used
        // for orientation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mLessonName.setText(title);
        // The avatar is loaded only when login data exists. The placeholder doubles as the error
        // image, and the bitmap is requested at 30dp square.
        if (Class100App.getInstance().getLoginData() != null) {
            int iconSize = DensityUtil.dpToPx(this, 30);
            com.bumptech.glide.Glide.with(this).load(Class100App.getInstance().getLoginData().getAvatar())
                    .override(iconSize, iconSize)
                    .placeholder(R.drawable.image_avatar_student_30x30)
                    .error(R.drawable.image_avatar_student_30x30)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new AvatarTransformation(this)})
                    .into(mIcon);
        }

        // 播放列表
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads lessons directly, so it starts empty and is refreshed from bindVideo
        // once data arrives.
        mRecyclerView.setAdapter(adapter = new LessonAdapter());
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(this)
                .b(R.color.transparent)
                .c(DensityUtil.dpToPx(this, 10))
                .c());

        // 播放器
        mVideoController.setBinding(VideoBinding.bind(mVideoController));
        // This activity becomes the controller's listener, so the controller's callbacks,
        // onFullscreen and onRouteSelected among them, land here.
        mVideoController.getBinding().setTitle(title);
        mVideoController.getBinding().setFullscreen(fullscreen);
        mVideoController.getBinding().setListener(this);

        // 固定视频宽高比例
        screenWidth = AppUtils.getDisplayMetrics(this).widthPixels;
        // Example: a 1080px-wide screen gives a 756px-high video area (1080 × 0.7, truncated by
        // the int cast).
        videoHeight = (int) (screenWidth * 0.7f);
        mVideoRoot.getLayoutParams().width = screenWidth;
        mVideoRoot.getLayoutParams().height = videoHeight;

        // 点击视频区域切换控制栏，播放器视图本身不接收点击
        mVideoRoot.setOnClickListener(v -> toggleControls(v));
        mVideoView.setClickable(false);

        // 播放器监听
        player = new TXVodPlayer(this);
        // The player renders into the video view and is handed to the controller, which also
        // receives the play listener below.
        player.setPlayerView(mVideoView);
        mVideoController.setupPlayer(player);
        mVideoController.setVodListener(new ITXVodPlayListener() {
            @Override public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END) { // 播放结束
                    if (videoInfo != null
                            && videoInfo.getVideoRoutes() != null && !videoInfo.getVideoRoutes().isEmpty()) { // 播放结束时，告诉后台自己已经看完
                        // This is set before the request is sent, so onDestroy skips its partial
                        // report even if this request fails.
                        progressSaved = true;
                        // The index is captured now because another lesson may be bound before the
                        // response arrives. The callback still marks the lesson that actually
                        // ended.
                        int index = currentIndex;
                        Call<Result<Progress>> call = RetrofitHelper.create(ApiUpdateProgress.class)
                                .updateProgress(courseId, videoInfo.getId(), videoInfo.getDuration(), 1);
                        getManager().registerComponent(new CallComponent(call));
                        call.enqueue(new ApiSubscriber<Progress>() {
                            @Override protected void onSuccess(Progress rlt) {
                                handleProgress(rlt);
                            }
                            protected void handleProgress(Progress progress) {
                                showProgress(progress);
                                // 当前视频播放完毕，自己将本地的状态修改
                                if (lessons != null && index >= 0 && index < lessons.size()) {
                                    lessons.get(index).setStatus("已完成");
                                    adapter.notifyItemChanged(index);
                                }
                            }
                            @Override public void onError(String msg) {
                                ToastUtils.makeText(Class100App.getInstance(), "播放进度保存失败！").show();
                            }
                        });
                    }

                    // Example: with three lessons and currentIndex 1, next is lessons[2]. At index
                    // 2 or -1 there is no next lesson, and the replay panel is shown.
                    VideoLesson next = null;
                    if (lessons != null && currentIndex >= 0 && currentIndex + 1 < lessons.size()) {
                        next = lessons.get(currentIndex + 1);
                    }
                    // An unpublished next lesson is treated like the end of the list.
                    if (next == null || "未发布".equals(next.getStatus())) {
                        showReplay();
                    } else { // 自动播放下一课
                        showAutoNext(next);
                    }
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) { // 播放失败
                    // The retry restarts the route the controller currently holds, seeks to the
                    // controller's stored progress and then resumes.
                    showNetError((dlg, whichButton) -> { // 重新播放当前线路并恢复进度
                        dlg.dismiss();
                        if (mVideoController != null && mVideoController.currentRoute.get() != null) {
                            player.startPlay(mVideoController.currentRoute.get().getUrl());
                            player.seek(mVideoController.progressSeconds.get());
                            player.resume();
                        }
                    });
                }
            }
            @Override public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
            }
        });

        // Raises the overlay container above the video view, so panels inflated into it draw on
        // top and take touches.
        mHandleRoot.bringToFront();

        // 加载课程数据
        loadCourseData();
    }

    /**
     * A tap on the video area toggles the controller only while the overlay is hidden. While any
     * start, continue, replay or auto-next panel is showing, the tap does nothing.
     */
    final void toggleControls(View v) {
        if (mHandleRoot.getVisibility() != View.VISIBLE) {
            mVideoController.toggleVisibility();
        }
    }

    /** 加载课程信息 */
    private void loadCourseData() {
        // On success the lesson list is replaced, the header progress is updated and the video is
        // bound without autoplay, so it waits behind a panel.
        Call<Result<VideoCourseData>> call = RetrofitHelper.create(ApiVideoCourse.class).getVideoCourseData(courseId);
        getManager().registerComponent(new CallComponent(call));
        call.enqueue(new ApiSubscriber<VideoCourseData>() {
            @Override protected void onSuccess(VideoCourseData rlt) {
                handleCourseData(rlt);
            }
            protected void handleCourseData(VideoCourseData data) {
                lessons = data.getLessons();
                showProgress(data.getProgress());
                bindVideo(data.getVideoInfo(), false);
            }
            // With a connection the base subscriber's error handling runs. Offline, a retry dialog
            // is shown, and each retry re-enters loadCourseData.
            @Override public void onError(String msg) {
                if (NetworkUtils.isConnected(VideoCourseActivity.this)) {
                    super.onError(msg);
                } else {
                    showNetError((dlg, whichButton) -> { // 数据加载失败，重新加载
                        dlg.dismiss();
                        loadCourseData();
                    });
                }
            }
        });
    }

    /** 显示网络错误 */
    private void showNetError(DialogInterface.OnClickListener clickListener) {
        // One dialog is created lazily and reused. Each call swaps in its own retry listener, so
        // the most recent error decides what retry does.
        if (netErrorDialog == null) {
            netErrorDialog = new NetErrorDialog(this);
            netErrorDialog.setCanceledOnTouchOutside(false);
        }
        netErrorDialog.setOnRetryListener(clickListener);
        netErrorDialog.show();
    }

    @Override
    protected void onDestroy() {
        // If completion was not already reported and a playable video is bound, the current
        // playback time is sent with 0. That time is truncated by the int cast and is read before
        // stopPlay below.
        super.onDestroy();
        // 如果用户强制退出、没有手动播放完毕，告知后台当前的播放进度
        if (!progressSaved && videoInfo != null
                && videoInfo.getVideoRoutes() != null && !videoInfo.getVideoRoutes().isEmpty()) {
            RetrofitHelper.create(ApiUpdateProgress.class)
                    .updateProgress(courseId, videoInfo.getId(), (int) player.getCurrentPlaybackTime(), 0)
                    .enqueue(new ApiSubscriber<Progress>() {
                        @Override protected void onSuccess(Progress rlt) {
                            handleProgress(rlt);
                        }
                        protected void handleProgress(Progress progress) {
                            // not use
                        }
                        @Override public void onError(String msg) {
                            ToastUtils.makeText(Class100App.getInstance(), "播放进度保存失败！").show();
                        }
                    });
        }
        if (player != null) {
            // The player is stopped before the view it renders into is destroyed.
            player.stopPlay(true);
        }
        mVideoView.onDestroy();
    }

    /** 绑定视频 */
    private void bindVideo(VideoInfo info, boolean auto) {
        // The overlay and cover are hidden first so a panel from the previous video does not
        // linger. On the early return below, nothing is shown.
        setHandleVisibility(View.GONE);

        videoInfo = info;
        // The newly bound video has not been reported yet, so completion must be sent again when
        // it ends.
        progressSaved = false;

        // 选择当前课程
        if (lessons != null) {
            if (videoInfo != null) {
                String id = videoInfo.getId();
                // currentIndex is reset first, so it stays -1 when no lesson matches.
                currentIndex = -1;
                for (int i = 0, size = lessons.size(); i < size; i++) {
                    if (id.equals(lessons.get(i).getId())) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            // Rebinding every row moves the highlight and click handlers to the new current
            // lesson.
            adapter.notifyDataSetChanged();
        }

        // A missing video, or one with no routes, stops here: nothing is started and no panel
        // appears.
        if (videoInfo == null || videoInfo.getVideoRoutes() == null || videoInfo.getVideoRoutes().isEmpty()) {
            return;
        }

        // The cover is sized to the portrait video area and shares the overlay's visibility
        // through setHandleVisibility.
        com.bumptech.glide.Glide.with(VideoCourseActivity.this)
                .load(videoInfo.getCover())
                .override(screenWidth, videoHeight)
                .into(mVideoCover);

        // The first route is the fallback, and a route whose name equals the video's clarity
        // replaces it. Example: routes X and Y with clarity Y pick Y; clarity Z keeps X.
        VideoInfo.VideoRoute defaultRoute = videoInfo.getVideoRoutes().get(0);
        for (VideoInfo.VideoRoute router : videoInfo.getVideoRoutes()) {
            if (videoInfo.getClarity().equals(router.getName())) {
                defaultRoute = router;
                break;
            }
        }

        // 线路列表
        mVideoController.setRouteList(videoInfo.getVideoRoutes(), defaultRoute);
        player.startPlay(defaultRoute.getUrl());
        // 恢复播放进度（如果进度超出了视频时长，从头开始播放）
        int progress = videoInfo.getProgress();
        if (videoInfo.getDuration() > 0 && progress >= videoInfo.getDuration()) {
            player.seek(0);
        } else {
            player.seek(progress);
        }

        // auto is true only for lessons opened through playLesson, which start at once. The
        // initial course load pauses and chooses a panel instead.
        if (auto) {
            player.resume();
        } else {
            player.pause();
            // Example with duration 600: progress 0 shows the play panel, 250 the continue panel
            // and 600 the replay panel.
            if (videoInfo.getDuration() <= 0) { // 视频时长为 0
                showPlayPanel();
            } else if (progress >= videoInfo.getDuration()) { // 看完了
                showReplay();
            } else if (progress > 0) { // 看过一部分
                showContinuePanel();
            } else { // 还没看
                showPlayPanel();
            }
        }
    }

    /** 显示进度 */
    private void showProgress(Progress progress) {
        // A null progress is stored but leaves the header unchanged. The update text is replaced
        // only when non-empty, while the percentage text, label and bar are refreshed together.
        this.progress = progress;
        if (this.progress != null) {
            if (!TextUtils.isEmpty(this.progress.getUpdateText())) {
                mUpdateProgress.setText(this.progress.getUpdateText());
            }
            mProgressTv.setText(getResources().getString(R.string.finish_progress, this.progress.getProgress()));
            mProgressTv2.setText(this.progress.getProgressText());
            mProgressBar.setProgress(this.progress.getProgress());
        }
    }

    /** 重播的弹出层 */
    private void showReplay() {
        // Inflating with the container as root attaches the layout and returns the container, so
        // the panel's views are found through it.
        setHandleVisibility(View.VISIBLE);
        View view = LayoutInflater.from(VideoCourseActivity.this).inflate(R.layout.video_replay, mHandleRoot);
        view.findViewById(R.id.iv_back).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                onBackPressed();
            }
        });
        TextView con = (TextView) view.findViewById(R.id.content);
        con.setText(videoInfo.getTitle());
        view.findViewById(R.id.bt).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                // Replaying clears progressSaved, so the next end reports completion again and
                // leaving mid-replay reports the position.
                progressSaved = false;
                player.seek(0);
                player.resume();
                mHandleRoot.removeAllViews();
                setHandleVisibility(View.GONE);
            }
        });
    }

    /**
     * Every panel change passes through here. Emptying the container keeps inflated panels from
     * stacking, and the cover image follows the overlay's visibility.
     */
    private void setHandleVisibility(int visibility) {
        mHandleRoot.removeAllViews();
        mHandleRoot.setVisibility(visibility);
        mVideoCover.setVisibility(visibility);
    }

    /**
     * When the countdown finishes, the next lesson is requested and the overlay hidden at once;
     * the response then binds it with autoplay. Tapping the countdown view stops it and switches
     * to the replay panel.
     */
    private void showAutoNext(VideoLesson next) {
        setHandleVisibility(View.VISIBLE);
        View view = LayoutInflater.from(VideoCourseActivity.this).inflate(R.layout.video_auto_next, mHandleRoot);
        view.findViewById(R.id.iv_back).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                onBackPressed();
            }
        });
        CountDownView countDown = (CountDownView) view.findViewById(R.id.bt);
        countDown.startCountDown(() -> {
            playLesson(next.getId());
            mHandleRoot.removeAllViews();
            setHandleVisibility(View.GONE);
        });
        view.findViewById(R.id.bt).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                countDown.stopCountDown();
                VideoCourseActivity.this.showReplay();
            }
        });
    }

    /** 播放指定的课程视频 */
    private void playLesson(String lessonId) {
        // The server returns the lesson's video info, and bindVideo runs with auto true, updating
        // currentIndex and starting playback. Offline failures offer a retry for the same lesson;
        // other failures go to the base subscriber.
        Call<Result<VideoInfo>> call = RetrofitHelper.create(ApiLessonPlay.class).requestPlayVideo(courseId, lessonId);
        getManager().registerComponent(new CallComponent(call));
        call.enqueue(new ApiSubscriber<VideoInfo>() {

            @Override protected void onSuccess(VideoInfo rlt) {
                handleVideoInfo(rlt);
            }

            protected void handleVideoInfo(VideoInfo video) {
                bindVideo(video, true);
            }

            @Override public void onError(String msg) {
                if (NetworkUtils.isConnected(VideoCourseActivity.this)) {
                    super.onError(msg);
                } else {
                    showNetError((dlg, whichButton) -> {
                        dlg.dismiss();
                        VideoCourseActivity.this.playLesson(lessonId);
                    });
                }
            }
        });
    }

    /** 播放前的弹出层 */
    private void showPlayPanel() {
        // bindVideo has already started the stream and paused it at the saved position, so the
        // button only resumes playback and hides the overlay.
        setHandleVisibility(View.VISIBLE);
        View view = LayoutInflater.from(VideoCourseActivity.this).inflate(R.layout.video_play, mHandleRoot);
        view.findViewById(R.id.iv_back).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                onBackPressed();
            }
        });
        TextView con = (TextView) view.findViewById(R.id.content);
        con.setText(videoInfo.getTitle());
        view.findViewById(R.id.bt).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                player.resume();
                mHandleRoot.removeAllViews();
                setHandleVisibility(View.GONE);
            }
        });
    }

    /** 继续学习的弹出层：显示上次学到的课程 */
    private void showContinuePanel() {
        // Same as the play panel except for the text, which formats the video title into the
        // last-study string resource.
        setHandleVisibility(View.VISIBLE);
        View view = LayoutInflater.from(VideoCourseActivity.this).inflate(R.layout.video_continue, mHandleRoot);
        view.findViewById(R.id.iv_back).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                onBackPressed();
            }
        });
        TextView con = (TextView) view.findViewById(R.id.content);
        con.setText(getResources().getString(R.string.last_study, videoInfo.getTitle()));
        view.findViewById(R.id.bt).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                player.resume();
                mHandleRoot.removeAllViews();
                setHandleVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFullscreen() {
        // The flag is recomputed from the orientation just requested rather than simply inverted.
        // Example: from portrait, landscape is requested and the flag becomes true.
        // onConfigurationChanged sizes the layout from this flag.
        if (fullscreen.get()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullscreen.set(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back leaves fullscreen instead of closing. The panels' back buttons call
        // this too, so they behave the same way.
        if (fullscreen.get()) { // 当前横屏则切换到竖屏
            onFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRouteSelected(Route route) {
        // Sends the chosen route's name as the course's clarity. Errors are ignored, and unlike
        // the course and lesson loads, this call is not registered with the manager.
        RetrofitHelper.create(ApiUpdateClarity.class)
                .updateClarity(courseId, route.getName())
                .enqueue(new ApiSubscriber<EmptyData>() {
                    @Override public void onError(String msg) {
                        // not use
                    }
                });
    }

    /**
     * Rows mirror lessons and currentIndex at bind time. notifyDataSetChanged in bindVideo and
     * notifyItemChanged after completion keep them in step.
     */
    private class LessonAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_course, parent, false);
            return new ViewHolder(view);
        }

        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            VideoLesson lesson = lessons.get(position);
            holder.title.setText(lesson.getTitle());
            holder.duration.setText(TimeFormatUtils.formatDuration(lesson.getDuration()));
            holder.state.setText(lesson.getStatus());
            // A recycled row may come from another lesson: its dimming and click handler are
            // reset here first.
            holder.itemView.setAlpha(1f);
            holder.itemView.setOnClickListener(null);
            // Finished lessons show the marker. All other rows hide it with INVISIBLE, which keeps
            // its space, and unpublished ones are also dimmed to half opacity.
            if ("已完成".equals(lesson.getStatus())) {
                holder.finished.setVisibility(View.VISIBLE);
            } else {
                holder.finished.setVisibility(View.INVISIBLE);
                if ("未发布".equals(lesson.getStatus())) {
                    holder.itemView.setAlpha(0.5f);
                }
            }
            // The playing lesson is highlighted and gets no click handler. Unpublished lessons
            // are never made clickable.
            if (currentIndex == position) {
                holder.title.setTextColor(getResources().getColor(R.color.c_35c89b));
                holder.itemView.setBackgroundResource(R.drawable.shape_stoke1px_1bc47e_round_6dp);
            } else {
                holder.title.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                holder.itemView.setBackgroundResource(R.drawable.shape_stoke1px_e8e8e8_round_6dp);
                if (!"未发布".equals(lesson.getStatus())) {
                    holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override public void doClick(View v) {
                            // A tap loads that lesson through playLesson, which binds it with
                            // autoplay.
                            playLesson(lesson.getId());
                        }
                    });
                }
            }
        }

        @Override public int getItemCount() {
            // Zero rows until the course data has set lessons.
            return lessons == null ? 0 : lessons.size();
        }
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the generated binding, which
     * is why they are not private.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.finished) View finished;
        @BindView(R.id.duration) TextView duration;
        @BindView(R.id.state) TextView state;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fullscreen hides the list and lets the video fill the window. Portrait restores the
        // fixed width and 0.7-ratio height from onLaunch.
        if (fullscreen.get()) {
            mListRoot.setVisibility(View.GONE);
            mVideoRoot.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoRoot.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Only the layout params object is mutated, so requestLayout is needed for the new
            // size to take effect.
            mVideoRoot.requestLayout();
        } else {
            mListRoot.setVisibility(View.VISIBLE);
            mVideoRoot.getLayoutParams().width = screenWidth;
            mVideoRoot.getLayoutParams().height = videoHeight;
            mVideoRoot.requestLayout();
        }
    }
}
