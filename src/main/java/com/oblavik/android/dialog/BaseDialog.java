/*
 * Base for the app's dialogs. The constructor registers the dialog with a BaseActivity's manager,
 * then inflates the subclass layout and binds its views, so subclass views are ready as soon as
 * super(activity) returns. The show and dismiss overrides add guards around the framework calls.
 * Two optional click listeners let subclasses pass button taps on to the caller.
 */
package com.oblavik.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import butterknife.ButterKnife;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.design.disposable.DialogComponent;

public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    /**
     * initialize runs inside this constructor, before subclass field initializers and constructor
     * bodies, so subclass overrides of getLayoutId2 or initWindow must not depend on subclass
     * state. A subclass that later calls setCanceledOnTouchOutside(false) overrides the true set
     * in initWindow.
     */
    public BaseDialog(Activity activity) {
        super(activity);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).getManager().registerComponent(new DialogComponent(this));
        }

        // This is assigned before initialize, so getActivity already works inside initWindow
        // overrides.
        this.activity = activity;

        initialize();
    }

    @Override
    public void show() {
        // Showing is skipped without error for a finishing activity, and a dialog already on
        // screen is not shown again.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        } else {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Any Throwable from the framework dismiss is printed instead of reaching the caller.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * The no-title feature must be requested before setContentView, and binding needs the inflated
     * content views before initWindow uses them.
     */
    private void initialize() {
        requestNoTitle();
        setContentView(getLayoutId2());
        ButterKnife.bind(this);
        initWindow(getContext());
    }

    public void initWindow(Context context) {

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(true);

    }

    protected abstract int getLayoutId2();

    protected void requestNoTitle() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public final void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public final void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }


    /**
     * With no listener set, the tap does nothing, and the dialog is not dismissed here in either
     * case.
     */
    protected final void onPositiveClick() {
        if (positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    protected final void onNegativeClick() {
        if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

}
