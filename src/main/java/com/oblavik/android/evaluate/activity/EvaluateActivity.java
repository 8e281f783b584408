/*
 * Runs one evaluation session in a view pager. It reads the question set from the launching
 * intent, checks it, and hands control to one of two flows. Each flow first opens a start screen
 * for a result, and that result decides whether pages are built, warm-up is skipped, or the screen
 * closes. Fragment callbacks, activity results and the exit dialog all go through the shared flow
 * field. The warm-up flow replaces that field with a question flow when it hands over, so later
 * calls reach the new flow.
 */
package com.oblavik.android.evaluate.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.msc.helper.SkEgnManager;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateEndActivity;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.model.new_evaluate.EvaluateInfoData;
import com.oblavik.android.api.model.new_evaluate.EvaluateModel;
import com.oblavik.android.api.model.new_evaluate.answer.EvaluateAnswer;
import com.oblavik.android.api.model.resolve.AnswerResult;
import com.oblavik.android.dialog.EvaluateExitDialog;
import com.oblavik.android.evaluate.fragment.BaseEvaluateFragment;
import com.oblavik.android.evaluate.util.EvaluateTypeHelper;
import com.oblavik.android.evaluate.util.EvaluateUtils;
import com.oblavik.android.evaluate.view.EvaluatePagerAdapter;
import com.oblavik.android.evaluate.view.EvaluateViewPager;
import com.oblavik.android.evaluate.view.RepostDialog;

