/*
 * Shows an evaluation report page in a WebView and, when the title-bar right text is tapped,
 * either opens the resolve screen directly or first shows a warning dialog. init styles the title
 * bar, reads the report id and shows a loading dialog that the page-finished callback dismisses.
 * With an empty id it finishes; otherwise it calls loadReport. loadReport loads the page and asks
 * the server whether the report has been analysed, storing the answer in analysed, which
 * onWatchResult reads. The dialog's confirm button also sets analysed, so later taps skip the
 * dialog.
 */
package com.oblavik.android.evaluate.activity;

import android.app.Activity;
import android.content.Context;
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
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseAnalyseActivity;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiEvaluateResolve;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.design.lifecycle.call.ApiCallTracker;
import com.oblavik.android.dialog.BaseDialog;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.android.utils.WebViewUtils;
import com.oblavik.lib.util.ApiFactory;
import com.oblavik.lib.network.CommonParams;
import com.quabevik.core.util.Md5;

import retrofit2.Call;

/**
 * 评测结束界面
 */
public class EvaluateEndActivity extends BaseAnalyseActivity{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mTitleRight;
    @BindView(R.id.web)
    WebView mWeb;
    @BindView(R.id.rl_common_title_root)
    View mTitleRoot;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    private String reportId;
    private LoadingDialog loadingDialog;
    private String extra;
    private String uid;
    private EvaluateEndWarnDialog warnDialog;


    /**
     * Stays false until the server answers true or the user confirms the warning dialog, so a tap
     * before the server replies, or after a failed call, shows the warning.
     */
    private boolean analysed = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_web_page;
    }

    @Override
    public void init(Context context, Bundle savedInstanceState) {
        mTitle.setText(R.string.evaluate_result);
        mTitleRight.setText(R.string.watch_result);

        mTitleRoot.setBackgroundResource(R.color.c_3b4283);
        mIvBack.setImageResource(R.drawable.nav_icon_arrow_left);
        mTitle.setTextColor(getResources().getColor(R.color.c_ffffff));
        mTitleRight.setTextColor(getResources().getColor(R.color.c_55e49f));

        // May be null or empty; the check comes below, after the WebView is set up.
        reportId = getIntent().getStringExtra("key_report_id");
        extra = Md5.hex(CommonParams.getExtraParams());
        uid = CommonParams.getUid();

        // Cancelable so back can dismiss it; otherwise only onPageFinished or onDestroy removes
        // it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        WebSettings webSettings = mWeb.getSettings();
        WebViewUtils.configure(webSettings);
        // LOAD_NO_CACHE makes every visit fetch the report page from the network instead of
        // showing a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate problem is not displayed.
                handler.cancel();
            }
        });

        // With no report id the activity toasts and finishes without loading anything; the loading
        // dialog is then dismissed in onDestroy.
        if (TextUtils.isEmpty(reportId)) {
            ToastUtils.makeToast(getBaseContext(), "数据异常!").show();
            finish();
        } else {
            loadReport();
        }
    }

    private void loadReport() {
        String url;
        // Debug mode selects the QA host; otherwise the production host is used.
        if (AppPreferences.getInstance().isDebugMode()) {
            url = "https://web-qa.example/?";
        } else {
            url = "https://web.example/?";
        }

        // The host depends on the environment flag. The query carries the report id, extra as
        // returned by Md5.hex, and uid.
        mWeb.loadUrl(url + "report_id=" + reportId + "&extra=" + extra + "&uid=" + uid);

        // Runs in parallel with the page load; the page can appear before analysed is known.
        Call<Result<Boolean>> call = ApiFactory.create(ApiEvaluateResolve.class).getIsAnalysised(reportId);
        getLifecycleManager().register(new ApiCallTracker(call));
        call.enqueue(new ApiSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                onAnalysisResult(data);
            }

            public void onAnalysisResult(Boolean data) {
                // The server's answer replaces the flag, so a later false would undo an earlier
                // true.
                analysed = data;
            }
        });
    }

    @OnClick
    void onWatchResult() {
        // Repeats the id check because the title view is clickable even when init found no id and
        // is finishing.
        if (TextUtils.isEmpty(reportId)) {
            ToastUtils.makeToast(getBaseContext(), "数据异常!").show();
        } else {
            if (analysed) {
                com.oblavik.android.activity.resolve.ResolveLauncher.getInstance().start(this, reportId);
            } else {
                // The dialog is created on first need and reused for later taps.
                if (warnDialog == null) {
                    warnDialog = new EvaluateEndWarnDialog(this);
                }
                warnDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWeb.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWeb.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from staying attached to a destroyed activity
        // window.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        mWeb.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; only when it has none does the activity
        // close.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Non-static so it can write the activity's analysed flag and read its reportId.
     */
    class EvaluateEndWarnDialog extends BaseDialog {

        public EvaluateEndWarnDialog(Activity activity) {
            super(activity);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_evaluate_warn;
        }

        @OnClick
        void onExit() {
            dismiss();
        }

        @OnClick
        void onButtonClick() {
            dismiss();
            // Setting analysed here makes later taps on the title text open the resolve screen
            // without showing this dialog again.
            analysed = true;
            com.oblavik.android.activity.resolve.ResolveLauncher.getInstance().start(EvaluateEndActivity.this, reportId);
        }
    }
}
