/*
 * Coordinates the 'level passed' dialog with the download of the total report. postTimeout starts
 * the report request and hands this Runnable on. run, onFinishClick and the request's success
 * callback share reportBag and pendingShow: whichever step finds the report missing sets
 * pendingShow, and the success callback then shows the dialog. LevelPassedCallback builds the
 * dialog, whose buttons close it or open TotalReportActivity and finish the activity. Most steps
 * that need the activity skip their work when getActivity() returns null.
 */
package com.oblavik.android.activity.levelreport;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.SpringAnimator;
import com.oblavik.android.common.dialog.CommonDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.android.util2.LauncherIntent;
import com.quabevik.android.util2.WeakHolder;
import com.quabevik.core.util.d;
import com.quabevik.core.util.ViewFinder;

import retrofit2.Response;

/**
 * the helper which use for progress the report data of 'Level Passed'
 */
public class LevelPassedHelper implements Runnable{

    /**
     * Read through getActivity(); requestReport, showDialog and openReport check the result for
     * null before using it.
     */
    private final WeakHolder<BaseActivity> activityRef;

    /**
     * the report data of 'Level Passed'
     */
    private volatile ReportBagData reportBag;

    /**
     * requesting stops a second request while one is in flight; pendingShow records that the
     * dialog should open as soon as the report arrives. Both are volatile, so a write on one
     * thread is seen on others.
     */
    private volatile boolean  requesting  ;
    private volatile boolean  pendingShow ;

    /**
     * Kept so dismissDialog can close it, and cleared after closing.
     */
    private CommonDialogFragment dialog;

    public LevelPassedHelper(BaseActivity activity){
        activityRef = new WeakHolder<>(activity);
    }

    public BaseActivity getActivity(){
        return activityRef.get();
    }

    /**
     * release all resource hold by this
     */
    public void release(){
        d.b(this);
        dismissDialog();
    }

    //用于延迟显示UI
    @Override
    public void run() {
        // If the report is already here the dialog opens at once; otherwise pendingShow hands the
        // job to the request's success callback.
        if(reportBag!=null){
            showDialog();
        }else{
            pendingShow = true;
        }
    }

    private static final long TIME = 2000;

    /**
     * post a delay to await report data ready!
     */
    public void postTimeout(){
        d.b(TIME, this);
        // The request is started here too, so when run executes it either finds reportBag or
        // leaves the showing to the success callback.
        requestReport();
    }

    /**
     * on finish level button is clicked
     */
    public void onFinishClick(){
        Analyse.onEvent(getActivity(),"view_final_report");

        // With the report loaded, the button goes straight to the report screen. Otherwise the
        // passed dialog closes, and the success callback reopens it once the report arrives.
        if(reportBag != null) {
            openReport();
        }else{
            dismissDialog();
            pendingShow = true;
            requestReport();
        }
    }
    private void dismissDialog(){
        if(dialog!=null){
            dialog.close();
            // Cleared after close, so a second dismissDialog or release does nothing.
            dialog = null;
        }
    }

    private void requestReport() {
        // A request already in flight is reused, because its success callback reads pendingShow
        // when it finishes.
        if(requesting) return ;
        requesting = true;
        final BaseActivity activity = getActivity();
        if (activity == null) {
            com.quabevik.core.util.Logger.warn("LevelPassedHelper", "startRequest", " activity == null");
            return;
        }
        LevelManager.getInstance().requestTotalReport(activity, null,
                new TokenCheckCallback<ReportBagData>() {
            @Override
            public void onSuccess(ReportBagData data) {
                // reportBag is stored before pendingShow is checked, so the watch-report button of
                // the dialog opened below has a report to pass on.
                reportBag = data;
                requesting = false;
                // pendingShow is cleared before showing, so one pending request opens only one
                // dialog.
                if(pendingShow){
                    pendingShow = false;
                    showDialog();
                }
            }
            @Override
            public void onResult(Response<Result<ReportBagData>> response) {
                // On failure reportBag stays as it was and pendingShow stays set, so the next
                // successful request shows the dialog.
                requesting = false;
                BaseActivity activity = getActivity();
                if(activity!=null){
                    activity.getMessageHelper().show("获取报告失败，请检查网络！");
                }
            }
        });
    }

