package com.oblavik.android.common;

import android.content.Context;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.R;
import com.quabevik.android.util2.b;
import com.quabevik.core.util.j;

public final class CommonToast extends b {

    protected CommonToast(Context context) {
        super(context);
    }

    @Override
    public void a(String s) {
        new j(c())
                .a(R.id.tv_toast, s)
                .b(R.id.tv_toast, getBackgroundRes());
        // Text and background are set before showing, so an unknown type throws before anything is
        // shown.
        a();
    }

    public void show(String s) {
        a(s);
    }

    public void show(int resId) {
        a(d().getString(resId));
    }

    @Override
    public void a() {
        Context context = d();
        // Errors while showing are reported instead of thrown.
        try {
            super.a();
        } catch (Exception e) {
            Analyse.reportError(context, e);
        }
    }

    private int getBackgroundRes() {
        switch (b()) {
            case 1:
            case 2:
                return R.drawable.shape_round_green;
            case 3:
            case 4:
                return R.drawable.shape_round_red;
            default:
                // Values of b() other than 1 to 4 are rejected.
                throw new IllegalStateException("caused by unknown type = " + b());
        }
    }

    public static CommonToast create(Context context) {
        CommonToast toast = new CommonToast(context);
        toast.a(R.layout.common_toast_view, null, null)
                .a((byte) 3)
                .a(R.style.toast_anim);
        return toast;
    }
}
