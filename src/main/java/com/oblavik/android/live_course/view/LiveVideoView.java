/*
 * Hosts the live-class video area: a teacher video container, a draggable local preview and labels
 * for teacher state, online count and the latest student given a zan. The course status picks a
 * video route. Each route change closes the current loading layout, waits, then builds a new one
 * and places its teacher and local views in the two containers. Loading, online-count and
 * course-status listeners follow window attachment. Teacher-status, screen and zan listeners
 * follow the life of a route and are dropped on a route switch or on release. Touches pass through
 * a ViewDragHelper that moves only the local preview, and the preview keeps its dragged position
 * across layouts.
 */
package com.oblavik.android.live_course.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.socket.status.CourseStatus;
import com.oblavik.android.api.model.live_course.socket.status.StudentStatus;
import com.oblavik.android.api.model.live_course.socket.status.TeacherStatus;
import com.oblavik.android.live_course.manager.CourseStatusDispatcher;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.manager.StudentStatusBus;
import com.oblavik.android.live_course.manager.TeacherStatusBus;
import com.oblavik.android.live_course.manager.ZanBus;
import com.oblavik.android.live_course.view.video.AgoraLoadingLayout;
import com.oblavik.android.live_course.view.video.LoadingLayout;
import com.oblavik.android.live_course.view.video.TencentLoadingLayout;
import com.growingio.android.sdk.agent.VdsAgent;

