package com.oblavik.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.oblavik.android.common.SpringAnimator;
import com.oblavik.android.design.LifecycleComponentManager;

/**
 * A dialog fragment that shows one layout and leaves the rest to a {@link DialogConfigurator}:
 * dialog flags, window layout, binding the views, an optional spring animation and the dismiss
 * hook. Built and shown through {@link Builder}.
 */
public class CommonDialogFragment extends DialogFragment
        implements LifecycleComponentManager.LifecycleComponent {

    private int layoutId;
    private DialogConfigurator configurator;

    private final DialogDismisser dismisser = new DialogDismisser() {
        @Override
        public void dismiss() {
            dismissAllowingStateLoss();
        }
    };

    private static final String STATE_LAYOUT_ID = "common_dialog:layout_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(STATE_LAYOUT_ID, layoutId);
        }
        if (configurator == null) {
            // The configurator is not kept across recreation; close the restored dialog.
            configurator = new DialogConfigurator() {
            };
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_LAYOUT_ID, layoutId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configurator.onSetDialog(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configurator.onBindData(getContext(), view, getArguments(), dismisser);
        SpringAnimator animator = configurator.createSpringAnimator();
        if (animator != null) {
            animator.startAnimation(view, 0, new SpringAnimator.NoOpListener());
        }
    }

    @Override
    public void onStart() {
        // The window is set up before super.onStart() shows the dialog.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        configurator.onSetWindow(window, getResources().getDisplayMetrics());
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        configurator.onDismiss(this, dialog);
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    /**
     * As a lifecycle component its tag is Fragment's final getTag(), the tag given to show().
     */
    @Override
    public void cancel() {
        dismissAllowingStateLoss();
    }

    /**
     * Closes the dialog; handed to {@link DialogConfigurator#onBindData}.
     */
    public interface DialogDismisser {
        void dismiss();
    }

    /**
     * The hooks of one dialog. Every hook is optional.
     */
    public abstract static class DialogConfigurator {

        /** Called once the dialog is created, e.g. to set it cancelable. */
        public void onSetDialog(Dialog dialog) {
        }

        /** Called before the dialog is shown, to size and place the window. */
        public void onSetWindow(Window window, DisplayMetrics metrics) {
        }

        /** A spring animation started on the content view once it is bound, or null. */
        public SpringAnimator createSpringAnimator() {
            return null;
        }

        /** Binds the inflated layout; arguments are the ones given to the builder. */
        public void onBindData(Context context, View view, Bundle arguments, DialogDismisser dismisser) {
        }

        public void onDismiss(CommonDialogFragment fragment, DialogInterface dialog) {
        }
    }

    public static class Builder {

        private int layoutId;
        private DialogConfigurator configurator;
        private Bundle arguments;

        public Builder layoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder configurator(DialogConfigurator configurator) {
            this.configurator = configurator;
            return this;
        }

        public Builder arguments(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }

        public CommonDialogFragment show(FragmentManager manager, String tag) {
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.layoutId = layoutId;
            fragment.configurator = configurator;
            fragment.setArguments(arguments);
            fragment.show(manager, tag);
            return fragment;
        }

        public CommonDialogFragment show(FragmentActivity activity, String tag) {
            return show(activity.getSupportFragmentManager(), tag);
        }
    }
}
