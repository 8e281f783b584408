/*
 * Shows a summary report for a bag of levels and lets the user reopen any level from it. The
 * report comes either from the launching intent or, when a bag id is known, from a fresh request
 * on each resume. showReport fills the header texts, builds one list row per level, and starts a
 * count-up of the score; the star rating is set when that count stops. Tapping a row runs
 * openLevel, which loads that level's questions behind a shared progress dialog and then opens
 * answering. Back can return to the practice start screen before finishing.
 */
package com.oblavik.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.activity.helper.level.QuestionState;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.ReportLevelItem;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.design.ComponentHost;
import com.oblavik.android.design.disposable.DialogComponent;
import com.oblavik.android.design.disposable.ReleasableComponent;
import com.oblavik.android.util.ResourceMapper;
import com.oblavik.android.view.AnimateRatingBar;
import com.oblavik.lib.image.option.ImageOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.CountUpAnimator;

import java.util.Random;

import retrofit2.Response;

public class TotalReportActivity extends BaseAnalyseActivity {

    /**
     * Helper for the level being opened, kept in a field so the progress dialog's dismiss listener
     * can stop its audio.
     */
    private QuestionState loadTask;
    private ProgressDialog progressDialog;

    /**
     * Last report shown, null until showReport receives data. onResume uses it to choose between
     * intent extras and a network request, and the score animator and row clicks read it.
     */
    private ReportBagData reportData;
    private String bagId;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_score)
    TextView mScore;
    @BindView(R.id.ratingBar)
    AnimateRatingBar mRatingBar;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_cost_time)
    TextView mCostTime;
    @BindView(R.id.tv_ranking)
    TextView mRanking;

    /**
     * Read from the intent only on the intent-supplied path in onResume. When true, leaving goes
     * back to the practice start screen.
     */
    private boolean backToPractice = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_total_report;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // An absent or empty bag id makes onResume take the report from the intent extras instead
        // of requesting it.
        bagId = getIntent().getStringExtra("key_bag_id");
    }

    public void showReport(ReportBagData data) {
        this.reportData = data;
        // A null report leaves every view untouched and starts no animation.
        if (reportData != null) {
            mTitle.setText(reportData.getUnit_name());
            mCostTime.setText(getString(R.string.cost_time_replaced_3, reportData.getSpend_time()));
            mRanking.setText(getString(R.string.ranking_replaced_3, reportData.getRank_percent()));
            // Without level data the list is left as it was, but the header, score and stars are
            // still shown.
            if (reportData.getLevels() != null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerView.setAdapter(new BaseRecyclerAdapter<ReportLevelItem>(R.layout.item_total_report,
                        reportData.getLevels()) {
                    @Override
                    protected void onBindItem(Context context, int position, final ReportLevelItem item,
                                     int adapterPosition, com.quabevik.core.util.ViewFinder viewHolder) {
                        viewHolder.setImageUrl(R.id.iv_icon, item.getIcon(), ImageOptions.getDefault())
                                .setText(R.id.title, item.getName())
                                .setText(R.id.tv_cost_time, getString(R.string.cost_time_replaced_3, item.getSpend_time()))
                                .setText(R.id.tv_ranking, getString(R.string.ranking_replaced_3, item.getRank_percent()))
                                .setText(R.id.tv_score, String.valueOf(item.getScore()))
                                .setTextColor(R.id.tv_score, getResources().getColor(ResourceMapper.getScoreTextColor(item.getScore())))
                                .setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        // Uses the bag id of the report this row was built from.
                                        // The item's type becomes the tab and its cache key the
                                        // index passed to createHelper.
                                        openLevel(reportData.getBag_id(), item.getType(), item.getCacheKey());
                                    }
                                });
                    }
                });
            }
            mScore.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            mScore.setTextColor(getResources().getColor(ResourceMapper.getScoreTextColor(reportData.getScore())));
            // Resetting first lets a repeated call, such as after a refresh on resume, restart the
            // count.
            scoreAnimator.reset();
            getManager().registerComponent(new ReleasableComponent(scoreAnimator));

            // Stars start empty and are filled only in onStopped, so they appear once the score
            // has finished counting.
            mRatingBar.setRating(0);
            scoreAnimator.setListener(new CountUpAnimator.Listener() {
                @Override
                public void onStarted(TextView textView) {

                }

                @Override
                public void onFrame(TextView textView, int state, int value) {

                }

                @Override
                public void onStopped(TextView textView, int state) {
                    // Reads reportData when counting stops, so it shows the stars of the most
                    // recently shown report.
                    mRatingBar.setRating(reportData.getStar());
                }

                @Override
                public void onReset(TextView textView, int state) {

                }
            });
            scoreAnimator.setTextView(mScore)
                    .setTimeLimit(-1L)
                    .start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Intent path: with no report yet and no bag id, the report travels as a parcelable extra.
        // If that extra is missing, showReport(null) shows nothing and the next resume tries
        // again.
        if(reportData ==null && TextUtils.isEmpty(bagId)) {
            backToPractice = getIntent().getBooleanExtra("key_is_back_to_practice", false);
            ReportBagData data = getIntent().getParcelableExtra("key_total_result");
            showReport(data);
            return;
        }
        // Once a report is shown, later resumes refresh it by its own bag id, so returning from a
        // level reloads the report.
        final String id = reportData == null ? bagId : reportData.getBag_id();
        LevelManager.getInstance().requestTotalReport(this, id,
                new TokenCheckCallback<ReportBagData>() {
                    @Override
                    public void onSuccess(ReportBagData data) {
                        showReport(data);
                    }

                    @Override
                    public void onResult(Response<Result<ReportBagData>> response) {
                        // A non-success response only shows a network-failure message, and the
                        // report already on screen stays.
                        getMessageHelper().show("刷新报告失败，请检查网络！");
                    }
                }
        );
    }

    // counts the score text up and stops once the report's score is reached
    private final CountUpAnimator scoreAnimator = new CountUpAnimator() {
        @Override
        protected void showFrame(TextView textView, int index, int frame) {
            textView.setText(String.valueOf(frame));
            // With a score of 85, counting stops on the first frame value of 85 or more, so the
            // text ends at that frame's value.
            if (frame >= reportData.getScore()) {
                stop();
            }
        }

        @Override
        protected int nextDelay(Random random) {
            // Fixed delay of 10 between frames. The random source is ignored, so the count runs at
            // a steady pace.
            return 10;
        }
    };

    void openLevel(final String bagId, int tab, final int index) {
        // The dialog is built once and reused for every level opened from this screen.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing stops the current helper's audio, whether the user cancels or
                    // onPrepared or onError closes the dialog.
                    if (loadTask != null) {
                        loadTask.stopAudio();
                    }
                }
            });
            getManager().registerComponent(new DialogComponent(progressDialog));
        }
        // A showing dialog means a load is in progress, so further taps are ignored until it ends.
        if (!progressDialog.isShowing()) {
            loadTask = LevelManager.getInstance().createHelper(bagId, tab, index);
            // When no helper exists for this bag, tab and index, nothing opens and no message is
            // shown.
            if (null == loadTask)
                return;
            loadTask.loadQuestions(this, new QuestionState.QuestionCallback() {
                @Override
                public void onFinish() {
                    if (!progressDialog.isShowing())
                        VdsAgent.showDialog(progressDialog);
                }

                @Override
                public void onIndexChanged(int i) {
                    progressDialog.setProgress(i);
                }

                @Override
                public void onPrepared() {
                    // Dismissing here also runs the dismiss listener, which stops the helper's
                    // audio before answering starts.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The helper is rewound and bound before answering starts, so the level opens
                    // at its first question.
                    loadTask.resetToFirst();
                    LevelManager.getInstance().bindHelper(loadTask, null);
                    loadTask.startAnswer((ComponentHost) TotalReportActivity.this);
                    loadTask.openAnswer(TotalReportActivity.this, false);
                }

                @Override
                public void onError(int i, String error) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The error text is appended directly after the localized open-failed string.
                    getMessageHelper().show(getResources().getString(R.string.open_failed) + error);
                }
            });
        }
    }

    @OnClick
    @Override
    public void onBackClick(){
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing practice start screen in
        // the task, so the user lands back on it. This screen then finishes in either case.
        if (backToPractice) {
            Intent intent = new Intent();
            intent.setClass(this, StartPracticeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same logic as the on-screen back icon.
        onBackClick();
        super.onBackPressed();
    }
}
