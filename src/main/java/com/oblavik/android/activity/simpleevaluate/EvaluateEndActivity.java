/*
 * Shows an evaluation report in a WebView and decides whether opening the full report first needs
 * a warning. onLaunch styles the title bar and shows a loading dialog that page completion
 * dismisses. It then either uses the report id from the intent or first posts the answers built
 * from the controller info to obtain one. Both paths end in loadReport, which loads the page and
 * asks the server whether the report is analysed. That flag is shared with the inner warn dialog
 * and decides whether a tap on the right title text opens the report directly or shows the warning
 * first.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.AppPreferences;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseAnalyseActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateController;
import com.oblavik.android.activity.helper.evaluate.EvaluateRepository;
import com.oblavik.android.activity.resolve.AnswerCardManager;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiEvaluateResolve;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.AnswerResult;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.android.dialog.BaseDialog;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.lib.network.CommonParams;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluateEndActivity extends BaseAnalyseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_right)
    TextView mTitleRight;
    @BindView(R.id.web)
    WebView mWeb;
    @BindView(R.id.rl_common_title_root)
    View mTitleRoot;

    /**
     * Shown in onLaunch and dismissed by page completion, by the answer-post failure path, or when
     * controller info is missing; it is cancellable, so back also closes it.
     */
    private LoadingDialog loadingDialog;

    private String extraInfo;
    private String userId;
    private String reportId;
    private EvaluateController.ControllerInfo controllerInfo;
    private EvaluateEndWarnDialog warnDialog;

    /**
     * Written by the isAnalysised response and by the warn dialog's button, and read by
     * onWatchResult.
     */
    private boolean analysed = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_web_page;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mTitle.setText(R.string.evaluate_result);
        mTitleRight.setText(R.string.watch_result);
        mTitleRoot.setBackgroundResource(R.color.c_3b4283);
        mIvBack.setImageResource(R.drawable.nav_icon_arrow_left);
        mTitle.setTextColor(getResources().getColor(R.color.c_ffffff));
        mTitleRight.setTextColor(getResources().getColor(R.color.c_55e49f));
        Intent intent = getIntent();
        reportId = intent.getStringExtra("key_report_id");
        extraInfo = Md5.hex(CommonParams.getExtraParams());
        userId = CommonParams.getUid();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        // 这里获取一下报告id.
        if (TextUtils.isEmpty(reportId)) {
            // Without a report id, the activity needs the controller info to post the answers;
            // when that is absent there is nothing to show, so it reports the error and closes.
            controllerInfo = intent.getParcelableExtra("key_evaluate_controller_info");
            if (controllerInfo == null) {
                getMessageHelper().show("数据异常!");
                loadingDialog.dismiss();
                finish();
            } else {
                // get report id
                EvaluateRepository.postAnswer2(this, EvaluateController.getInstance()
                        .getPostAnswerData(controllerInfo), new TokenCheckCallback<AnswerResult>() {
                    @Override
                    public void onResult(Response<Result<AnswerResult>> response) {
                        // Handles the failure path here and, with null, the empty-result case from
                        // onSuccess; reportId stays empty, so a later tap on the right title text
                        // shows the data error message.
                        getMessageHelper().show("获取报告失败，请检查网络！");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(AnswerResult t2) {
                        if (t2 != null) {
                            reportId = t2.getReportId();
                            loadReport();
                        } else {
                            // A null result goes through the failure path so the user gets the
                            // same message and the dialog is dismissed. The response passed in is
                            // null, so onResult must not read it.
                            onResult((Response<Result<AnswerResult>>) null);
                        }
                    }
                });
            }
        } else {
            loadReport();
        }
    }

    /**
     * Needs reportId set; it is called once from onLaunch, either directly or after the answer
     * post returns a result.
     */
    private void loadReport() {
        // extraInfo was passed through Md5.hex in onLaunch. The report id and user id are appended
        // as they are.
        mWeb.loadUrl((AppPreferences.getInstance().isDebugMode() ?
                "https://staging.reports.example/?"
                : "https://reports.example/?")
                + "report_id=" + reportId
                + "&extra=" + extraInfo
                + "&uid=" + userId);

        // get isAnalysised info
        Call<Result<Boolean>> isAnalysised = RetrofitHelper.create(ApiEvaluateResolve.class).getIsAnalysised(reportId);
        getManager().registerComponent(new CallComponent(isAnalysised));

        isAnalysised.enqueue(new TokenCheckCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean t2) {
                // Until this arrives, analysed stays false and a click on the right text shows the
                // warn dialog. The data may be null, which counts as not analysed.
                analysed = Boolean.TRUE.equals(t2);
            }
        });
    }

    /**
     * Bound to the right title text and checked in order. A missing report id (answer post failed
     * or not yet back) gives an error message, and an analysed report opens at once. Otherwise the
     * warn dialog is shown, created on first use and reused after that.
     */
    @OnClick
    void onWatchResult() {
        if (TextUtils.isEmpty(reportId)) {
            getMessageHelper().show("数据异常!");
        } else if (analysed) {
            AnswerCardManager.getInstance().openReport(this, reportId);
        } else {
            if (warnDialog == null) {
                warnDialog = new EvaluateEndWarnDialog(this);
            }
            warnDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView pauses and resumes its own processing together
        // with the activity.
        mWeb.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWeb.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources; the view must not be used after this.
        mWeb.destroy();
    }

    @OnClick
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; only when there is none does back close the
        // activity.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inner rather than static, so its handlers read and write the activity's analysed flag and
     * reportId.
     */
    class EvaluateEndWarnDialog extends BaseDialog {

        public EvaluateEndWarnDialog(Activity activity) {
            super(activity);
        }

        @Override
        protected int getLayoutId2() {
            return R.layout.dialog_evaluate_warn;
        }

        @OnClick
        void onExit() {
            dismiss();
        }

        @OnClick
        void onButtonClick() {
            dismiss();
            // Marks the report analysed so later taps on the right title text open it without the
            // warning.
            analysed = true;
            AnswerCardManager.getInstance().openReport(EvaluateEndActivity.this, reportId);
        }
    }
}
