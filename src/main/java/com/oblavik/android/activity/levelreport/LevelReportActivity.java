/*
 * Hosts the level flow screen in three modes chosen by intent extras: start tips, the report of
 * the level just played, or the total result dialog. switchContent swaps the content panels (start
 * tips, success, failure) into mContainer. The panels call back through advance and
 * finishWithResult, which hand control to LevelManager and close the screen. The static launch
 * methods start this screen in report or total-result mode, or start the start-tips and second
 * report screens, each with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.oblavik.android.activity.levelreport;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseAnalyseActivity;
import com.oblavik.android.activity.StartLevelTipsActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.design.ComponentHost;
import com.oblavik.android.util.Analytics;
import com.oblavik.android.view.LevelReportStateView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import retrofit2.Response;

public class LevelReportActivity extends BaseAnalyseActivity implements ReportHost{

    @BindView(R.id.level_state)
    LevelReportStateView mLevelStateView;
    @BindView(R.id.container)
    ViewGroup mContainer;
    @BindView(R.id.root)
    View mRootView;
    @BindView(R.id.bt_try_back)
    Button mBack;

    /**
     * Created lazily by getTotalResultDialog. Use that getter rather than the field, which stays
     * null until then.
     */
    TotalResultDialog mTotalResultDialog;

    /**
     * The panel shown now; switchContent replaces it and onDestroy releases it.
     */
    private BaseReportTips mCurrentView;

    @Override
    public int getLayoutId() {
        return R.layout.ac_level_report;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState){

        // After the last level (launchTotalResult) the total result dialog is shown. Otherwise the
        // key_is_show_tips extra decides; it defaults to true, so a launch without it shows the
        // start tips.
        if(getIntent().getBooleanExtra("key_is_show_total_result",false)){
            getTotalResultDialog().initialize();
        }else if(getIntent().getBooleanExtra("key_is_show_tips",true)){
            showStartTips();
        }else {
            loadReport();
        }
    }

    private void showStartTips() {
        // Posting delays the state and panel setup until the view's message queue runs it, after
        // onLaunch returns, so attachDesign below runs first.
        mLevelStateView.post(new Runnable() {
            @Override
            public void run() {
                // 开始关卡设置
                mLevelStateView.setLevelState(LevelManager.getInstance().getLevelStates());
                switchContent(0);
                if (mCurrentView != null) {
                    mCurrentView.bindLevels(LevelManager.getInstance().getCurrentLevel());
                }

            }
        });
        //设计
        LevelManager.getInstance().attachDesign((ComponentHost) this);
    }

    public void loadReport() {
        LevelManager.getInstance().showLevelReport(this, new TokenCheckCallback<ReportLevelData>(){

            @Override
            public void onSuccess(ReportLevelData t) {
                if(t == null) {
                    getMessageHelper().show("获取报告失败");
                } else {
                    // Pass means getPass() == 1, and resultCode turns it into 101 or 102 for
                    // switchContent.
                    boolean isPass = t.getPass() == 1;
                    switchContent(resultCode(isPass));
                    if (mCurrentView != null) {
                        mCurrentView.bindReport(t);
                    }
                    // If completeLevel returns true, the updated level states show and the back
                    // button is hidden. If it returns false, the states are hidden but keep their
                    // space (INVISIBLE), and a back button shows that only closes the screen.
                    if(LevelManager.getInstance().completeLevel(isPass)){ //关卡已经结束
                        mLevelStateView.setLevelState(LevelManager.getInstance().getLevelStates());
                        if (isPass && LevelManager.getInstance().isLastLevel()) {
                            // mCurrentView is not null here, because switchContent always sets it
                            // for 101 and 102. A pass on the last level relabels the next button
                            // and prepares the total result dialog.
                            mCurrentView.showMessage(getString(R.string.watch_report));
                            getTotalResultDialog().initialize();
                        }
                        mBack.setVisibility(View.GONE);
                        mLevelStateView.setVisibility(View.VISIBLE);
                    }else{
                        mLevelStateView.setVisibility(View.INVISIBLE);
                        mBack.setVisibility(View.VISIBLE);
                        mBack.setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                 finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onResult(Response<Result<ReportLevelData>> t) {
                // Any non-success response only shows a network error, and the container stays
                // empty.
                getMessageHelper().show("获取报告失败，请检查网络！");
            }
        });
    }

    private TotalResultDialog getTotalResultDialog() {
        // Only one dialog is created per activity; its positive button dismisses it and closes the
        // screen.
        if (mTotalResultDialog == null) {
            mTotalResultDialog = new TotalResultDialog(this);
            mTotalResultDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The click is reported to the GrowingIO agent before the dialog is dismissed.
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                    finish();
                }
            });
        }
        return mTotalResultDialog;
    }

    private int resultCode(boolean isPass){
        // 101 means passed and 102 means failed; the same codes come back through advance and
        // finishWithResult.
        return isPass ? 101: 102;
    }

    /**选择关卡内容*/
    private void switchContent(int result){
        // For codes other than 0, 101 and 102, the previous panel stays and is added again with an
        // empty tab name. With no previous panel, the container ends up empty.
        String name = "";
        //switchState  为0时 选择第一个view  为101 选择第二个 为102 选择第三个
        switch (result){
            case 0:
                 mCurrentView = new StartCommonTips(this);
                name = "StartCommonTips" ;
                break;

            case 101:
                 mCurrentView = new ResultCommonSuccess(this);
                name = "ResultCommonSuccess" ;
                break;

            case 102:
                 mCurrentView = new ResultCommonFailed(this);
                name = "ResultCommonFailed" ;
                break;
            default:
        }
        // Clearing the container each time keeps only one panel attached.
        mContainer.removeAllViews();
        if(mCurrentView != null) {
            Analytics.setViewTabName(mCurrentView.getView(), name);
            mContainer.addView(mCurrentView.getView());
        }

    }

    @Override
    protected void onDestroy() {
        // Only the panel that is current at destroy time is released.
        super.onDestroy();
        if (mCurrentView != null) {
            mCurrentView.release();
        }
    }

    /**
     * Closes this screen once the next level has started or all levels are done; on failure it
     * stays open with an error message.
     */
    private LevelManager.LevelCallback mStartListener = new LevelManager.LevelCallback() {
        @Override
        public void onLevelsFinished() {
            finish();
        }
        @Override
        public void onFinished() {
            com.quabevik.core.util.Logger.warn("LevelReportActivity", "onStartLevel", "");
            finish();
        }
        @Override
        public void onFailed(String error) {
            getMessageHelper().show("启动关卡失败！" + error);
        }
    };
    @Override
    public void advance(int result) {
        // 0 means go back: control returns through resumeHelper with both flags false, and the
        // screen closes. Any other code moves on: on the last level the total result dialog
        // handles the final click, otherwise an analytics event is sent and the next level starts.
        if(result == 0){
            //return last step.
            LevelManager.getInstance().resumeHelper(this,false,false);
            finish();
        }else{
           if(LevelManager.getInstance().isLastLevel()){
               getTotalResultDialog().onFinalClick();
           }else {
               Analyse.onEvent(this, "next_level");
               LevelManager.getInstance().goNext(this, mStartListener, new LevelManager.ProgressLoading(this));
           }
        }
    }

    @Override
    public void finishWithResult(int resultCode) {
        // 102 and 101 send separate retry events. Any other code sends no event but still retries.
        if (resultCode == 102) {
            Analyse.onEvent(this, "repeat_fail");
        } else if (resultCode == 101) {
            Analyse.onEvent(this, "repeat_success");
        }
        // Unlike advance(0), this call passes true as the third flag.
        LevelManager.getInstance().resumeHelper(this,false,true);
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public static void launchStartTips(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            // CLEAR_TOP removes any activities above an existing instance of the target in the
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starts StartLevelTipsActivity, not this class.
            intent.setClass(activity, StartLevelTipsActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
        }
    }

    /**
     * Opens this screen in report mode: the level report of the current level.
     */
    public static void launchLevelReport(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, LevelReportActivity.class);
            // False skips the start tips, so onLaunch goes straight to loadReport.
            intent.putExtra("key_is_show_tips", false);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
        }
    }

    public static void launchLevelReport2(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Opens LevelReport2Activity, which reads no extras.
            intent.setClass(activity, LevelReport2Activity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
        }
    }
    public static void launchTotalResult(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(activity, LevelReportActivity.class);
            // This flag takes precedence over key_is_show_tips in onLaunch. Unlike the other
            // launchers, this one sets no custom transition.
            intent.putExtra("key_is_show_total_result", true);
            activity.startActivity(intent);
        }
    }
}