public class LiveVideoView extends FrameLayout implements CourseStatusDispatcher.ExpandListener,
        TeacherStatusBus.TeacherStatusListener,
        StudentStatusBus.LoadingListener,
        StudentStatusBus.ScreenListener,
        StudentStatusBus.OnlineListener,
        ZanBus.ZanListener {
    private static final String TAG = LiveVideoView.class.getName();
    private FrameLayout teacherVideoContainer;
    private FrameLayout localVideoContainer;
    private TextView teacherStateText;
    private View localAudioState;
    private View localHandState;
    private LoadingLayout loadingLayout;
    private View localRoot;
    private TextView onlineStudentText;
    private TextView zanStudentText;
    private ViewDragHelper dragHelper;
    /**
     * The furthest left and top positions the preview may take. They are computed in onLayout so
     * the preview stays fully inside this view.
     */
    private int dragRangeX;
    private int dragRangeY;
    /**
     * The preview's last dragged position, -1 until the first drag. onLayout re-applies it, since
     * a layout pass would otherwise put the preview back at its margin position.
     */
    private int lastLeft = -1;
    private int lastTop = -1;
    /**
     * Mute flag taken from the student status. It is passed to each new loading layout, so a route
     * switch keeps the mute state.
     */
    private boolean isMuted = false;
    /**
     * True from the start of closing the old loading layout until the new route is built. Route
     * changes in that window do not start a second close.
     */
    private boolean isSwitching = false;

    /**
     * Hides the zan label. Each showZanStudent removes and reposts it, so the label stays 3
     * seconds after the most recent zan.
     */
    private final Runnable hideZanRunnable = new Runnable() {
        @Override
        public void run() {
            zanStudentText.setVisibility(GONE);
        }
    };
    /**
     * -1 before any course status arrives, 0 for an unsupported route, and 1 or 2 for the two
     * supported routes.
     */
    private int currentRoute = -1;
    /**
     * Main-looper handler used by syncPlayState to defer its lifecycle check.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveVideoView(Context context) {
        super(context);
        initView(context);
    }

    public LiveVideoView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.framelayout_tencent_video_layout, this, true);
        teacherVideoContainer = findViewById(R.id.fl_teacher_video);
        localVideoContainer = findViewById(R.id.fl_local_video);
        teacherStateText = findViewById(R.id.teacher_state);
        localAudioState = findViewById(R.id.local_audio_state);
        localHandState = findViewById(R.id.local_hand_state);
        localRoot = findViewById(R.id.local_root);
        onlineStudentText = findViewById(R.id.tv_online_student);
        zanStudentText = findViewById(R.id.tv_zan_student);
        // The online label starts at zero until the first count arrives.
        onlineStudentText.setText(getResources().getString(R.string.current_online_student, 0));
        // only the local preview can be dragged; a touch elsewhere counts as a click
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                boolean found;
                if (child == localRoot) {
                    found = true;
                } else {
                    found = false;
                    // A touch that lands on anything other than the preview is reported as a click
                    // on this whole view and is not dragged.
                    performClick();
                }
                return found;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int newLeft = left;
                // For example, with dragRangeX at 810 a drag to left 900 is held at 810, and a
                // drag to -20 is held at 0. The vertical clamp works the same way with dragRangeY.
                if (left < 0) {
                    newLeft = 0;
                } else if (left > dragRangeX) {
                    newLeft = dragRangeX;
                }
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int newTop = top;
                if (top < 0) {
                    newTop = 0;
                } else if (top > dragRangeY) {
                    newTop = dragRangeY;
                }
                return newTop;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Stores the drag result so that onLayout can restore it.
                lastLeft = left;
                lastTop = top;
            }
        });

        ImageView loadingImage = findViewById(R.id.loading_img);
        // Loops the loading GIF from a drawable resource, with no disk cache.
        Glide.with(loadingImage.getContext())
                .load(Integer.valueOf(R.drawable.loading))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(loadingImage);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The drag helper decides whether to take the gesture away from child views such as the
        // video surfaces.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so a drag can continue.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            LayoutParams params = (LayoutParams) localRoot.getLayoutParams();
            // Worked example: a 1080 px wide view gives a 270 x 360 preview and a leftMargin of
            // 810, which puts it against the right edge. In a 720 px high view, dragRangeY is then
            // 360.
            int width = (right - left) / 4;
            params.width = width;
            params.height = width * 4 / 3;
            params.leftMargin = getWidth() - params.width;
            dragRangeX = params.leftMargin;
            dragRangeY = getHeight() - params.height;
        }
        // keep the local preview where it was dragged to
        if (lastLeft >= 0 && lastTop >= 0) {
            ViewCompat.offsetLeftAndRight(localRoot, lastLeft - localRoot.getLeft());
            ViewCompat.offsetTopAndBottom(localRoot, lastTop - localRoot.getTop());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding and removing are both skipped once the manager has been released.
        if (!LiveCourseManager.isReleased()) {
            // The casts select the addListener overload for each listener interface this class
            // implements.
            LiveCourseManager.getInstance().studentStatusBus.addListener((StudentStatusBus.LoadingListener) this);
            LiveCourseManager.getInstance().studentStatusBus.addListener((StudentStatusBus.OnlineListener) this);
            LiveCourseManager.getInstance().statusDispatcher.addListener(this, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!LiveCourseManager.isReleased()) {
            LiveCourseManager.getInstance().studentStatusBus.removeListener((StudentStatusBus.LoadingListener) this);
            LiveCourseManager.getInstance().studentStatusBus.removeListener((StudentStatusBus.OnlineListener) this);
            LiveCourseManager.getInstance().statusDispatcher.removeListener(this);
        }
    }

    /**
     * Route-scoped listeners. They are added once a loading layout exists and removed before a
     * route switch or on release.
     */
    private void registerListeners() {
        if (!LiveCourseManager.isReleased()) {
            LiveCourseManager.getInstance().teacherStatusBus.addListener(this);
            LiveCourseManager.getInstance().studentStatusBus.addListener((StudentStatusBus.ScreenListener) this);
            LiveCourseManager.getInstance().zanBus.addListener(this);
        }
    }

    private void unregisterListeners() {
        if (!LiveCourseManager.isReleased()) {
            LiveCourseManager.getInstance().teacherStatusBus.removeListener(this);
            LiveCourseManager.getInstance().studentStatusBus.removeListener((StudentStatusBus.ScreenListener) this);
            LiveCourseManager.getInstance().zanBus.removeListener(this);
        }
    }

    @Override
    public void onStudentStatus(StudentStatus status) {
        // Hand status 1 shows the raised-hand marker. INVISIBLE keeps the marker's space in the
        // layout.
        localHandState.setVisibility(status.getHandStatus() == 1 ? VISIBLE : INVISIBLE);

        // Audio status 2 counts as muted. The icon and the loading layout are updated only when
        // this flag flips, not on every status.
        boolean blockAudio = status.getAudioStatus() == 2;
        if (isMuted != blockAudio) {
            isMuted = blockAudio;
            if (loadingLayout != null) {
                loadingLayout.setMuted(isMuted);
            }
            if (isMuted) {
                localAudioState.setBackgroundResource(R.drawable.icon_cantspeaking_20x20);
            } else {
                localAudioState.setBackgroundResource(R.drawable.icon_speaking_black_20x20);
            }
        }
    }

    @Override
    public void onBoardShow() {
        if (loadingLayout != null) {
            loadingLayout.onBoardShow();
        }
    }

    @Override
    public void onBoardHide() {
        if (loadingLayout != null) {
            loadingLayout.onBoardHide();
        }
    }

    public void pause() {
        if (loadingLayout != null) {
            loadingLayout.pause();
        }
    }

    /**
     * Pauses the route's video while the screen is not in front, and resumes it when it is.
     * Called from the screen's onPause and onResume; the screen's state is read once the current
     * step of its lifecycle is done (during onResume it is not yet "resumed").
     */
    public void syncPlayState() {
        // When the context is not a lifecycle owner, nothing happens.
        if (getContext() instanceof LifecycleOwner) {
            final Lifecycle lifecycle = ((LifecycleOwner) getContext()).getLifecycle();
            mainHandler.post(() -> {
                // The task reads loadingLayout when it runs, which after a route switch may be a
                // different layout or null.
                if (loadingLayout != null) {
                    if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        loadingLayout.resume();
                    } else {
                        loadingLayout.pause();
                    }
                }
            });
        }
    }

    /**
     * Drops the route-scoped listeners and frees the current loading layout. The attachment-scoped
     * listeners stay until detach.
     */
    public void release() {
        unregisterListeners();
        if (loadingLayout != null) {
            loadingLayout.release();
        }
    }

    @Override
    public void onTeacherStatus(TeacherStatus teacherStatus) {
        // States 0, 2 and 3 each set their own text and background, and 1 clears both. Any other
        // value leaves the label unchanged.
        switch (teacherStatus.getUserStatus()) {
            case 0:
                teacherStateText.setText(R.string.teacher_not_come);
                teacherStateText.setBackgroundResource(R.drawable.image_noteacher);
                break;
            case 1:
                teacherStateText.setText("");
                teacherStateText.setBackgroundResource(0);
                break;
            case 2:
                teacherStateText.setText(R.string.teacher_offline);
                teacherStateText.setBackgroundResource(R.drawable.image_teacherdisconnected);
                break;
            case 3:
                teacherStateText.setText(R.string.teacher_leave);
                teacherStateText.setBackgroundResource(R.drawable.image_teacherleave);
                break;
        }
    }

    @Override
    public void updateOnlineCount(int count) {
        onlineStudentText.setText(getResources().getString(R.string.current_online_student, count));
    }

    @Override
    public void showZanStudent(String name) {
        zanStudentText.setText(getResources().getString(R.string.current_zan_student, name));
        zanStudentText.setVisibility(VISIBLE);
        zanStudentText.removeCallbacks(hideZanRunnable);
        // Each new zan restarts the 3000 ms hide timer.
        zanStudentText.postDelayed(hideZanRunnable, 3000);
    }

    @Override
    public void onCourseStatus(CourseStatus status) {
        // An empty or null route is ignored, so the current route and layout stay as they are.
        if (TextUtils.isEmpty(status.getRoute())) {
            return;
        }
        int previous = currentRoute;
        if (status.getRoute().equals("Tencent")) {
            currentRoute = 1;
        } else if (status.getRoute().equals("Agora")) {
            currentRoute = 2;
        } else {
            // Any other non-empty route maps to 0, which setupRoute treats as unsupported.
            currentRoute = 0;
        }
        // Example: the first status brings route 1 from -1 with no layout, so setupRoute runs at
        // once. A later switch to 2 closes layout 1, then waits 2000 ms after the close completes
        // before building layout 2.
        if (previous != currentRoute) {
            unregisterListeners();
            if (loadingLayout != null) {
                // close the old route first, then set up the new one after a short delay
                if (!isSwitching) {
                    isSwitching = true;
                    loadingLayout.close(() -> postDelayed(() -> {
                        isSwitching = false;
                        // The field is cleared before setupRoute, so an unsupported route leaves
                        // no old layout behind.
                        loadingLayout = null;
                        setupRoute(currentRoute);
                    }, 2000));
                }
            } else {
                setupRoute(currentRoute);
            }
        }
    }

    private void setupRoute(int route) {
        // The manager can be released during the 2-second delay. In that case no layout is built.
        if (!LiveCourseManager.isReleased()) {
            if (route > 0) {
                if (route == 1) {
                    // Routes 1 and 2 build different loading layouts over the same two placeholder
                    // views. Each is given the current mute state.
                    loadingLayout = new TencentLoadingLayout(getContext(), findViewById(R.id.local_loading_layout), findViewById(R.id.teacher_loading_layout), isMuted);
                } else {
                    loadingLayout = new AgoraLoadingLayout(getContext(), findViewById(R.id.local_loading_layout), findViewById(R.id.teacher_loading_layout), isMuted);
                }
                registerListeners();
                localRoot.setVisibility(VISIBLE);
                // Both containers are emptied so the previous route's video views are not left
                // underneath the new ones.
                localVideoContainer.removeAllViews();
                teacherVideoContainer.removeAllViews();
                localVideoContainer.addView(loadingLayout.getLocalView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                teacherVideoContainer.addView(loadingLayout.getTeacherView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                Toast toast = ToastUtils.makeText(getContext(), R.string.route_not_support);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                onBoardHide();
                // The unsupported-route message is shown in the teacher label, and the local
                // preview is hidden.
                teacherStateText.setText(R.string.route_not_support);
                teacherStateText.setBackgroundResource(R.drawable.image_teacherleave);
                localRoot.setVisibility(GONE);
            }
        }
    }
}