import java.util.Iterator;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements BaseEvaluateFragment.Callback2 {

    @BindView(R.id.viewpager) EvaluateViewPager mViewPager;
    @BindView(R.id.tv_progress) TextView mTv_progress;
    @BindView(R.id.tv_max) TextView mTv_max;
    @BindView(R.id.tv_jump) TextView mTv_jump;

    /**
     * Maps a question type to its fragment class and optional guide info. Validation, page
     * creation and the tips lookups all use it.
     */
    private final EvaluateTypeHelper typeHelper = new EvaluateTypeHelper();

    /**
     * Read on every callback rather than cached, because enterQuestions swaps it from the warm-up
     * flow to the question flow partway through the session.
     */
    private Flow flow;
    /**
     * Built lazily on the first back press and then reused with the same listeners.
     */
    private EvaluateExitDialog exitDialog;
    private EvaluateInfoData evaluateInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent != null) {
            evaluateInfo = intent.getParcelableExtra("key_evaluate_info_data");
        }

        // Precondition for PageAdapter, which reads the first and last entries of its list and
        // would fail on an empty one.
        if (evaluateInfo == null
                || evaluateInfo.getQuestions() == null
                || evaluateInfo.getQuestions().isEmpty()) {
            ToastUtils.makeText(this, "数据异常，请重试！").show();
            finish();
            return;
        }

        // A single unsupported question type aborts the whole session, whereas warm-up items are
        // only dropped.
        for (EvaluateModel model : evaluateInfo.getQuestions()) {
            if (!typeHelper.hasFragment(model.getType())) {
                ToastUtils.makeText(this, "题型解析失败，请升级App后重试").show();
                finish();
                return;
            }
        }

        // Unsupported warm-up questions are skipped instead of failing
        if (evaluateInfo.getWarmup() != null) {
            // iterator.remove edits the list held by evaluateInfo in place. If every item is
            // removed, the check below falls back to QuestionFlow.
            final Iterator<EvaluateModel> iterator = evaluateInfo.getWarmup().iterator();
            while (iterator.hasNext()) {
                EvaluateModel model = iterator.next();
                if (!typeHelper.hasFragment(model.getType())) {
                    iterator.remove();
                }
            }
        }

        mViewPager.setOffscreenPageLimit(2);
        // A warm-up list that is absent or empty, including one emptied by the filter above,
        // starts directly with the real questions.
        flow = evaluateInfo.getWarmup() == null || evaluateInfo.getWarmup().isEmpty() ?
                new QuestionFlow(evaluateInfo.getQuestions()) :
                new WarmUpFlow(evaluateInfo.getWarmup());
        flow.startFlow(context, savedInstanceState);
    }

    @Override
    @OnClick(R.id.iv_top_state)
    public void onBackPressed() {
        if (exitDialog == null) {
            exitDialog = new EvaluateExitDialog(this) {
                @Override
                public void onBackPressed() {
                    // Closing the dialog with back resumes the paused page, the same as the
                    // positive button.
                    super.onBackPressed();
                    flow.notifyFragmentHidden();
                }
            };
            exitDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaves the session without submitting anything.
                    finish();
                }
            });
            exitDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    flow.notifyFragmentHidden();
                    dialog.dismiss();
                }
            });
        }

        exitDialog.show();
        // Pauses the current page's fragment while the dialog covers it. Every way of closing the
        // dialog other than exiting resumes it again.
        flow.notifyFragmentShown();
    }

    @Override
    public void onProgress(int progress) {
        mTv_progress.setText(String.valueOf(progress));
    }

    @Override
    public void onAnswer(EvaluateAnswer answer) {
        flow.onAnswered(answer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to whichever flow is current at that moment. Request codes are only
        // meaningful to that flow, and code 1 is used by both flows.
        flow.onFlowResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops a recording still running; the engine itself stays for the other screens.
        SkEgnManager.getInstance(this).cancelRecording();
        super.onDestroy();
    }

    /**
     * Shared base: adapter stays null until a flow builds its pages, so the notify methods
     * tolerate being called before that.
     */
    private abstract class Flow {
        protected PageAdapter adapter;
        final List<EvaluateModel> questions;

        abstract void onFlowResult(int requestCode, int resultCode, Intent data);

        protected Flow(List<EvaluateModel> questions) {
            this.questions = questions;
        }

        abstract void startFlow(Context context, Bundle bundle);

        abstract void onAnswered(EvaluateAnswer answer);

        /**
         * Despite its name, this is called when the exit dialog is shown and pauses the fragment
         * on the current page.
         */
        void notifyFragmentShown() {
            if (adapter != null) {
                final BaseEvaluateFragment fragment = adapter.getFragment(mViewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.pauseState();
                }
            }
        }

        void notifyFragmentHidden() {
            if (adapter != null) {
                final BaseEvaluateFragment fragment = adapter.getFragment(mViewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.resumeState();
                }
            }
        }
    }

    private class QuestionFlow extends Flow {
        private RepostDialog reportDialog;

        /**
         * One slot per page, indexed by pager position, where null means unanswered. It is
         * allocated only in startQuestions, after the start screen returns.
         */
        private EvaluateAnswer[] answers;

        QuestionFlow(List<EvaluateModel> questions) {
            super(questions);
        }

        @Override
        public void startFlow(Context context, Bundle bundle) {
            final Intent intent = new Intent();
            intent.setClass(EvaluateActivity.this, EvaluateStartActivity.class);
            intent.putExtra("key_evaluate_is_warmup", false);
            // Code 1 brings the result back to onFlowResult, which builds the pages only on result
            // 2.
            startActivityForResult(intent, 1);
        }

        private void startQuestions() {
            mTv_jump.setVisibility(View.GONE);
            answers = new EvaluateAnswer[questions.size()];

            adapter = new PageAdapter(getSupportFragmentManager(), questions, false);
            mTv_max.setText(String.valueOf(adapter.getTotalCount()));
            // On each page change, the fragment at end is marked answered and the fragment at
            // start is shown.
            mViewPager.setOnPageSelectedListener(new EvaluateViewPager.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int start, int end) {
                    final BaseEvaluateFragment fragment = adapter.getFragment(end);
                    if (fragment != null) {
                        fragment.markAnswered();
                    }
                    final BaseEvaluateFragment next = adapter.getFragment(start);
                    if (next != null) {
                        next.show();
                    }
                }
            });
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(0);
        }

        @Override
        public void onAnswered(EvaluateAnswer answer) {
            // Stored before posting so that the deferred step sees this answer in its scan.
            answers[mViewPager.getCurrentItem()] = answer;
            // Posted so the page change runs after the fragment's callback has returned.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    int next = mViewPager.getCurrentItem() + 1;
                    final int total = questions.size();
                    // Only pages before next are scanned for gaps. Example: with 5 pages, the
                    // current page 2 just answered and page 0 still empty, validNext becomes 0. If
                    // the last page 4 is answered and no gap exists, validNext is 5 and equals
                    // total, so the answers are submitted.
                    final int upperLimit = Math.min(next, total);

                    // Go back to the first unanswered question, if any
                    int validNext = next;
                    for (int i = 0; i < upperLimit; i++) {
                        if (answers[i] == null) {
                            validNext = i;
                            break;
                        }
                    }

                    if (validNext < total) {
                        mViewPager.setCurrentItem(validNext);
                    } else {
                        final BaseEvaluateFragment fragment = adapter.getFragment(mViewPager.getCurrentItem());
                        if (fragment != null) {
                            fragment.markAnswered();
                        }
                        submitReport();
                    }
                }
            });
        }

        private void submitReport() {
            // Created once. Retry calls this method again, which resets the title and hides the
            // retry button before resending.
            if (reportDialog == null) {
                reportDialog = new RepostDialog(EvaluateActivity.this);
                reportDialog.setCancelable(true);
                reportDialog.setOnRetryListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitReport();
                    }
                });
            }
            reportDialog.mTitle.setText(R.string.posting_evaluate_report);
            reportDialog.mRetryBt.setVisibility(View.GONE);
            reportDialog.show();

            EvaluateUtils
                    .submitAnswers(EvaluateActivity.this, evaluateInfo, answers, new ApiSubscriber<AnswerResult>() {
                        @Override
                        public void onSuccess(AnswerResult result) {
                            // A response with no report id is handled the same way as a failed
                            // request.
                            if (!TextUtils.isEmpty(result.getReportId())) {
                                Intent intent = new Intent();
                                intent.setClass(EvaluateActivity.this, EvaluateEndActivity.class);
                                intent.putExtra("key_report_id", result.getReportId());
                                startActivity(intent);
                                finish();
                            } else {
                                // The cast picks the String overload of onError.
                                onError((String) null);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // The dialog stays open, and since it is cancelable the user can
                            // either retry or dismiss it.
                            reportDialog.mTitle.setText(R.string.notice_post_evaluate_error);
                            reportDialog.mRetryBt.setVisibility(View.VISIBLE);
                        }
                    });
        }

        @Override
        public void onFlowResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 1) {
                // Result 2 from the start screen means begin. Any other result, including backing
                // out, closes the session.
                if (resultCode == 2) {
                    startQuestions();
                } else {
                    finish();
                }
            }
        }
    }

    private class WarmUpFlow extends Flow {
        /**
         * Stays false until the pager is built. onFlowResult uses it to decide whether a return
         * from the tips screen starts the warm-up or advances it.
         */
        private boolean warmUpStarted = false;
        /**
         * Built by advanceRunnable and launched later by launchTipsRunnable.
         */
        private Intent tipsIntent;

        WarmUpFlow(List<EvaluateModel> questions) {
            super(questions);
        }

        @Override
        public void startFlow(Context context, Bundle bundle) {
            final Intent intent = new Intent();
            intent.setClass(EvaluateActivity.this, EvaluateStartActivity.class);
            intent.putExtra("key_evaluate_is_warmup", true);
            startActivityForResult(intent, 1);
            warmUpStarted = false;
        }

        private void startWarmUp() {
            warmUpStarted = true;
            mTv_jump.setVisibility(View.VISIBLE);
            // Lets the user skip the rest of the warm-up and go straight to the real questions.
            mTv_jump.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    enterQuestions();
                }
            });

            adapter = new PageAdapter(getSupportFragmentManager(), questions, true);
            mTv_max.setText(String.valueOf(adapter.getTotalCount()));
            mViewPager.setOnPageSelectedListener(new EvaluateViewPager.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int start, int end) {
                    final BaseEvaluateFragment fragment = adapter.getFragment(end);
                    if (fragment != null) {
                        fragment.markAnswered();
                    }
                    final BaseEvaluateFragment next = adapter.getFragment(start);
                    if (next != null) {
                        next.show();
                    }
                }
            });
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(0);
        }

        /**
         * If the next page's type has guide info, the current page is marked answered and the tips
         * screen is launched 500 ms later. The page then turns in onFlowResult with request code 2
         * and no animation. Otherwise the pager moves on at once. Example: with 3 items and the
         * current page 2, next is 3, which equals total, so the warm-up ends.
         */
        private final Runnable advanceRunnable = new Runnable() {
            @Override
            public void run() {
                int next = mViewPager.getCurrentItem() + 1;
                final int total = questions.size();
                if (next < total) {
                    final EvaluateTypeHelper.GuideInfo guideInfo =
                            typeHelper.getGuideInfo(questions.get(next).getType());
                    if (guideInfo != null) {
                        final BaseEvaluateFragment fragment = adapter
                                .getFragment(mViewPager.getCurrentItem());
                        if (fragment != null) {
                            fragment.markAnswered();
                        }
                        tipsIntent = new Intent();
                        tipsIntent.setClass(EvaluateActivity.this, EvaluateTipsActivity.class);
                        tipsIntent.putExtra("key_evaluate_guide_info", guideInfo);
                        // Removing any pending launch before posting keeps at most one tips launch
                        // queued.
                        mViewPager.removeCallbacks(launchTipsRunnable);
                        mViewPager.postDelayed(launchTipsRunnable, 500L);
                        return;
                    }
                }
                goToPage(next, total, true);
            }
        };

        private final Runnable launchTipsRunnable = new Runnable() {
            @Override
            public void run() {
                if (tipsIntent != null) {
                    startActivityForResult(tipsIntent, 2);
                }
            }
        };

        @Override
        public void onAnswered(EvaluateAnswer answer) {
            // Both pending steps are cancelled first, so quick repeated answers advance only once
            // and a tips launch queued earlier is dropped.
            mViewPager.removeCallbacks(launchTipsRunnable);
            mViewPager.removeCallbacks(advanceRunnable);
            mViewPager.post(advanceRunnable);
        }

        /**
         * Moving past the last page marks the final page answered and opens the warm-up end screen
         * with request code 3.
         */
        private void goToPage(int next, int total, boolean smooth) {
            if (next < total) {
                mViewPager.setCurrentItem(next, smooth);
            } else {
                if (adapter != null) {
                    final BaseEvaluateFragment fragment = adapter.getFragment(mViewPager.getCurrentItem());
                    if (fragment != null) {
                        fragment.markAnswered();
                    }
                }

                final Intent intent = new Intent();
                intent.setClass(EvaluateActivity.this, WarmUpEndActivity.class);
                startActivityForResult(intent, 3);
            }
        }

        private void enterQuestions() {
            // Pending steps are cancelled so that no tips screen or page move fires after the
            // handoff.
            mViewPager.removeCallbacks(launchTipsRunnable);
            mViewPager.removeCallbacks(advanceRunnable);
            if (adapter != null) {
                final BaseEvaluateFragment fragment = adapter.getFragment(mViewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.markAnswered();
                }
            }
            // Replacing the activity's field sends all later callbacks, including the new start
            // screen's request code 1, to the question flow.
            flow = new QuestionFlow(evaluateInfo.getQuestions());
            flow.startFlow(EvaluateActivity.this, null);
        }

        @Override
        public void onFlowResult(int requestCode, int resultCode, Intent data) {
            // Request codes: 1 is the start screen, 2 the tips screen, 3 the warm-up end screen.
            // Result 2 continues, result 1 skips to the real questions, and anything else closes
            // the session.
            if (requestCode == 1) {
                if (resultCode == 2) {
                    // The first warm-up item may need its tips screen before the pager even
                    // exists.
                    final EvaluateTypeHelper.GuideInfo guideInfo = typeHelper.getGuideInfo(questions.get(0).getType());
                    if (guideInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(EvaluateActivity.this, EvaluateTipsActivity.class);
                        intent.putExtra("key_evaluate_guide_info", guideInfo);
                        startActivityForResult(intent, 2);
                    } else {
                        startWarmUp();
                    }
                } else if (resultCode == 1) {
                    enterQuestions();
                } else {
                    finish();
                }
            } else if (requestCode == 2) {
                if (resultCode == 2) {
                    // Tips shown mid-warm-up advance past the page that triggered them. Tips shown
                    // before the first page instead build the pager.
                    if (warmUpStarted) {
                        goToPage(mViewPager.getCurrentItem() + 1, questions.size(), false);
                    } else {
                        startWarmUp();
                    }
                } else if (resultCode == 1) {
                    enterQuestions();
                } else {
                    finish();
                }
            } else if (requestCode == 3) {
                if (resultCode == 1) {
                    enterQuestions();
                } else {
                    finish();
                }
            }
        }

    }

    /**
     * One page per top-level model, each backed by a fragment chosen by its type. Question
     * numbering counts only leaf sub-questions.
     */
    private class PageAdapter extends EvaluatePagerAdapter {
        private final List<EvaluateModel> questions;
        private final int[] pageStarts;
        private final boolean warmUp;
        private final int totalCount;

        PageAdapter(FragmentManager fm, List<EvaluateModel> questions, boolean warmUp) {
            super(fm);
            this.questions = questions;
            this.warmUp = warmUp;

            // Number of the first question on each page, counting sub-questions
            pageStarts = new int[questions.size()];
            // Example: pages holding 1, 3 and 2 leaf items give pageStarts [1, 2, 5] and
            // totalCount 5 + 2 - 1 = 6.
            pageStarts[0] = 1;
            for (int i = 1; i < pageStarts.length; i++) {
                pageStarts[i] = pageStarts[i - 1] + countItems(questions.get(i - 1));
            }

            final int last = pageStarts.length - 1;
            totalCount = pageStarts[last] + countItems(questions.get(last)) - 1;
        }

        /**
         * A null model counts 0 and a model without a sub-question list counts 1. Otherwise the
         * leaves are summed recursively, so an empty sub-list counts 0.
         */
        private int countItems(EvaluateModel model) {
            if (model != null) {
                final List<EvaluateModel> models = model.getSubQuestions();
                if (models == null) {
                    return 1;
                }

                int count = 0;
                for (EvaluateModel m : models) {
                    count += countItems(m);
                }

                return count;
            }

            return 0;
        }

        int getPageStart(int position) {
            // Returns 0 for a position outside the page range.
            return position >= 0 && position < pageStarts.length ? pageStarts[position] : 0;
        }

        int getTotalCount() {
            return totalCount;
        }

        @Override
        protected BaseEvaluateFragment createFragment(int position) {
            final EvaluateModel model = questions.get(position);
            Class clazz = typeHelper.getFragmentClass(model.getType());
            BaseEvaluateFragment fragment = null;
            try {
                // Uses the class's public no-argument constructor. An unknown type or any
                // reflection failure falls back to an empty fragment, so every position still gets
                // a page.
                fragment = clazz != null ? (BaseEvaluateFragment) clazz.getConstructor().newInstance() : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fragment == null) {
                fragment = new BaseEvaluateFragment.EmptyEvaluateFragment();
            }
            // Each fragment receives its model, the warm-up flag and the number of its first item.
            fragment.setArguments(BaseEvaluateFragment.newArguments(model, warmUp, getPageStart(position)));
            return fragment;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

    }

}
