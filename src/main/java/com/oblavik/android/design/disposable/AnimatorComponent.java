/*
 * Lets a lifecycle manager cancel a ViewPropertyAnimatorCompat, which also serves as the tag for
 * lookups. cancel forwards to the animator without checking its state.
 */
package com.oblavik.android.design.disposable;

import android.support.v4.view.ViewPropertyAnimatorCompat;

import com.oblavik.android.design.LifecycleComponentManager;

public class AnimatorComponent implements LifecycleComponentManager.LifecycleComponent {
    private final ViewPropertyAnimatorCompat animator;

    public AnimatorComponent(ViewPropertyAnimatorCompat animator) {
        this.animator = animator;
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public Object getTag() {
        return animator;
    }
}
