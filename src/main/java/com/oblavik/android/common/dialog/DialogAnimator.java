package com.oblavik.android.common.dialog;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Fills the animator set that slides a dialog's content in or out. animHeight is the dialog's
 * height and offset the distance to move, both in pixels.
 */
public interface DialogAnimator {

    void setup(AnimatorSet set, View contentView, int animHeight, int offset);
}
