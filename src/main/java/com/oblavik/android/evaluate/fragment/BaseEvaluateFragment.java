/*
 * Base for a single evaluate question screen. Arguments built by newArguments are read in onCreate
 * into the model, the tips flag and the progress, and onAttach picks the Callback2 that receives
 * progress and answers. onResume and onPause are final and route to the overridable resumeState
 * and pauseState. The host calls show() to make the question visible, start its timer and report
 * progress, and markAnswered() to lock it. canAnswer() requires the question to be visible,
 * resumed and not yet answered, and submitAnswer stamps the time elapsed since show() before
 * passing the answer on.
 */
package com.oblavik.android.evaluate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.EvaluateModel;
import com.oblavik.android.api.model.new_evaluate.answer.EvaluateAnswer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseEvaluateFragment extends Fragment {

    protected EvaluateModel model;

    /**
     * Null when the attached context is not a Callback2; progress reports and answers are then
     * dropped.
     */
    private Callback2 answerListener;

    private int progress;
    private boolean showTips = false;
    /**
     * Set at construction and reset by show(), so cost time is measured from the last show().
     */
    private long startTime = System.currentTimeMillis();
    private boolean answered = false;

    /**
     * visible is set by show() and never cleared in this class; resumed follows resumeState and
     * pauseState.
     */
    private boolean visible = false;
    private boolean resumed = false;

    /**
     * These keys must match the ones read back in onCreate(Bundle).
     */
    public static Bundle newArguments(EvaluateModel model, boolean showTips, int progress) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("question", model);
        arguments.putBoolean("showTips", showTips);
        arguments.putInt("progress", progress);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            model = arguments.getParcelable("question");
            showTips = arguments.getBoolean("showTips");
            progress = arguments.getInt("progress");
        }
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        // Final, so subclasses see these lifecycle changes only through resumeState and
        // pauseState.
        resumeState();
        super.onResume();
    }

    @Override
    public final void onPause() {
        VdsAgent.onFragmentPause(this);
        pauseState();
        super.onPause();
    }

    public void resumeState() {
        resumed = true;
    }

    public void pauseState() {
        resumed = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolved through getCallback so that subclasses can take the callback from somewhere
        // other than the context.
        answerListener = getCallback(context);
    }

    protected Callback2 getCallback(Context context) {
        return context instanceof Callback2 ? (Callback2) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds the @BindView fields against this view, so they are set before onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getLayoutId();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    public void show() {
        visible = true;
        // Restarts the cost-time clock each time the question is shown.
        startTime = System.currentTimeMillis();
        notifyProgress(getProgress());
    }

    protected void notifyProgress(int progress) {
        if (answerListener != null) {
            answerListener.onProgress(progress);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void markAnswered() {
        answered = true;
    }

    public boolean isShowTips() {
        return showTips;
    }

    /**
     * All three conditions are needed; for example, a question that was shown and then paused
     * returns false until resumeState runs again.
     */
    public boolean canAnswer() {
        return !answered && visible && resumed;
    }

    protected void submitAnswer(EvaluateAnswer answer) {
        // Cost time in milliseconds since the last show(), or since construction if show() never
        // ran.
        answer.setCostTime(System.currentTimeMillis() - startTime);
        if (answerListener != null) {
            answerListener.onAnswer(answer);
        }
    }

    /**
     * Receives progress reports and finished answers from a question.
     */
    public static interface Callback2 {
        void onProgress(int progress);

        void onAnswer(EvaluateAnswer answer);
    }

    /**
     * Placeholder question with an empty layout and no behaviour beyond the base class.
     */
    public static class EmptyEvaluateFragment extends BaseEvaluateFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_evaluate_empty;
        }
    }
}
