/*
 * Shows a toast built from a custom layout and colours its text view by the toast's type. create
 * sets the layout, type 3 and the animation style. showText fills in the text and background just
 * before showing. Exceptions thrown while showing are reported to Analyse and not passed on.
 */
package com.oblavik.android.common;

import android.content.Context;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.R;
import com.quabevik.android.util2.CustomViewToast;
import com.quabevik.core.util.ViewFinder;

public final class CommonToast extends CustomViewToast {

    protected CommonToast(Context context) {
        super(context);
    }

    @Override
    public void showText(String s) {
        // Text and background are set again on every call, so a type changed after create takes
        // effect at the next show.
        new ViewFinder(getView())
                .setText(R.id.tv_toast, s)
                .setBackgroundResource(R.id.tv_toast, getBackgroundRes());
        showToast();
    }

    public void show(String s) {
        showText(s);
    }

    public void show(int resId) {
        showText(getContext().getString(resId));
    }

    @Override
    public void showToast() {
        Context context = getContext();
        // Any Exception from the base show is swallowed after reporting, so callers never get a
        // failure from a toast.
        try {
            super.showToast();
        } catch (Exception e) {
            Analyse.reportError(context, e);
        }
    }

    private int getBackgroundRes() {
        // Types 1 and 2 map to the green shape and types 3 and 4 to the red one. A toast from
        // create has type 3, so it is red unless the type is changed.
        switch (getType()) {
            case 1:
            case 2:
                return R.drawable.shape_round_green;
            case 3:
            case 4:
                return R.drawable.shape_round_red;
            default:
                // Values of getType() other than 1 to 4 are rejected.
                throw new IllegalStateException("caused by unknown type = " + getType());
        }
    }

    public static CommonToast create(Context context) {
        CommonToast toast = new CommonToast(context);
        toast.setLayout(R.layout.common_toast_view, null, null)
                .setType((byte) 3)
                .setAnimationStyle(R.style.toast_anim);
        return toast;
    }
}
