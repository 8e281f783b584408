/*
 * Shows the English evaluation entry screen and starts an evaluation from it. Each resume shows a
 * blocking loading dialog and asks EvaluateRepository for the questions, and LoadCallback fills in
 * the remaining count and name, stores the EvaluateData, and stores the state code in
 * evaluateState. For codes 10001 and 10002 it also opens a notice at once. A start click reads
 * evaluateState and evaluateData. It can repeat that notice, reload when no data has arrived, or
 * gather the warm-up and question audio URLs for QuestionDownloadHelper. When the download
 * completes, the data goes to EvaluateController, which starts the first question. NoticeDialog
 * builds the three notices from one dialog layout.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.UserCenterActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateController;
import com.oblavik.android.activity.helper.evaluate.EvaluateRepository;
import com.oblavik.android.api.model.evaluate.EvaluateData;
import com.oblavik.android.common.dialog.CommonDialogFragment;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.android.download.QuestionDownloadHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.android.util2.LauncherIntent;
import com.quabevik.core.util.ViewFinder;

import java.util.HashSet;
import java.util.Set;

/**
 * The home activity of en evaluate.
 *
 */
public class EnEvaluateHomeActivity extends BaseActivity {

    @BindView(R.id.tv_evaluate_count)
    TextView mTv_evaluate_count;

    @BindView(R.id.tv_evaluate_right_now)
    TextView mTv_evaluate_start;

    @BindView(R.id.tv_look_evaluate_record)
    TextView mTv_look;

    @BindView(R.id.rl_paper)
    View mPaperLayout;

    @BindView(R.id.iv_paper)
    View mPaperLine;

    @BindView(R.id.tv_evaluate_name)
    TextView mTv_evaluate_name;

    /**
     * Blocking dialog for question loading, created on the first load and reused on later resumes.
     */
    private LoadingDialog loadingDialog;
    /**
     * Download progress dialog, built on the first start click that has data and kept for later
     * clicks.
     */
    private LoadingDialog downloadDialog;
    /**
     * The notice on screen, if any, kept so a newer notice or onDestroy can close it.
     */
    private NoticeDialog noticeDialog;

    /**
     * Set only by onLoaded. While it is null, a start click reloads instead of downloading.
     */
    private EvaluateData evaluateData;

    /**
     * Raw code from onLeftTime. 10001 and 10002 make a start click reopen a notice. Any other
     * value lets the click go on to the download, including the initial 0 before any load.
     */
    private int evaluateState;

    /**
     * Replaced on every start click. The download dialog's dismiss listener reads this field when
     * the dialog is dismissed, so it pauses whichever callback is current at that moment.
     */
    private QuestionDownloadHelper.DownloadCallback downloadListener;

    @Override
    public int getLayoutId() {
        return R.layout.ac_en_evaluate_home;
    }

