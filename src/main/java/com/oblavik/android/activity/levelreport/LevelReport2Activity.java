/*
 * Shows the report of the current level: its icon, its name and a colour-coded score. It then
 * offers next level, total report, retry or back, depending on the outcome. onLaunch asks
 * LevelManager for the report, and the callback sets up one of two button layouts and the
 * mBackFinishes flag, which the click handlers read. Next-level launches go through
 * mReportListener, which closes this screen once a level starts or all levels are done.
 */
package com.oblavik.android.activity.levelreport;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.util.ResourceMapper;
import com.oblavik.lib.image.option.ImageOptions;

import retrofit2.Response;

/**用于level 的报告展示
 */

public class LevelReport2Activity extends BaseActivity {

    @BindView(R.id.iv_icon)
    ImageView mIv_icon;
    @BindView(R.id.tv_title)
    TextView mTv_title;
    @BindView(R.id.tv_score)
    TextView mTv_score;
    @BindView(R.id.bt_watch_report_or_next)
    Button mBt_watch_report_or_next;
    @BindView(R.id.bt_try_again)
    Button mBt_try_again;
    @BindView(R.id.v_str_line)
    View mV_line;
    @BindView(R.id.ll_success_or_failed)
    ViewGroup mTwoButtonLy;
    @BindView(R.id.bt_back_or_again)
    Button mSingleBackOrAgain;

    /**
     * Created together with this activity; onDestroy releases it before the activity's own
     * teardown runs.
     */
    private LevelPassedHelper mPresenter = new LevelPassedHelper(this);

    /**
     * Set from the report and read only inside the report callback to pick the layout.
     */
    private boolean mPassed;
    /**
     * if back finish current activity*/
    private boolean mBackFinishes = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_level_report2;
    }

    @Override
    protected void onDestroy() {
        mPresenter.release();
        super.onDestroy();
    }
    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // Until the report arrives only the single button shows. mBackFinishes is still false
        // then, so a click on it retries.
        mTwoButtonLy.setVisibility(View.GONE);
        mSingleBackOrAgain.setVisibility(View.VISIBLE);
        LevelManager.getInstance().showLevelReport(this, new TokenCheckCallback<ReportLevelData>() {
            @Override
            public void onSuccess(ReportLevelData t) {
                if(t == null) {
                    getMessageHelper().show("获取报告失败");
                } else {
                    ImageOptions options = new ImageOptions();
                    options.setEnabled(true);
                    options.load(t.getIcon(),mIv_icon);
                    mTv_title.setText(t.getLevel_name());
                    mTv_score.setText(String.valueOf(t.getScore()));
                    // The colour resource for the score comes from ResourceMapper, so the score
                    // thresholds for this screen live there.
                    mTv_score.setTextColor(getResources().getColor(ResourceMapper.getScoreTextColor(t.getScore())));
                    mPassed = t.isPassed();
                    // Three outcomes are possible. If completeLevel returns true and the level was
                    // passed, two buttons show, with the first labelled for the total report on
                    // the last level and for the next level otherwise. If it returns true and the
                    // level failed, a single retry button shows. If it returns false, a single
                    // back button shows that closes the screen.
                    if(LevelManager.getInstance().completeLevel(mPassed)){
                        if(mPassed){
                            mTwoButtonLy.setVisibility(View.VISIBLE);
                            mSingleBackOrAgain.setVisibility(View.GONE);
                            if(LevelManager.getInstance().isLastLevel()){
                                mBt_watch_report_or_next.setText(getString(R.string.watch_report));
                                // The presenter's timeout is posted only for a pass on the last
                                // level.
                                mPresenter.postTimeout();
                            }else{
                                mBt_watch_report_or_next.setText(getString(R.string.next_level));
                            }
                        }else{
                            mTwoButtonLy.setVisibility(View.GONE);
                            mSingleBackOrAgain.setVisibility(View.VISIBLE);
                            mSingleBackOrAgain.setText(getString(R.string.try_again));
                            mBackFinishes = false;
                        }
                    }else{
                        mTwoButtonLy.setVisibility(View.GONE);
                        mSingleBackOrAgain.setVisibility(View.VISIBLE);
                        mSingleBackOrAgain.setText(getString(R.string.back));
                        mBackFinishes = true;
                    }
                }
            }
            @Override
            public void onResult(Response<Result<ReportLevelData>> rsp) {
                // Any non-success response ends here with a network error message, and the screen
                // keeps its initial single button.
                getMessageHelper().show("获取报告失败，请检查网络！");
            }
        });

    }

    private LevelManager.LevelCallback mReportListener = new LevelManager.LevelCallback(){
        @Override
        public void onLevelsFinished() {
            finish();
        }
        @Override
        public void onFinished() {
            com.quabevik.core.util.Logger.warn("LevelReport2Activity", "onStartLevel", "");
            finish();
        }
        @Override
        public void onFailed(String error) {
            // On failure the screen stays open and shows an error message, so the user can tap
            // again.
            getMessageHelper().show("启动关卡失败！" + error);
        }
    };

    @OnClick(R.id.bt_back_or_again)
    public void onBackOrAgain(){
        // True only after a report for which completeLevel returned false.
        if(mBackFinishes){
            finish();
        }else{
            onClickAgain();
        }
    }

    @OnClick(R.id.bt_watch_report_or_next)
    public void onClickWatchReport(){
        // Checks isLastLevel again at click time instead of relying on the label chosen in
        // onLaunch.
        if(LevelManager.getInstance().isLastLevel()){
            mPresenter.onFinishClick();
        }else{
            LevelManager.getInstance().goNext(this, mReportListener, new LevelManager.ProgressLoading(this));
        }
    }
    @OnClick(R.id.bt_try_again)
    public void onClickAgain(){
        // Hands control back to LevelManager, then finishes. LevelReportActivity.finishWithResult
        // makes the same call with the same flags for a retry.
        LevelManager.getInstance().resumeHelper(this, false, true);
        finish();
    }
}
