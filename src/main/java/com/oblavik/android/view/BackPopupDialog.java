/*
 * Full-screen back-menu dialog for a subject activity, offering continue, retry and exit. The
 * constructor builds four analytics event names from the activity's subject name. show records the
 * pause event. onClick dismisses the dialog and records the matching event, then either finishes
 * the activity, asks the listener to retry, or simply returns to the activity.
 */
package com.oblavik.android.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseSubjectActivity;
import com.oblavik.android.activity.helper.ActivityStack;
import com.oblavik.android.dialog.BaseDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 返回对话框
 */
public class BackPopupDialog extends BaseDialog implements View.OnClickListener {

    private String pauseEvent;
    private String continueEvent;
    private String redoEvent;
    private String quitEvent;
    private final BackMenuListener listener;

    public BackPopupDialog(BaseSubjectActivity subjectActivity, BackMenuListener listener) {
        super(subjectActivity);
        this.listener = listener;

        // With a subject name of "math", the events become pause_math, continue_math, redo_math
        // and quit_math.
        String name = subjectActivity.getSubjectName();
        pauseEvent = "pause_" + name;
        continueEvent = "continue_" + name;
        redoEvent = "redo_" + name;
        quitEvent = "quit_" + name;
    }

    @Override
    public void show() {
        // Returning early keeps a second show call from logging another pause event for a dialog
        // already on screen.
        if (isShowing()) return;
        if (!TextUtils.isEmpty(pauseEvent))
            Analyse.onEvent(getActivity(), pauseEvent);
        super.show();
    }

    // 强制对话框占满整个屏幕
    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics d = AppUtils.getDisplayMetrics(activity);
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Width and height come from the activity's display metrics in pixels, not from the
            // layout's own size.
            p.width = d.widthPixels;
            p.height = d.heightPixels;
            dialogWindow.setAttributes(p);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.popwindow_backmenu;
    }

    @OnClick
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismissing first means every bound view closes the dialog, including the root view,
        // which matches none of the cases below.
        dismiss();
        switch (v.getId()) {
            case R.id.bt_continue: // 继续
                if (!TextUtils.isEmpty(continueEvent))
                    Analyse.onEvent(getActivity(), continueEvent);
                break;

            case R.id.bt_exit: // 退出
                if (!TextUtils.isEmpty(quitEvent))
                    Analyse.onEvent(getActivity(), quitEvent);
                // Closing goes through the shared activity stack, passing the host activity's
                // class.
                ActivityStack.getInstance().finishByClass(getActivity().getClass());
                break;
            case R.id.bt_retry:
                if (!TextUtils.isEmpty(redoEvent))
                    Analyse.onEvent(getActivity(), redoEvent);
                // The listener is called without a null check, so the constructor must receive one
                // for the retry button to work.
                listener.onRetry(); // 回调重试
                break;
        }
    }

    /**
     * 返回弹出框的事件监听.
     */
    public interface BackMenuListener extends DialogInterface.OnDismissListener {
        /**
         * 重试回调
         */
        void onRetry();
    }
}
