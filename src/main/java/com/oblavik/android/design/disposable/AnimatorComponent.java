package com.oblavik.android.design.disposable;

import android.support.v4.view.az;

import com.oblavik.android.design.LifecycleComponentManager;

public class AnimatorComponent implements LifecycleComponentManager.LifecycleComponent {
    private final az animator;

    public AnimatorComponent(az animator) {
        this.animator = animator;
    }

    @Override
    public void cancel() {
        animator.b();
    }

    @Override
    public Object getTag() {
        // The animator itself is the tag, so it is found or disposed by identity.
        return animator;
    }
}
