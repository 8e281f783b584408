/*
 * Base view for a choice question on a slide. It lists the options, follows the teacher's question
 * phase pushed by the course manager, lets the learner pick one option and submit it, and marks
 * right and wrong once the phase ends. Status, page and scroll listeners are registered on attach
 * and removed on detach, and two springs from the expand controller animate the state banner and
 * the submit button. The submit button sits in an external container and stays there only while
 * this question's slide is current. Subclasses supply the adapter that draws each option state.
 */
package com.oblavik.android.live_course.view.pptcontent.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppPreferences;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.api.model.live_course.info.PPTData.Page.Content.Option;
import com.oblavik.android.api.model.live_course.socket.event.AnswerData;
import com.oblavik.android.api.model.live_course.socket.status.CourseStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTStatus;
import com.oblavik.android.api.model.live_course.socket.status.QuestionState;
import com.oblavik.android.live_course.activity.LiveCourseGuideActivity;
import com.oblavik.android.live_course.manager.CourseStatusDispatcher;
import com.oblavik.android.live_course.manager.CourseStatusListeners;
import com.oblavik.android.live_course.manager.CourseStatusRegistry;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.manager.MessageHub;
import com.oblavik.android.live_course.view.PPTLayout;
import com.oblavik.android.view.BaseScrollView;
import com.oblavik.android.view.BaseViewHolder;
import com.oblavik.android.view.adapter.AdapterCallback;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringUtil;

import java.util.List;

