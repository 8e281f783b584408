/*
 * Shows an animated audio indicator for one slide item and starts or stops its frame animation as
 * audio status updates arrive from the course manager. It listens only while attached to a window
 * and stops the animation on detach.
 */
package com.oblavik.android.live_course.view.pptcontent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.socket.status.PPTAudioStatus;
import com.oblavik.android.live_course.manager.CourseStatusListeners;
import com.oblavik.android.live_course.manager.LiveCourseManager;

@SuppressLint("ViewConstructor")
public class AudioPlayView extends View implements CourseStatusListeners.AudioStatusListener {

    private final String pptItemId;
    private final AnimationDrawable animation;

    public AudioPlayView(Context context, String pptItemId) {
        super(context);
        this.pptItemId = pptItemId;
        setBackgroundResource(R.drawable.drawable_ppt_list_audio);

        Drawable drawable = getBackground();
        // Null when the background resource is not an animation; the status handler then returns
        // at once, so the view stays a static image.
        animation = drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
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
        if (animation != null) animation.stop();
    }

    @Override
    public void onPptAudioStatus(PPTAudioStatus status) {
        if (animation == null) return;

        // An update for any other item, or an empty own id, stops this indicator, so at most the
        // item named in the latest update animates. Status 1 starts the animation, 2 stops it, and
        // any other value leaves it as it is.
        if (TextUtils.isEmpty(pptItemId) || !pptItemId.equals(status.getPptItemId())) {
            animation.stop();
        } else if (status.getStatus() == 1) {
            animation.start();
        } else if (status.getStatus() == 2) {
            animation.stop();
        }
    }
}
