package com.oblavik.android.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Small view animations of the app.
 */
public class AnimUtil {

    /**
     * A short attention pulse for a tip: grows by a fifth and back, three times (about 1.2 s).
     * The listener may be null.
     */
    public static Animation createTipAnimation(Context context, Animation.AnimationListener listener) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(5);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }
}
