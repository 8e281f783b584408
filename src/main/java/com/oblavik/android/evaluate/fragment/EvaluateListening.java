/*
 * Runs a listening question whose single audio is shared by several sub-questions, each shown as a
 * page in a child pager. This fragment is the Callback2 for its pages: it forwards their progress
 * up and stores each answer by page index. The pager then moves to the first unanswered page or,
 * once all pages are filled, submits one ListAnswer. Audio events, show, markAnswered, pause and
 * resume are passed down to the current SubListeningFragment. Pages take their callback from this
 * parent fragment and can answer only while it can.
 */
package com.oblavik.android.evaluate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.EvaluateModel;
import com.oblavik.android.api.model.new_evaluate.answer.EvaluateAnswer;
import com.oblavik.android.api.model.new_evaluate.answer.ListAnswer;
import com.oblavik.android.evaluate.view.EvaluatePagerAdapter;
import com.oblavik.android.evaluate.view.EvaluateViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvaluateListening extends BaseAudioEvaluateFragment implements BaseEvaluateFragment.Callback2, EvaluateFragmentCallback {

    @BindView(R.id.viewpager)
    EvaluateViewPager mViewPager;

    private SubFragmentAdapter pagerAdapter;

    /**
     * Sub-questions from the model; answers has one slot per entry, indexed by pager position.
     */
    private List<EvaluateModel> models;
    private EvaluateAnswer[] answers;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_listening;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        models = model.getSubQuestions();
        // Without sub-questions no pager adapter is set, so getCurrentSubFragment returns null and
        // answers stays null.
        if (models == null || models.size() == 0) {
            return;
        }
        answers = new EvaluateAnswer[models.size()];
        pagerAdapter = new SubFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageSelectedListener(new EvaluateViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int newPosition, int oldPosition) {
                // Acts only while this question can be answered. The old page is marked answered
                // and the new one is shown. play(url) is called when the audio is not playing.
                if (canAnswer()) {
                    BaseEvaluateFragment fp = pagerAdapter.getFragment(oldPosition);
                    if (fp != null) {
                        fp.markAnswered();
                    }
                    fp = pagerAdapter.getFragment(newPosition);
                    if (fp != null) {
                        fp.show();
                        if (!audioPlayer.getMediaPlayer().isPlaying()) {
                            audioPlayer.play(model.getAudioUrl());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The current page is shown as well, so its own timer and progress start together with the
        // question's.
        SubListeningFragment f = getCurrentSubFragment();
        if (f != null) {
            f.show();
        }
    }

    @Override
    public void markAnswered() {
        super.markAnswered();
        SubListeningFragment f = getCurrentSubFragment();
        if (f != null) {
            f.markAnswered();
        }
    }

    @Override
    public void onProgress(int progress) {
        // Sub-question progress reaches the host through the base implementation, bypassing the
        // empty override below.
        super.notifyProgress(progress);
    }

    /**
     * Left empty so that show() does not report this question's own progress; only the pages
     * report progress.
     */
    @Override
    protected void notifyProgress(int progress) {
        // progress is forwarded from the sub questions through onProgress
    }

    @Override
    public void onAnswer(EvaluateAnswer answer) {
        // Stored under the page currently shown, replacing any earlier answer for that page.
        answers[mViewPager.getCurrentItem()] = answer;
        // Posted so the page change runs after the page's submitAnswer call has returned, not
        // inside it.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Looks for a gap among the pages up to and including the one just answered. With
                // 3 pages, answering page 2 while page 0 is empty gives next = 0; answering page 1
                // with page 0 filled gives next = 2.
                int next = mViewPager.getCurrentItem() + 1;
                for (int i = 0, end = Math.min(next, pagerAdapter.getPageCount()); i < end; i++) {
                    if (answers[i] == null) {
                        next = i;
                        break;
                    }
                }
                // next reaches the page count only when the last page was answered and every
                // earlier slot is filled, so the ListAnswer is built from a full array.
                if (next < pagerAdapter.getPageCount()) {
                    mViewPager.setCurrentItem(next);
                } else {
                    // Keeps pager order, one entry per sub-question.
                    ArrayList<EvaluateAnswer> subAnswers = new ArrayList<>(answers.length);
                    Collections.addAll(subAnswers, answers);
                    submitAnswer(new ListAnswer(model, subAnswers));
                }
            }
        });
    }

    @Override
    public void onEvaluateReset() {
        // Only pauses the audio; the play count and stored answers stay as they are.
        audioPlayer.pause();
    }

    private SubListeningFragment getCurrentSubFragment() {
        // Null before the pager is set up, for example when there are no sub-questions.
        if (pagerAdapter == null) {
            return null;
        }
        return (SubListeningFragment) pagerAdapter.getFragment(mViewPager.getCurrentItem());
    }

    @Override
    protected void onAudioClick(View v) {
        // The base class starts the audio first, then the page is told about the click.
        super.onAudioClick(v);
        SubListeningFragment f = getCurrentSubFragment();
        if (f != null) {
            f.onAudioClicked();
        }
    }

    @Override
    protected void showOptionGuide() {
        // Reached when the player reports state 2; passed on to the page as
        // onAudioSequenceFinished.
        super.showOptionGuide();
        SubListeningFragment f = getCurrentSubFragment();
        if (f != null) {
            f.onAudioSequenceFinished();
        }
    }

    @Override
    protected void onAudioCompleted(String url) {
        // Each completed play is reported to the current page as onAudioPlayed.
        super.onAudioCompleted(url);
        SubListeningFragment f = getCurrentSubFragment();
        if (f != null) {
            f.onAudioPlayed();
        }
    }

    @Override
    public void pauseState() {
        // Keeps the current page's resumed flag in step with this fragment.
        super.pauseState();
        SubListeningFragment f = getCurrentSubFragment();
        if (f != null) {
            f.pauseState();
        }
    }

    @Override
    public void resumeState() {
        super.resumeState();
        SubListeningFragment f = getCurrentSubFragment();
        if (f != null) {
            f.resumeState();
        }
    }

    private class SubFragmentAdapter extends EvaluatePagerAdapter {

        SubFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected SubListeningFragment createFragment(int position) {
            EvaluateModel model = models.get(position);
            SubListeningFragment fragment;
            // Pages without options, or with a choice type other than 1 or 2, get an empty page,
            // so the pager still has one page per sub-question.
            if (model.getOptions() != null && !model.getOptions().isEmpty()) {
                if (model.getChoiceType() == 1) {
                    fragment = new SubListeningTextChoice();
                } else if (model.getChoiceType() == 2) {
                    fragment = new SubListeningAudioChoice();
                } else {
                    fragment = new EmptySubListeningFragment();
                }
            } else {
                fragment = new EmptySubListeningFragment();
            }
            // A page's progress is this question's progress plus its position, and its index is
            // 1-based; for example, position 0 of 3 gets index 1 and total 3.
            fragment.setArguments(SubListeningFragment.newSubArguments(model, isShowTips(),
                    getProgress() + position, getPageCount(), position + 1));
            return fragment;
        }

        @Override
        public int getPageCount() {
            // Zero until onViewCreated has read the sub-questions.
            return models != null ? models.size() : 0;
        }
    }

    /**
     * Base for a page; it receives the parent's audio events through the empty hooks below.
     */
    public static abstract class SubListeningFragment extends BaseEvaluateFragment {

        protected int total;
        protected int index;

        /**
         * Extends newArguments with the page count and the 1-based index, which onCreate reads
         * back.
         */
        public static Bundle newSubArguments(EvaluateModel model, boolean showTips, int progress, int total, int index) {
            Bundle arguments = newArguments(model, showTips, progress);
            arguments.putInt("total", total);
            arguments.putInt("index", index);
            return arguments;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            if (arguments != null) {
                total = arguments.getInt("total");
                index = arguments.getInt("index");
            }
        }

        @Override
        public Callback2 getCallback(Context context) {
            // The callback comes from getParentFragment() instead of the context, and only when
            // getParentFragment() is a Callback2.
            return getParentFragment() != null
                    && getParentFragment() instanceof Callback2 ? (Callback2) getParentFragment() : null;
        }

        protected void onAudioClicked() {

        }

        protected void onAudioSequenceFinished() {

        }

        protected void onAudioPlayed() {

        }

        protected void showOptionGuide() {

        }

        @Override
        public boolean canAnswer() {
            // Also requires getParentFragment() to be a BaseEvaluateFragment that can answer, so no
            // page accepts answers while the listening question itself cannot.
            return super.canAnswer() && getParentFragment() != null && getParentFragment() instanceof BaseEvaluateFragment && ((BaseEvaluateFragment) getParentFragment()).canAnswer();
        }
    }

    /**
     * Page used for sub-questions that have no options or an unsupported choice type.
     */
    public static class EmptySubListeningFragment extends SubListeningFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_evaluate_empty;
        }
    }
}
