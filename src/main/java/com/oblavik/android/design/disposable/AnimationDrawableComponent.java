/*
 * Lets a lifecycle manager stop an AnimationDrawable, using the drawable as its tag. cancel stops
 * it only while it is running, so cancelling a stopped drawable does nothing.
 */
package com.oblavik.android.design.disposable;

import android.graphics.drawable.AnimationDrawable;

import com.oblavik.android.design.LifecycleComponentManager;

public class AnimationDrawableComponent implements LifecycleComponentManager.LifecycleComponent {
    private final AnimationDrawable drawable;

    public AnimationDrawableComponent(AnimationDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void cancel() {
        if(drawable.isRunning()){
            drawable.stop();
        }
    }

    @Override
    public Object getTag() {
        return drawable;
    }
}
