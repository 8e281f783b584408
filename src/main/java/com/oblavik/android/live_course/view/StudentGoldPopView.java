/*
 * Popup beside the medal counter with two modes: a scrolling list of every student's gold count,
 * and a like animation. showGold plays the like mode, made of a Lottie clip, a sound, and
 * spring-driven medal and label motion. After 3 seconds, hideRunnable dismisses it; hideGold
 * switches back to the list. The three springs are chained through their rest callbacks: zoom
 * hides the medal and starts slideOut, and slideIn starts the one-shot rotation of the background
 * view. Counts reach the list through per-student listeners that StudentGoldView registers only
 * while it is attached.
 */
package com.oblavik.android.live_course.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.info.StudentInfo;
import com.oblavik.android.api.model.live_course.socket.status.StudentStatus;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.manager.StudentStatusBus;
import com.oblavik.android.view.BasePopView;
import com.quabevik.android.util2.SoundPlayer;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

import java.util.List;

public class StudentGoldPopView extends BasePopView {

    /**
     * 80 dp and 20 dp in pixels. They set how far the medal drops in and how far the label rises
     * at each step.
     */
    private int popWidth;
    private int popMargin;

    /**
     * Each spring runs from 0 to 1 and is mapped to a translation and an alpha. The update
     * listeners move only visible views, so a like without the medal runs the springs but moves
     * nothing.
     */
    private Spring zoomSpring;
    private Spring slideInSpring;
    private Spring slideOutSpring;

    private LottieAnimationView lottieView;
    private View goldMedalView;
    private View goldMedalTextView;
    private View animBgView;

    private final StudentGoldView goldView;

    private RotateAnimation rotateAnimation;

    private SoundPlayer.Sound soundPlayer;

    /**
     * While true, dismissGold does nothing; hideGold and hideRunnable clear it.
     */
    private boolean goldShown = false;
    /**
     * Runs 3 s after the last showGold. It clears goldShown, stops the Lottie clip, and calls the
     * base dismissGold directly, bypassing the override's guard.
     */
    private Runnable hideRunnable = () -> {
        goldShown = false;
        lottieView.cancelAnimation();
        super.dismissGold();
    };

