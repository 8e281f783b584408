/*
 * Plays one slide video and follows status pushes: it seeks, plays and pauses for its own item,
 * and pauses with a visible pause badge for any other item. Updates that arrive before the player
 * is prepared are held, and only the latest is replayed once preparation completes. It listens for
 * updates only while attached to a window.
 */
package com.oblavik.android.live_course.view.pptcontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.api.model.live_course.socket.status.PPTVideoStatus;
import com.oblavik.android.live_course.manager.CourseStatusListeners;
import com.oblavik.android.live_course.manager.LiveCourseManager;

public class Video extends RelativeLayout implements CourseStatusListeners.VideoStatusListener {

    private final VideoView videoView;
    private final ImageView pauseIcon;
    private final String pptItemId;
    private PPTVideoStatus pendingStatus;
    private boolean prepared;

    public Video(Context context, PPTData.Page.Content content, String pptItemId) {
        super(context);
        this.pptItemId = pptItemId;
        setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));

        videoView = new VideoView(context);
        // Both flags false keep the video surface behind the window rather than above it.
        videoView.setZOrderOnTop(false);
        videoView.setZOrderMediaOverlay(false);
        // The pause icon's ALIGN_TOP and ALIGN_RIGHT rules refer to this id, which places the icon
        // 10 dp inside the video's top-right corner.
        videoView.setId(R.id.id_video);

        LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        addView(videoView, layoutParams);

        pauseIcon = new ImageView(context);
        pauseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        pauseIcon.setImageResource(R.drawable.ppt_icon_pause);
        LayoutParams layoutParams1 = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        );
        layoutParams1.addRule(ALIGN_TOP, R.id.id_video);
        layoutParams1.addRule(ALIGN_RIGHT, R.id.id_video);
        layoutParams1.topMargin = layoutParams1.rightMargin = DensityUtil.dp2px(context, 10);
        addView(pauseIcon, layoutParams1);
        pauseIcon.bringToFront();


        // prepared gates onPptVideoStatus; until the prepared callback sets it, each incoming
        // status overwrites pendingStatus, so only the newest one is applied.
        prepared = false;
        try {
            videoView.setVideoPath(content.getUrl());
            videoView.setOnPreparedListener(mp -> {
                prepared = true;
                if (pendingStatus == null) {
                    // With nothing pending, the player rewinds to the start without playing.
                    mp.seekTo(0);
                } else {
                    // prepared is already true here, so the replay applies the status instead of
                    // storing it again; pendingStatus is cleared afterwards.
                    onPptVideoStatus(pendingStatus);
                    pendingStatus = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveCourseManager.getInstance().statusListeners.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveCourseManager.getInstance().statusListeners.removeListener(this);
    }

    @Override
    public void onPptVideoStatus(PPTVideoStatus status) {
        if (!prepared) {
            pendingStatus = status;
            return;
        }

        try {
            if (TextUtils.isEmpty(pptItemId) || !pptItemId.equals(status.getPptItemId())) {
                videoView.pause();
                pauseIcon.setVisibility(VISIBLE);
            } else {
                // The start time is treated as seconds; for example 12.5 becomes seekTo(12500)
                // milliseconds. The seek runs for every status of this item, so a pause also lands
                // on the pushed position.
                videoView.seekTo((int) (status.getStartTime() * 1000.0F));
                if (status.getStatus() == 1) {
                    videoView.start();
                    pauseIcon.setVisibility(GONE);
                } else if (status.getStatus() == 2) {
                    videoView.pause();
                    pauseIcon.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