    /**
     * Sizes the paper card and its line from the screen, not from the layout. On a 1080x1920
     * screen the card gets 777 wide (1080 x 0.72 = 777.6, truncated) and 892 high (1920 x 0.465 =
     * 892.8), and the line gets 864 by 172.
     */
    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        DisplayMetrics dm = AppUtils.getDisplayMetrics(context);
        ViewGroup.LayoutParams params = mPaperLayout.getLayoutParams();
        params.height = (int) (dm.heightPixels * .465f);
        params.width = (int) (dm.widthPixels * .72f);
        ViewGroup.LayoutParams params1 = mPaperLine.getLayoutParams();
        params1.height = (int) (dm.heightPixels * .09f);
        params1.width = (int) (dm.widthPixels * 0.8f);
    }

    /**
     * Loads again on every resume, including the return from an evaluation or the record list, so
     * the count and state are fetched each time the screen shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadEvaluateData();
    }

    /**
     * Closes all three dialogs before the activity goes away. Each null check covers a dialog that
     * was never created.
     */
    @Override
    protected void onDestroy() {
        if (noticeDialog != null) {
            noticeDialog.dismissDialog();
        }
        hideLoading();
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows the tips notice. showNotice first closes any notice already open.
     */
    @OnClick
    public void onClickTip(View view) {
        showNotice(NoticeDialog.TYPE_TIPS);
    }

    /**
     * The branch comes from the last onLeftTime code. 10001 and 10002 only reopen their notice,
     * and every other value takes the load-or-download path.
     */
    @OnClick
    public void onClickEvaluateRightNow(View view) {
        switch (evaluateState) {
            case 10001:
                showNotice(NoticeDialog.TYPE_NO_GRADE);
                break;

            case 10002:
                showNotice(NoticeDialog.TYPE_DOING);
                break;

            default:
                //has finished load data successfully.
                if (evaluateData != null) {
                    //download the audios.
                    Set<String> audios = new HashSet<>();
                    // The warm-up and question lists are each optional. Collecting both into one
                    // HashSet means a URL used in both is passed to the downloader only once.
                    if (evaluateData.getWarmup() != null) {
                        audios.addAll(EvaluateRepository.collectAudioUrls(evaluateData.getWarmup()));
                    }
                    if (evaluateData.getQuestions() != null) {
                        audios.addAll(EvaluateRepository.collectAudioUrls(evaluateData.getQuestions()));
                    }

                    // Made once and reused across clicks. It can be cancelled, and dismissing it,
                    // by the user or by the callback, pauses the downloads of the current
                    // downloadListener.
                    if (downloadDialog == null) {
                        downloadDialog = new LoadingDialog(this);
                        downloadDialog.setCancelable(true);
                        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                QuestionDownloadHelper.getInstance()
                                        .pauseDownloads(downloadListener);
                            }
                        });
                    }

                    //register listener
                    downloadListener = new QuestionDownloadHelper.DownloadCallback() {
                        @Override
                        public void onStart() {
                            if (downloadDialog != null) {
                                downloadDialog.show();
                            }
                        }

                        @Override
                        public void onProgress2(int progress) {
                            //dialog not have the interface to get progress. ignore
                        }

                        // Dismissing here also runs the dialog's dismiss listener, so
                        // pauseDownloads is called with this callback once the downloads have
                        // ended.
                        @Override
                        public void onComplete() {
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            //download success and go to evaluate
                            EvaluateController.getInstance().loadData(evaluateData);
                            EvaluateController.getInstance().startFirst(EnEvaluateHomeActivity.this);
                        }

                        @Override
                        public void onError(int code, String error) {
                            // As on completion, the dismiss triggers pauseDownloads for this
                            // callback before the error message appears.
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            getMessageHelper().show(R.string.question_download_eror);
                        }
                    };
                    // Each click registers its new callback with the activity's manager before the
                    // download starts.
                    getManager().registerComponent(downloadListener);

                    //go to download.
                    QuestionDownloadHelper.getInstance().downloadAudios(audios, downloadListener, true);
                } else {
                    //load data fail and load data again
                    loadEvaluateData();
                }
                break;
        }
    }

    /**
     * Opens the record list. EnEvaluateRecordActivity treats missing extras as the latest-record
     * view with the other-evaluate action shown.
     */
    @OnClick
    public void onClickLookEvaluateRecord(View view) {
        LauncherIntent.of(this, EnEvaluateRecordActivity.class)
                .start();
    }

    /**
     * Every call shows the loading dialog and starts a new request, with the results going to a
     * fresh LoadCallback. Back cannot cancel the dialog. Its onBackPressed override finishes the
     * whole activity instead.
     */
    private void loadEvaluateData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this) {
                @Override
                public void onBackPressed() {
                    finish();
                }
            };
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        EvaluateRepository.loadEvaluateQuestions(this, new LoadCallback());
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the earlier notice before showing the new one, so notices do not stack up.
     */
    private void showNotice(final byte type) {
        if (noticeDialog != null) {
            noticeDialog.dismissDialog();
        }
        noticeDialog = new NoticeDialog(type);
        noticeDialog.showDialog();
    }

    /**
     * Configures one CommonDialogFragment per notice. The type picks texts, icons and the action
     * button in onBindData, and onSetWindow sizes the window.
     */
    private class NoticeDialog extends CommonDialogFragment.DialogConfigurator {

        static final byte TYPE_DOING = 0x1;
        static final byte TYPE_NO_GRADE = 0x2;
        static final byte TYPE_TIPS = 0x3;

        CommonDialogFragment dialog;

        final byte type;

        public NoticeDialog(byte type) {
            this.type = type;
        }

        void showDialog() {
            dialog = new CommonDialogFragment.Builder()
                    .layoutId(R.layout.dialog_pre_en_evaluate)
                    .configurator(this).show(EnEvaluateHomeActivity.this.getSupportFragmentManager(), "notice");
        }

        void dismissDialog() {
            //check is showing. then dismiss
            if (dialog != null && dialog.isShowing()) {
                dialog.close();
                // Cleared so a second dismissDialog, for example from onDestroy after showNotice,
                // does nothing.
                dialog = null;
            }
        }

        /**
         * Centers the notice at 73.4% of the screen width, with the height following the content.
         * On a 1080-pixel-wide screen, 1080 x 73.4 / 100 = 792.72, which truncates to 792 pixels.
         * The attributes from getAttributes are WindowManager.LayoutParams, so the casts hold.
         */
        @Override
        public void onSetWindow(Window window, DisplayMetrics dm) {
            ViewGroup.LayoutParams params = window.getAttributes();
            params.width = (int) (dm.widthPixels * 73.4f / 100);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((WindowManager.LayoutParams) params).gravity = Gravity.CENTER;
            window.setAttributes((WindowManager.LayoutParams) params);
        }

        @Override
        public void onBindData(Context context, View view, Bundle savedInstanceState,
                                   final CommonDialogFragment.DialogDismisser dismisser) {
            final ViewFinder vh = new ViewFinder(view);
            // Each type wires the close icon to a plain dismiss. TYPE_DOING and TYPE_NO_GRADE also
            // show an action button. It dismisses the notice, opens another screen and finishes
            // this one.
            switch (type) {
                case TYPE_DOING:
                    vh
                            .setVisible(R.id.vg_warn_tip, false)
                            .setVisible(R.id.iv_no_happy, true)
                            .setText(R.id.tv_action, getString(R.string.back_to_home))
                            .setText(R.id.tv_tips, getString(R.string.notice_pre_en_evaluate_tips_doing))
                            .setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    dismisser.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.tv_action, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    dismisser.dismiss();
                                    startActivity(new Intent(EnEvaluateHomeActivity.this, MainActivity.class));
                                    finish();
                                }
                            });
                    break;

                case TYPE_NO_GRADE:
                    vh
                            .setVisible(R.id.vg_warn_tip, false)
                            .setVisible(R.id.iv_no_happy, true)
                            .setText(R.id.tv_action, getString(R.string.select_gradle))
                            .setText(R.id.tv_tips, getString(R.string.notice_pre_en_evaluate_tips_no_nograde))
                            .setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    dismisser.dismiss();
                                }
                            })
                            .setOnClickListener(R.id.tv_action, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    dismisser.dismiss();
                                    startActivity(new Intent(EnEvaluateHomeActivity.this, UserCenterActivity.class));
                                    finish();
                                }
                            });
                    break;

                // Tips swaps the unhappy icon for the warning group and hides the action button,
                // so closing is the only action.
                case TYPE_TIPS:
                    vh
                            .setVisible(R.id.vg_warn_tip, true)
                            .setVisible(R.id.iv_no_happy, false)
                            .setVisible(R.id.tv_action, false)
                            .setText(R.id.tv_tips, getString(R.string.notice_pre_en_evaluate_tips_warn))
                            .setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    dismisser.dismiss();
                                }
                            });
                    break;

            }
        }
    }

    /**
     * Receives the results of one load. onEmptyReason, onLoaded, onError and onLeftTime each hide
     * the loading dialog, and onBagName leaves it alone.
     */
    private class LoadCallback implements EvaluateRepository.EvaluateCallback {
        @Override
        public void onEmptyReason(String reason) {
            hideLoading();
            mTv_evaluate_count.setText(reason);
            mTv_evaluate_start.setEnabled(false);
        }

        @Override
        public void onBagName(String name) {
            // An empty or null name keeps whatever name is already on screen.
            if (!TextUtils.isEmpty(name)) {
                mTv_evaluate_name.setText(name);
            }
        }

        @Override
        public void onLoaded(EvaluateData evaluateData) {
            hideLoading();
            EnEvaluateHomeActivity.this.evaluateData = evaluateData;
            mTv_evaluate_count.setVisibility(View.VISIBLE);
            mTv_evaluate_count.setText(getString(R.string.notice_pre_en_evaluate_count, evaluateData.getLeftTime()));
            mTv_evaluate_start.setEnabled(true);
        }

        /**
         * Start stays enabled after an error. If no data was ever stored, a click reloads instead
         * of downloading.
         */
        @Override
        public void onError(String errorMessage) {
            hideLoading();
            getMessageHelper().show(errorMessage);
            mTv_evaluate_start.setEnabled(true);
        }

        /**
         * The code is stored before anything else, so later start clicks act on it. Only 10001 and
         * 10002 change the screen here, by hiding the count and opening their notice.
         */
        @Override
        public void onLeftTime(int leftTime) {
            evaluateState = leftTime;

            hideLoading();

            //other state does not need communicate with the user before evaluating.
            switch (leftTime) {
                case 10001:
                    mTv_evaluate_count.setVisibility(View.GONE);
                    showNotice(NoticeDialog.TYPE_NO_GRADE);
                    break;

                case 10002:
                    mTv_evaluate_count.setVisibility(View.GONE);
                    showNotice(NoticeDialog.TYPE_DOING);
                    break;
            }
        }
    }
}
