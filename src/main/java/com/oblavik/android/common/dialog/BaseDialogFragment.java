/*
 * Adapts the generic dialog hooks to a set of abstract ones and adds slide animations. Binding
 * hands the subclass a wrapped dismisser, so a dismiss first plays the hide animation and closes
 * the dialog only when it ends. After binding, a posted task plays the show animation. Both
 * animations are built by createAnimatorSet, which measures the slide distance from the root of
 * the content's hierarchy.
 */
package com.oblavik.android.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.oblavik.android.common.SpringAnimator;

/**
 * Dialog hooks for a sliding dialog: the content slides in with the show animator once shown,
 * and slides out with the hide animator before a dismiss through the dismisser. The scroll focus
 * is released while the content moves.
 */
public abstract class BaseDialogFragment extends CommonDialogFragment.DialogConfigurator {

    /**
     * Returned as the fragment's spring animator, which the fragment starts on the content view
     * right after binding.
     */
    public abstract SpringAnimator getDialogConfig();

    /** The distance the content slides, in pixels. */
    protected abstract int getMaxHeight(View decorView);

    public abstract void applyWindowParams(Window window, DisplayMetrics dm);

    public abstract void configureDialog(Dialog dialog);

    public abstract void releaseScrollFocus(View root);

    public abstract void requestScrollFocus(View root);

    protected abstract DialogAnimator createShowAnimator();

    protected abstract DialogAnimator createHideAnimator();

    public abstract void bindContent(Context context, View contentView, Bundle args,
                                     CommonDialogFragment.DialogDismisser dismisser);

    @Override
    public void onSetDialog(Dialog dialog) {
        configureDialog(dialog);
    }

    @Override
    public void onSetWindow(Window window, DisplayMetrics metrics) {
        applyWindowParams(window, metrics);
    }

    @Override
    public SpringAnimator createSpringAnimator() {
        return getDialogConfig();
    }

    @Override
    public void onBindData(Context context, final View view, Bundle arguments,
                           final CommonDialogFragment.DialogDismisser dismisser) {
        // The subclass only ever receives this wrapper, never the fragment's own dismisser, so its
        // dismiss calls go through the hide animation.
        bindContent(context, view, arguments, new CommonDialogFragment.DialogDismisser() {
            @Override
            public void dismiss() {
                // Each dismiss builds a fresh hide animator set. Scroll focus is released first,
                // so it is not held while the content slides out.
                releaseScrollFocus(view);
                AnimatorSet set = createAnimatorSet(createHideAnimator(), view);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismisser.dismiss();
                    }
                });
                set.start();
            }
        });
        // Runs once the view is attached to the dialog's window.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Scroll focus stays released for the whole show animation and is given back only
                // in onAnimationEnd.
                releaseScrollFocus(view);
                AnimatorSet set = createAnimatorSet(createShowAnimator(), view);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        requestScrollFocus(view);
                    }
                });
                set.start();
            }
        });
    }

    private AnimatorSet createAnimatorSet(DialogAnimator animator, View view) {
        // The same height is passed as both animHeight and offset, so the content moves by the
        // full measured height. For example, when getMaxHeight returns 600, the value is 600 px in
        // both roles.
        int height = getMaxHeight(view.getRootView());
        AnimatorSet set = new AnimatorSet();
        animator.setup(set, view, height, height);
        return set;
    }
}