    private void showDialog(){
        BaseActivity activity = getActivity();
        if(activity !=null){
            // The builder result is kept so dismissDialog and release can close this dialog later.
            dialog = new CommonDialogFragment.Builder()
                    .layoutId(R.layout.dialog_report_total_success2)
                    .configurator(new LevelPassedCallback())
                    .show(activity, "level_passed");
        }
    }
    /**
     * Puts reportBag in the launch extras and finishes the current activity. Callers only get here
     * with reportBag set: onFinishClick checks it, and the dialog opens only after reportBag has
     * been stored.
     */
    private void openReport(){
        Activity activity = getActivity();
        if(activity!=null) {
            new LauncherIntent.Builder()
                    .setClass(activity, TotalReportActivity.class)
                    .putExtra("key_is_back_to_practice", true)
                    .putExtra("key_total_result", reportBag)
                    .build().start();
            activity.finish();
        }
    }

    //region inner class  LevelPassedCallback
    private class LevelPassedCallback extends CommonDialogFragment.DialogConfigurator
            implements SpringAnimator.SpringListener, SpringAnimator.AnimationSpec {

        /**
         * The rotating light image, found in onBindData and spun by lightAnimator.
         */
        ImageView lightView;

        /**
         * Non-null once onUpdate has built the rotation; that stops later spring updates from
         * creating another one.
         */
        ObjectAnimator lightAnimator;

        @Override
        public void onSetDialog(Dialog dialog) {
            // Both a back press and a tap outside close the dialog.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        @Override
        public void onSetWindow(Window window, DisplayMetrics displayMetrics) {
            // The window covers the full display width and height and is anchored to the top.
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.heightPixels;
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
        }

        @Override
        public SpringAnimator createSpringAnimator() {
            // Every spring level uses this callback as its spec, so the target, params and
            // listener come from the overrides below.
            return new SpringAnimator(){
                @Override
                protected AnimationSpec createSpec(int level) {
                    return LevelPassedCallback.this;
                }
            };
        }

        @Override
        public void onBindData(Context context, View dialogView, Bundle arguments, final CommonDialogFragment.DialogDismisser dismisser) {
            lightView = (ImageView) dialogView.findViewById(R.id.iv_light);
            new ViewFinder(dialogView).setOnClickListener(R.id.iv_quit, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismisser.dismiss();
                }
            }).setOnClickListener(R.id.bt_watch_report, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Analyse.onEvent(v.getContext(),"view_report_trophy");
                    openReport();
                }
            });
        }

        @Override
        public View resolveTarget(View view) {
            // The celebrate image is the view that the spring scales and fades.
            return view.findViewById(R.id.iv_celebrate);
        }
        @Override
        public SpringAnimator.AnimationParams getParams(View target) {
            return new SpringAnimator.AnimationParams.Builder(0f,1f).build();
        }
        @Override
        public SpringAnimator.SpringListener getListener(View target) {
            return this;
        }
        @Override
        public void onUpdate(View target, com.facebook.rebound.Spring theSpring, SpringAnimator.AnimationParams params) {
            // The light turns 360 degrees every 8 * 1000 = 8000 ms, at linear speed, repeating
            // while the light is attached to the window.
            if(lightAnimator != null) return;
            // Only the first spring update gets past the null check; later updates reuse this
            // animator.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(lightView,"rotation",0f,360)
                    .setDuration(8*1000);
            lightAnimator = animator;
            animator.setRepeatCount(Animation.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            // The listener restarts the spin when the view is attached again and cancels it on
            // detach, so the infinite animation does not run for a view that has left the window.
            lightView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if(!animator.isStarted()) animator.start();
                }
                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                }
            });
            // Started directly, because an attach listener fires only on a later attach and not
            // for the current state.
            animator.start();
        }

        @Override
        public void onMappedUpdate(View target, com.facebook.rebound.Spring theSpring,
                                   SpringAnimator.AnimationParams params, float evaluatedValue) {
          // One mapped value drives scale and alpha together; for example, 0.5 gives a half-size,
          // half-transparent image.
          target.setScaleX(evaluatedValue);
          target.setScaleY(evaluatedValue);
          target.setAlpha(evaluatedValue);
        }
        @Override
        public void onAtRest(View target, com.facebook.rebound.Spring theSpring, SpringAnimator.AnimationParams params) {
            com.quabevik.core.util.Logger.info("LevelPassedCallback","onEnd","");
        }
    }
    //endregion
}