public abstract class BaseSelect extends BaseScrollView implements CourseStatusDispatcher.ExpandListener,
    CourseStatusListeners.QuestionStatusListener, CourseStatusRegistry.ScrollListener,
    MessageHub.ScrollListener {

    private final String pptItemId;
    private final String questionId;
    private final List<Option> options;
    private final ItemAdapter adapter;
    private FrameLayout container;
    @BindView(R.id.tv_state)
    TextView mStateText;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_arrow)
    View mArrow;
    @BindView(R.id.fl_audio_container)
    FrameLayout mAudioContainer;
    private TextView postButton;
    private Spring stateSpring, resultSpring;
    private PPTLayout.StateProvider pptCallback;

    public BaseSelect(Context context, PPTData.Page.Content content, String pptItemId,
                      FrameLayout container) {
        super(context);
        // The hosting Context must implement PPTLayout.StateProvider, or this cast throws; its
        // play state is checked before the panel auto-expands.
        pptCallback = (PPTLayout.StateProvider) context;
        this.container = container;

        answerEnabled = false;
        expanded = false;

        this.pptItemId = pptItemId;
        questionId = content.getId();
        options = content.getOptions();
        // mContent is used right after super, so the base constructor must already have inflated
        // getLayoutId() and bound the views.
        mContent.setText(content.getContent());


        // createAdapter runs inside this constructor, before a subclass's own field initializers
        // run, so implementations must not rely on subclass fields.
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);

        postButton = new TextView(getContext());
        postButton.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(getContext(), 45)
        ));
        postButton.setText(R.string.ok);
        postButton.setBackgroundResource(R.drawable.selector_live_course_post_answer);
        postButton.setTextColor(getResources().getColor(R.color.c_ffffff));
        postButton.setTypeface(Typeface.DEFAULT_BOLD);
        postButton.setTextSize(18.0F);
        postButton.setGravity(Gravity.CENTER);
        // The button starts disabled and hidden; tapping an option enables it and stores the
        // answer as its tag, and a newly opened phase clears both.
        postButton.setEnabled(false);
        //noinspection Convert2Lambda
        postButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The tag stays null until an option is tapped, so clicking before that does
                // nothing.
                if (view.getTag() == null || !(view.getTag() instanceof AnswerData)) return;

                AnswerData data = (AnswerData) view.getTag();
                // The question locks only when submit returns true: the selection becomes the
                // answered index, answering is disabled, and resultSpring runs from 1 to 0, whose
                // at-rest listener then hides the button. On false the button stays enabled so the
                // learner can try again.
                if (LiveCourseManager.getInstance().socket.submit(data)) {
                    view.setEnabled(false);
                    showState(R.drawable.ppt_image_wait, R.string.question_wait_result);
                    answeredIndex = selectedIndex;
                    answerEnabled = false;
                    resultSpring.setCurrentValue(1d);
                    resultSpring.setEndValue(0);
                }
            }
        });
        postButton.setVisibility(GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ppt_question_select;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Springs are created on each attach and destroyed on detach, so they are null while
        // detached. resultSpring starts at 0, which means the button is shifted down by its own
        // height and fully transparent.
        stateSpring = LiveCourseManager.getInstance().expandController.createSpring().addListener(stateSpringListener);
        resultSpring = LiveCourseManager.getInstance().expandController.createSpring().setCurrentValue(0)
            .addListener(resultSpringListener);

        // The slide page comes before the question state: both are replayed to a page built
        // after their push, and a question state counts only on the current page.
        LiveCourseManager.getInstance().statusDispatcher.addListener(this);
        LiveCourseManager.getInstance().messageHub.addListener(this, true);
        LiveCourseManager.getInstance().statusListeners.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewGroup parent;
        // The button may still sit in the external container, so it is taken out before this view
        // goes away.
        if (postButton.getParent() != null &&
            (parent = (ViewGroup) postButton.getParent()) != null) {
            parent.removeView(postButton);
        }

        // Cancelling the pending banner update keeps it from running after detach.
        mStateText.removeCallbacks(stateTextUpdater);
        super.onDetachedFromWindow();
        LiveCourseManager.getInstance().expandController.destroySpring(resultSpring);
        resultSpring = null;
        LiveCourseManager.getInstance().expandController.destroySpring(stateSpring);
        stateSpring = null;

        LiveCourseManager.getInstance().messageHub.removeListener(this);
        LiveCourseManager.getInstance().statusListeners.removeListener(this);
        LiveCourseManager.getInstance().statusDispatcher.removeListener(this);
    }

    protected abstract ItemAdapter createAdapter();

    @Override
    public void onQuestionState(QuestionState state) {
        // Pushes are ignored unless onPptStatus has marked this slide current; the id check
        // accepts either the same reference or equal strings.
        if (!isCurrentPpt) return;
        if (questionId != state.getQuestionId() && !questionId.equals(state.getQuestionId())) {
            return;
        }

        // A repeated phase changes nothing except during the open phase (1), where a collapsed
        // panel is expanded again if the host's play state is 0.
        if (teacherStatus == state.getTeacherStatus()) {
            if (teacherStatus == 1 &&
                pptCallback != null &&
                pptCallback.getPlayState() == 0 && !expanded) {
                LiveCourseManager.getInstance().expandController.expand(this, this);
            }
            return;
        }
        teacherStatus = state.getTeacherStatus();

        // The server's answer id is turned into an option index; for example, ids a, b, c with
        // answer "b" give 1. An empty id, a null or empty list, or no match leaves -1.
        String answerId = state.getAnswerOptionId();
        // 首先判定有无作答
        int answeredIndex = -1;
        int size;
        if (!TextUtils.isEmpty(answerId) && options != null && (size = options.size()) > 0) {
            for (int i = 0; i < size; i++) {
                if (answerId.equals(options.get(i).getId())) {
                    answeredIndex = i;
                    break;
                }
            }
        }

        switch (teacherStatus) {
            case 0:
                // 初始状态, 老师尚未开始答题, 不允许作答
                answerEnabled = false;
                this.answeredIndex = -1;
                selectedIndex = -1;
                showState(R.drawable.ppt_image_over, R.string.question_not_start);
                break;
            case 1:
                // 老师开始答题状态, 如果没答, 允许作答, 只允许作答一题
                answerEnabled = answeredIndex == -1;

                // In the open phase a recorded answer restores and locks the selection; without
                // one, the local answered index is reset so the learner can pick.
                selectedIndex = answeredIndex;
                if (answerEnabled) {
                    this.answeredIndex = -1;
                    showState(R.drawable.ppt_image_begin, R.string.question_started);
                } else {
                    this.answeredIndex = answeredIndex;
                    showState(R.drawable.ppt_image_wait, R.string.question_wait_result);
                }
                break;
            case 2:
                // 老师结束答题状态, 不允许作答
                answerEnabled = false;
                // If the server reports no answer, a locally submitted index is kept as the
                // selection, so an answer submitted on this device is still marked at the end;
                // otherwise the server's answer is used.
                if (answeredIndex == -1) {
                    selectedIndex = this.answeredIndex >= 0 ? this.answeredIndex : -1;
                } else {
                    selectedIndex = answeredIndex;
                    this.answeredIndex = answeredIndex;
                }
                showState(R.drawable.ppt_image_over, R.string.question_end);
                break;
            default:
                break;
        }
        // Rebinding calls bindOption for every row; in the ended phase that call also picks the
        // right or wrong banner.
        adapter.notifyDataSetChanged();


        // The button slides in only if it was hidden; if it is already visible it is just reset to
        // disabled with no answer attached.
        if (teacherStatus == 1 && answerEnabled) {
            postButton.setEnabled(false);
            postButton.setTag(null);
            if (postButton.getVisibility() != VISIBLE) {
                postButton.setVisibility(VISIBLE);
                resultSpring.setCurrentValue(0d);
                resultSpring.setEndValue(1d);
            }
        } else {
            postButton.setVisibility(GONE);
        }
    }

    @Override
    public void onPptStatus(PPTStatus status) {
        // Sets the current-slide flag that the question and spring handlers read. The current
        // slide takes over the shared container, and removeAllViews drops any button from another
        // slide; a slide that stops being current removes its button and collapses its panel if
        // expanded.
        isCurrentPpt = pptItemId == status.getPptItemId() ||
                pptItemId.equals(status.getPptItemId());

        if (isCurrentPpt) {
            container.removeAllViews();
            container.addView(postButton);
        } else {
            container.removeView(postButton);
            if (expanded) {
                LiveCourseManager.getInstance().expandController.collapse(this, false);
            }
        }
    }

    @Override
    public void onCourseStatus(CourseStatus status) {
        // Any course status collapses an expanded panel.
        if (expanded) {
            LiveCourseManager.getInstance().expandController.collapse(this, false);
        }
    }

    @Override
    protected int getTopOffset(Rect contentRect) {
        return 0;
    }

    /**
     * Acts only when either resource changes: the banner is moved off-screen to the left at once,
     * and after 200 ms stateTextUpdater applies the new resources and springs it back in. Calls
     * within those 200 ms restart the delay, so only the last state is shown.
     */
    void showState(@DrawableRes int resIdBg, @StringRes int resId) {
        if (this.stateBackgroundRes != resIdBg || this.stateTextRes != resId) {
            this.stateBackgroundRes = resIdBg;
            this.stateTextRes = resId;
            mStateText.setTranslationX(-mStateText.getMeasuredWidth());
            mStateText.removeCallbacks(stateTextUpdater);
            mStateText.postDelayed(stateTextUpdater, 200);
        }
    }

    @OnClick(R.id.view_arrow)
    @SuppressWarnings("unused")
    void onClickArrow() {
        if (expanded) {
            LiveCourseManager.getInstance().expandController.collapse(BaseSelect.this, true);
        } else {
            LiveCourseManager.getInstance().expandController.expand(BaseSelect.this, BaseSelect.this);
        }
    }

    /**
     * Starts at -1 so the first pushed phase, 0 included, never counts as a repeat. selectedIndex
     * is the highlighted row and answeredIndex the row submitted or reported as answered, with -1
     * meaning none.
     */
    private int teacherStatus = -1;
    private int selectedIndex = -1;
    private int answeredIndex = -1;
    private boolean isCurrentPpt;
    private boolean answerEnabled;
    private boolean expanded;


    /**
     * 以下是自动弹出效果
     */
    private int stateBackgroundRes;
    /**
     * Both start at 0 and Android resource ids are never 0, so the first showState call always
     * counts as a change.
     */
    private int stateTextRes;
    private final SpringListener stateSpringListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            // The spring value 0 to 1 maps translationX from minus the banner width to 0 and alpha
            // from 0 to 1; for example, at 0.5 with a 200 px banner, translationX is -100 and
            // alpha is 0.5.
            float translation = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1d,
                -mStateText.getMeasuredWidth(), 0);
            mStateText.setTranslationX(translation);
            float alpha = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1d, 0, 1d);
            mStateText.setAlpha(alpha);
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            // Once the banner has fully arrived (value at least 1), an open-phase question on the
            // current slide expands its collapsed panel if the host's play state is 0.
            if (isCurrentPpt && spring.getCurrentValue() >= 1d && teacherStatus ==
                1 && pptCallback != null && pptCallback.getPlayState
                () == 0 && !expanded) {
                LiveCourseManager.getInstance().expandController.expand(BaseSelect.this, BaseSelect.this);
            }
        }
    };

    private final Runnable stateTextUpdater = new Runnable() {
        @Override
        public void run() {
            mStateText.setBackgroundResource(BaseSelect.this.stateBackgroundRes);
            mStateText.setText(BaseSelect.this.stateTextRes);
            // While detached, stateSpring is null, so the banner takes the new resources without
            // any animation.
            if (stateSpring != null) {
                try {
                    stateSpring.setCurrentValue(0);
                    stateSpring.setEndValue(1d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 以下是提交按钮弹出效果
     */
    private final SpringListener resultSpringListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            // As the value goes from 0 to 1, the button slides up from one full height below to
            // its resting place while fading in.
            postButton.setTranslationY((int) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1d,
                    postButton.getMeasuredHeight(), 0));
            postButton.setAlpha((float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1d, 0, 1d));
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            // The button is hidden only when it comes to rest fully out (value 0 or less), which
            // finishes the exit run started by a submit.
            if (spring.getCurrentValue() <= 0d) {
                postButton.setVisibility(GONE);
            }
        }
    };

    /**
     * 以下是选项
     */
    protected abstract class ItemAdapter<T extends BaseViewHolder> extends RecyclerView.Adapter implements
        AdapterCallback {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //noinspection unchecked
            bindOption((T) holder, position);
        }

        public final void bindOption(T holder, int position) {
            Option option = options.get(position);
            if (teacherStatus == 1) {
                // 老师开始答题状态, 答题者可以选择, 或者已选择
                if (selectedIndex == position) {
                    bindSelected(holder);
                } else {
                    bindDefault(holder);
                }
            } else if (teacherStatus == 2) {
                // 老师结束答题状态, 考虑答题者没答题, 答题者答题, 答题者答对, 答题者答错共四种情况
                if (selectedIndex == position) {
                    // 根据答题者选择的 answer 判对错
                    if (option.isAnswer()) {
                        // 选中, 并且 answer == true, 表示答对了
                        showState(R.drawable.ppt_image_right, R.string.question_result_right);
                        bindCorrect(holder);
                    } else {
                        // 选中, 但 answer != true, 表示答错了
                        showState(R.drawable.ppt_image_wrong, R.string.question_result_wrong);
                        bindWrong(holder);
                    }
                } else {
                    // 提示正确答案
                    if (option.isAnswer()) {
                        bindCorrect(holder);
                    } else {
                        bindDefault(holder);
                    }
                }
            } else {
                bindDefault(holder);
            }

            // Extras are bound after the state for every row, whatever the phase.
            bindOptionExtras(holder, position, option);
        }

        protected abstract void bindDefault(T holder);

        protected abstract void bindSelected(T holder);

        protected abstract void bindCorrect(T holder);

        protected abstract void bindWrong(T holder);

        protected abstract void bindOptionExtras(T holder, int position, Option option);

        @Override
        public final int getItemCount() {
            // A null list gives zero rows, so bindOption and onItemClick, which index options
            // directly, never run.
            return options != null ? options.size() : 0;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Taps count only while answering is enabled; a tap selects one option, builds the
            // answer the submit button will send, and enables the button.
            if (!answerEnabled) return;

            selectedIndex = position;
            postButton.setTag(new AnswerData(pptItemId, questionId, options.get(position)));
            postButton.setEnabled(true);
            notifyDataSetChanged();
            // The guide screen opens at most once per stored flag: the flag is set before the
            // launch so later taps skip it, and overridePendingTransition(0, 0) turns off the
            // transition when the context is an Activity.
            if (!AppPreferences.getInstance().getFlag("live_post_button_guide")) {
                AppPreferences.getInstance().setFlag("live_post_button_guide");
                Intent intent = new Intent();
                intent.setClass(getContext(), LiveCourseGuideActivity.class);
                intent.putExtra("key_is_post_button_guide", true);
                getContext().startActivity(intent);
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                }
            }
        }
    }

    public void setAudioView(View audio) {
        mAudioContainer.removeAllViews();
        // The audio indicator is a 20 dp square, and removeAllViews keeps at most one of them in
        // the container.
        int size = DensityUtil.dp2px(getContext(), 20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        mAudioContainer.addView(audio, layoutParams);
    }

    @Override
    public void onArrowExpand(View view) {
        // The expand controller calls these two methods; they keep expanded in step with the arrow
        // icon, and the auto-expand and collapse checks read that flag.
        expanded = true;
        mArrow.setBackgroundResource(R.drawable.icon_arrow_down_36x36);
    }

    @Override
    public void onArrowCollapse(View view) {
        expanded = false;
        mArrow.setBackgroundResource(R.drawable.icon_arrow_up_36x36);
    }
}
