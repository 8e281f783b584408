package com.quabevik.android.util2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Base of a toast that shows an inflated custom view. A subclass sets the text on the view in
 * showText(String) and then calls showToast() to show it. The type byte is kept for the subclass to
 * style the view.
 */
public abstract class CustomViewToast {

    private final Context context;
    private View view;
    private byte type;
    private int animStyle;
    private Toast toast;

    public CustomViewToast(Context context) {
        this.context = context;
    }

    /**
     * Inflates the custom view. The two other arguments are not used here; callers pass null.
     */
    public CustomViewToast setLayout(int layoutId, Object root, Object extra) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public CustomViewToast setType(byte type) {
        this.type = type;
        return this;
    }

    /** The window animation style of the toast; 0 keeps the system one. */
    public CustomViewToast setAnimationStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public byte getType() {
        return type;
    }

    /** The inflated custom view. */
    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    /** Shows the text. */
    public abstract void showText(String text);

    /** Shows the custom view as a short toast, reusing one Toast while it lives. */
    public void showToast() {
        if (toast == null) {
            toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (animStyle != 0) {
                setWindowAnimations(toast, animStyle);
            }
        }
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /** Cancels the toast and drops it; a later showToast() makes a new one. */
    public void release() {
        cancel();
        toast = null;
    }

    /**
     * Toast has no public setter for its window animation, so the style is written into the
     * window parameters it keeps. Where those fields are not reachable the system animation stays.
     */
    private static void setWindowAnimations(Toast toast, int style) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field paramsField = tn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            ((WindowManager.LayoutParams) paramsField.get(tn)).windowAnimations = style;
        } catch (Exception e) {
            // the system animation is kept
        }
    }
}
