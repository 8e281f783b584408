package com.oblavik.android.live_course.view.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblavik.android.R;

/**
 * The video of one route of a live lesson: the teacher's stream and the user's own camera, with
 * the two loading views LiveVideoView shows until the streams run. The routes' video SDKs (Tencent
 * TRTC, Agora) can't be had here, so the streams stand in as placeholder pictures that "run" at
 * once: the loading views are hidden when the route is set up. While the whiteboard shows, the
 * teacher's picture is hidden (the board covers the teacher); while paused, the own preview is.
 */
public abstract class LoadingLayout {

    private final View localLoading;
    private final View teacherLoading;
    private final ImageView localView;
    private final ImageView teacherView;
    /** The own microphone is off; a real route would stop sending audio. */
    private boolean muted;

    protected LoadingLayout(Context context, View localLoading, View teacherLoading, boolean muted) {
        this.localLoading = localLoading;
        this.teacherLoading = teacherLoading;
        this.muted = muted;
        localView = new ImageView(context);
        localView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        localView.setImageResource(R.drawable.image_avatar_student_30x30);
        teacherView = new ImageView(context);
        teacherView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        teacherView.setImageResource(R.drawable.image_avatar_teacher_30x30);
        localLoading.setVisibility(View.GONE);
        teacherLoading.setVisibility(View.GONE);
    }

    public View getLocalView() {
        return localView;
    }

    public View getTeacherView() {
        return teacherView;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void onBoardShow() {
        teacherView.setVisibility(View.INVISIBLE);
    }

    public void onBoardHide() {
        teacherView.setVisibility(View.VISIBLE);
    }

    /** Stops the own camera while the screen is not in front. */
    public void pause() {
        localView.setVisibility(View.INVISIBLE);
    }

    public void resume() {
        localView.setVisibility(View.VISIBLE);
    }

    /** Leaves the route: the streams stop and the loading views show again. */
    public void release() {
        localView.setImageDrawable(null);
        teacherView.setImageDrawable(null);
        localLoading.setVisibility(View.VISIBLE);
        teacherLoading.setVisibility(View.VISIBLE);
    }

    /** Leaves the route, then runs onClosed. */
    public void close(Runnable onClosed) {
        release();
        onClosed.run();
    }
}