    /**
     * Loads the like sound once here, and showGold replays it on every like. students must be
     * non-null, because StudentGoldView reads its size.
     */
    public StudentGoldPopView(Activity activity, List<StudentInfo> students) {
        super(activity);
        soundPlayer = new SoundPlayer(activity).newSound();
        soundPlayer.load(R.raw.audio_live_course_zan, null);
        popWidth = DensityUtil.dp2px(activity, 80);
        popMargin = DensityUtil.dp2px(activity, 20);

        goldView = new StudentGoldView(activity, students);
        setBackgroundColorRes(R.color.c_5p000000);

        zoomSpring = LiveCourseManager.getInstance().expandController
                .createSpring(600, 60)
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        if (goldMedalView.getVisibility() == View.VISIBLE) {
                            // Maps 0→1 to a drop from -popWidth to 0 with a fade in: at density 2
                            // the medal starts 160 px above its place.
                            goldMedalView.setTranslationY((int) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0d, 1d, -popWidth, 0d));
                            goldMedalView.setAlpha((float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0d, 1d, 0d, 1d));
                        }
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        // When this spring rests at 1, the medal is hidden and the label's
                        // slide-out starts, so the label leaves only after the medal has landed.
                        if (spring.getCurrentValue() >= 1.0d) {
                            goldMedalView.setVisibility(View.GONE);
                            slideOutSpring.setCurrentValue(0d).setEndValue(1d);
                        }
                    }
                });
        slideInSpring = LiveCourseManager.getInstance().expandController
                .createDefaultSpring()
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        if (goldMedalTextView.getVisibility() == View.VISIBLE) {
                            // The label rises from 0 to -popMargin while fading in. slideOut later
                            // continues from -popMargin to twice that while fading out, so the two
                            // springs make one upward move.
                            goldMedalTextView.setTranslationY((int) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0d, 1d, 0d, -popMargin));
                            goldMedalTextView.setAlpha((float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0d, 1d, 0d, 1d));
                        }
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        // The rotating background view appears only once the label has settled.
                        if (spring.getCurrentValue() >= 1.0d) {
                            animBgView.setVisibility(View.VISIBLE);
                            animBgView.startAnimation(rotateAnimation);
                        }
                    }
                });
        slideOutSpring = LiveCourseManager.getInstance().expandController
                .createDefaultSpring()
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        if (goldMedalTextView.getVisibility() == View.VISIBLE) {
                            goldMedalTextView.setTranslationY((int) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0d, 1d, -popMargin, -popMargin * 2));
                            goldMedalTextView.setAlpha((float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0d, 1d, 1d, 0d));
                        }
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        if (spring.getCurrentValue() >= 1.0d) {
                            goldMedalTextView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected View createContentView(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fl_student_gold_pop_view, null);

        // Turns 36° about its centre over 1800 ms, once; onAnimationEnd hides animBgView again.
        rotateAnimation = new RotateAnimation(0, 36, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1800);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animBgView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animBgView = rootView.findViewById(R.id.anim_bg);
        lottieView = (LottieAnimationView) rootView.findViewById(R.id.lottie_view);
        // The Lottie clip is loaded from the app's assets by this path.
        lottieView.setAnimation("ae/live_course_zan.json");

        goldMedalView = rootView.findViewById(R.id.v_goldmedal);
        goldMedalTextView = rootView.findViewById(R.id.tv_goldmedal);

        return rootView;
    }

    @Override
    protected RelativeLayout findContentRoot(View contentView) {
        return (RelativeLayout) contentView.findViewById(R.id.rl_content_root);
    }

    /**
     * post defers the work until the anchor is attached and its queue runs. The list is then added
     * near the anchor with a 10 dp offset, pinned left with a 15 dp margin, and sized 175×164 dp.
     */
    @Override
    public void layoutAtAnchor(View anchor) {
        anchor.post(() -> {
            super.layoutAtAnchor(anchor);
            final float density = goldView.getResources().getDisplayMetrics().density;
            super.addViewNearAnchor(goldView, anchor, (int) (10 * density));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goldView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = (int) (density * 15);
            params.width = (int) (density * 175);
            params.height = (int) (density * 164);
        });
    }

    /**
     * Switches to like mode and restarts every animation from its start, even if a like is already
     * playing. showMedal decides whether the medal and label animate. The hide is rescheduled on
     * each call, so likes at 0 s and 2 s keep the popup up until 5 s.
     */
    public void showGold(boolean showMedal) {
        if (!isShowing()) {
            super.hideGold();
        }
        goldShown = true;
        goldView.setVisibility(View.GONE);
        animBgView.setVisibility(View.GONE);
        lottieView.setVisibility(View.VISIBLE);
        if (showMedal) {
            goldMedalView.setVisibility(View.VISIBLE);
            goldMedalTextView.setVisibility(View.VISIBLE);
        } else {
            goldMedalView.setVisibility(View.GONE);
            goldMedalTextView.setVisibility(View.GONE);
        }
        zoomSpring.setCurrentValue(0d).setEndValue(1d);
        slideInSpring.setCurrentValue(0d).setEndValue(1d);
        lottieView.cancelAnimation();
        lottieView.setProgress(0);
        lottieView.playAnimation();
        soundPlayer.play();
        goldView.removeCallbacks(hideRunnable);
        goldView.postDelayed(hideRunnable, 3000);
    }

    /**
     * List mode: shows the student counts, hides the animation views, and clears goldShown before
     * the base class acts.
     */
    @Override
    public void hideGold() {
        goldShown = false;
        goldView.setVisibility(View.VISIBLE);
        lottieView.setVisibility(View.GONE);
        goldMedalView.setVisibility(View.GONE);
        goldMedalTextView.setVisibility(View.GONE);
        super.hideGold();
    }

    @Override
    public void dismissGold() {
        if (!goldShown) {//点过赞后在昵称上点击不是立即消失
            super.dismissGold();
        }
    }

    /**
     * Scrolling list of each student's name and gold count. Rows are keyed by student id so that
     * status updates can find a row's count view.
     */
    private class StudentGoldView extends FrameLayout implements StudentStatusBus.ScreenListener {

        /**
         * Maps a student id to its count view. If two students share an id, only the later row is
         * kept and updated.
         */
        final LongSparseArray<TextView> goldTextViews;

        public StudentGoldView(Context context, List<StudentInfo> students) {
            super(context);
            setBackgroundResource(R.drawable.shape_live_course_student_gold_bg);
            goldTextViews = new LongSparseArray<>(students.size());

            // Padding is 10 dp on three sides and 4 dp at the bottom, where a 10 dp gradient strip
            // overlays the lower edge of the scroll view.
            final float density = getResources().getDisplayMetrics().density;
            final int vPadding = (int) (4 * density);
            final int offset = (int) (5 * density);
            final int hPadding = 2 * offset;
            setPadding(hPadding, hPadding, hPadding, vPadding);
            ScrollView scrollView = new ScrollView(context);
            LinearLayout scrollContainer = new LinearLayout(context);
            scrollView.addView(scrollContainer);
            addView(scrollView);

            View gradientView = new View(context);
            gradientView.setBackgroundResource(R.drawable.shape_live_course_tag_list_bottom_gradient);
            FrameLayout.LayoutParams gradientLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    hPadding);
            gradientLp.gravity = Gravity.BOTTOM;
            addView(gradientView, gradientLp);

            scrollContainer.setOrientation(LinearLayout.VERTICAL);
            // Each row holds a 72 dp single-line name, ellipsized at the end, then a count that
            // starts at 0 with the medal icon. Rows are 5 dp apart.
            for (StudentInfo student : students) {
                LinearLayout itemContainer = new LinearLayout(context);
                itemContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams itemContainerLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                itemContainerLp.bottomMargin = offset;
                itemContainer.setPadding(hPadding, vPadding, hPadding, vPadding);
                itemContainer.setGravity(Gravity.CENTER_VERTICAL);
                itemContainer.setBackgroundResource(R.drawable.shape_live_course_student_gold_item_bg);

                TextView nameTv = new TextView(context);
                LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameLp.width = (int) (72 * density);
                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                nameTv.setLines(1);
                nameTv.setEllipsize(TextUtils.TruncateAt.END);
                nameTv.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                nameTv.setText(student.getEnglish_name());

                TextView goldCountTv = new TextView(context);
                goldCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_goldmedal_20x20, 0, 0, 0);
                goldCountTv.setCompoundDrawablePadding(offset);
                goldCountTv.setGravity(Gravity.CENTER_VERTICAL);
                goldCountTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                goldCountTv.setLines(1);
                goldCountTv.setEllipsize(TextUtils.TruncateAt.END);
                goldCountTv.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                goldCountTv.setText(getResources().getString(R.string.gold_medal_count, 0));

                itemContainer.addView(nameTv, nameLp);
                itemContainer.addView(goldCountTv, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                scrollContainer.addView(itemContainer, itemContainerLp);

                goldTextViews.append(student.getId(), goldCountTv);
            }
        }

        /**
         * Listens per student id, only while attached and only for the ids in goldTextViews.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (goldTextViews != null) {
                for (int i = 0, size = goldTextViews.size(); i < size; i++) {
                    LiveCourseManager.getInstance().studentStatusBus.addListener(goldTextViews.keyAt(i), this);
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (goldTextViews != null) {
                for (int i = 0, size = goldTextViews.size(); i < size; i++) {
                    LiveCourseManager.getInstance().studentStatusBus.removeListener(goldTextViews.keyAt(i), this);
                }
            }
        }


        /**
         * Statuses for ids without a row are ignored; a matching count text always shows the
         * latest like number.
         */
        @Override
        public void onStudentStatus(StudentStatus studentStatus) {
            if (goldTextViews != null) {
                TextView tv = goldTextViews.get(studentStatus.getStudentId());
                if (tv != null) {
                    tv.setText(getResources().getString(R.string.gold_medal_count, studentStatus.getLikeNumber()));
                }
            }
        }
    }
}
