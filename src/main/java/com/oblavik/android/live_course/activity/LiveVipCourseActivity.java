/*
 * Runs the full-screen live class screen: a video area sits above a two-page ViewPager holding the
 * slide layout and the chat layout, with a tab strip whose underline follows the paging. onLaunch
 * builds both pages from lesson data held by the shared LiveCourseManager, sets socket error
 * handling before connecting, and registers this activity for chat, course-status, question-state
 * and expand events, which onDestroy undoes. A view from elsewhere can be moved into an expand
 * area whose height a spring drives from the slide height up to 1.5 times it, while ExpandState
 * remembers where to put the view back. When the course status reaches 3, tags are fetched and an
 * assessment dialog posts the rating.
 */
package com.oblavik.android.live_course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.AppPreferences;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.anim.AnimUtil;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.live_course.ApiAssess;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.body.Type;
import com.oblavik.android.api.model.live_course.info.LessonInfo;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.api.model.live_course.info.TagsData;
import com.oblavik.android.api.model.live_course.socket.data.ChatMessage;
import com.oblavik.android.api.model.live_course.socket.status.CourseStatus;
import com.oblavik.android.api.model.live_course.socket.status.QuestionState;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.android.dialog.BaseDialog;
import com.oblavik.android.dialog.NetErrorDialog;
import com.oblavik.android.live_course.manager.CourseListeners;
import com.oblavik.android.live_course.manager.CourseStatusDispatcher;
import com.oblavik.android.live_course.manager.CourseStatusListeners;
import com.oblavik.android.live_course.manager.CourseStatusRegistry;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.manager.TeacherStatusBus;
import com.oblavik.android.live_course.view.AssessDialog;
import com.oblavik.android.live_course.view.AssessDoneDialog;
import com.oblavik.android.live_course.view.ChartLayout;
import com.oblavik.android.live_course.view.LiveVideoView;
import com.oblavik.android.live_course.view.PPTLayout;
import com.oblavik.android.live_course.view.ServerErrorView;
import com.oblavik.lib.network.RetrofitHelper;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringUtil;

import java.util.List;

import retrofit2.Call;

public class LiveVipCourseActivity extends BaseActivity implements
        CourseListeners.ChatListener, CourseStatusDispatcher.ExpandListener, CourseStatusListeners.QuestionStatusListener,
        CourseStatusRegistry.ExpandCallback, PPTLayout.StateProvider {

    @BindView(R.id.tab_line)
    View mTabLine;
    @BindView(R.id.fl_expanded_root)
    FrameLayout mExpandedRoot;
    @BindView(R.id.v_answer_start_tips)
    View mAnswerTip;
    @BindView(R.id.tab_ppt_text)
    TextView mTabPPTText;
    @BindView(R.id.tab_chart_text)
    TextView mTabChartText;
    @BindView(R.id.tab_chart_dot)
    View mTabChartDot;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.video_root)
    LiveVideoView mVideoView;
    @BindView(R.id.ll_video_and_tab_root)
    View mVideoAndTabRoot;
    @BindView(R.id.rl_common_title_root)
    View mTitleRoot;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Both page views are built once in bindLesson, and TabPagerAdapter hands out the same
     * instances each time a page is instantiated.
     */
    private PPTLayout pptLayout;
    private ChartLayout chartLayout;
    private ExitDialog exitDialog;
    /**
     * Set once the server reports an error; from then on onBackClick finishes at once instead of
     * asking through exitDialog.
     */
    ServerErrorView serverErrorView;
    NetErrorDialog netErrorDialog;

    /**
     * Pixels the tab underline moves per page, set in bindLesson to two tab widths.
     */
    private int tabOffset;

    /**
     * Holds the currently expanded view and where it came from; expandView, toggleExpandedView and
     * the spring listener all share it.
     */
    private final ExpandState expandState = new ExpandState();
    /**
     * Created in onLaunch at value 0; value 0 means the expand area is at minHeight and value 1
     * means it is at maxHeight.
     */
    private Spring spring;
    private final SpringListener springListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            // Maps the spring value linearly onto the height range: with minHeight 810 and
            // maxHeight 1215, a value of 0.5 gives 1012 px. The mapping is not clamped, so a value
            // outside 0..1 gives a height outside the range.
            mExpandedRoot.getLayoutParams().height = (int) SpringUtil.mapValueFromRangeToRange(
                    spring.getCurrentValue(), 0, 1, expandState.minHeight, expandState.maxHeight);
            mExpandedRoot.requestLayout();
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            // Coming to rest at 0 puts the view back in its original parent; coming to rest at 1
            // tells the saved listener the view is expanded. A rest point between 0 and 1 does
            // neither.
            if (spring.getCurrentValue() <= 0) {
                expandState.restore();
            } else if (spring.getCurrentValue() >= 1) {
                if (expandState.listener != null) {
                    expandState.listener.onArrowExpand(expandState.view);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_vip_course;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // Keep screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fullscreen model.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Built first because onBackClick shows it without a null check.
        exitDialog = new ExitDialog(this);
        // Reads lesson and slide data that must already be loaded into LiveCourseManager; the
        // pager, tab strip and expand heights all come from bindLesson.
        bindLesson(LiveCourseManager.getInstance().lessonInfo, LiveCourseManager.getInstance().pptData.getItems());
        // Set before connect() below, so a failure on the first connection attempt already reaches
        // these handlers.
        LiveCourseManager.getInstance().socket.setNetStateListener(new TeacherStatusBus.NetStateListener() {
            @Override
            public void onNetError() {
                // The network error dialog is built once and reused; retry dismisses it and opens
                // the socket again, and a further failure shows it again.
                if (netErrorDialog == null) {
                    netErrorDialog = new NetErrorDialog(LiveVipCourseActivity.this);
                    netErrorDialog.setCanceledOnTouchOutside(false);
                    // Retry: close the dialog and connect again.
                    netErrorDialog.setOnRetryListener((dialog, which) -> {
                        dialog.dismiss();
                        LiveCourseManager.getInstance().socket.connect();
                    });
                }
                netErrorDialog.show();
            }

            @Override
            public void onServerError() {
                // A server error replaces any open network dialog; nulling it means a later
                // network error builds a fresh one.
                if (netErrorDialog != null) {
                    netErrorDialog.dismiss();
                    netErrorDialog = null;
                }
                serverErrorView = new ServerErrorView(LiveVipCourseActivity.this);
                serverErrorView.show();
            }
        });
        LiveCourseManager.getInstance().socket.connect();
        LiveCourseManager.getInstance().expandController.setExpandCallback(this);
        // Listeners.
        LiveCourseManager.getInstance().statusDispatcher.addListener(this);
        LiveCourseManager.getInstance().chatListeners.register(this, false);
        LiveCourseManager.getInstance().statusListeners.addListener(this);
        // The spring comes from the expand controller and goes back to it through destroySpring in
        // onDestroy; starting at 0 keeps the expand area at minHeight.
        spring = LiveCourseManager.getInstance().expandController.createSpring()
                .setCurrentValue(0).addListener(springListener);
    }

    private void bindLesson(LessonInfo lesson, List<PPTData.Page> imgList) {
        // The title is the first chapter's name; with no lesson or an empty chapter list the title
        // keeps its layout text.
        if (lesson != null && lesson.getChapter() != null && !lesson.getChapter().isEmpty()) {
            mTitle.setText(lesson.getChapter().get(0).getName());
        }

        // pptLayout
        int displayWidth = AppUtils.getDisplayMetrics(this).widthPixels;
        // Slides fill a 4:3 box across the full width: a 1080 px wide display gives pptHeight 810,
        // and bottomHeight adds the bottom-bar margin to that.
        int pptHeight = displayWidth * 3 / 4;
        int bottomHeight = pptHeight + getResources()
                .getDimensionPixelSize(R.dimen.live_course_margin_bottom_bar);
        pptLayout = new PPTLayout(this, displayWidth, pptHeight, lesson, imgList);
        // chartLayout
        chartLayout = new ChartLayout(this);
        // viewPager
        mViewPager.setOffscreenPageLimit(2);
        // The pager height and the bottom margin of the video-and-tab block are both bottomHeight,
        // so the block sits directly above the pager.
        mViewPager.getLayoutParams().height = bottomHeight;
        ((FrameLayout.LayoutParams) mVideoAndTabRoot.getLayoutParams()).bottomMargin = bottomHeight;
        // tab line
        int tabWidth = (displayWidth - DensityUtil.dp2px(this, 120f)) / 4;
        ((FrameLayout.LayoutParams) mTabLine.getLayoutParams()).leftMargin =
                DensityUtil.dp2px(this, 40f) + tabWidth;
        ((FrameLayout.LayoutParams) mAnswerTip.getLayoutParams()).leftMargin =
                DensityUtil.dp2px(this, 4f) + tabWidth;
        // tabWidth is a quarter of the width left after 120 dp. On a 1080 px screen at 3x density
        // that is (1080 - 360) / 4 = 180, so the underline starts at 120 + 180 = 300 px and the
        // answer tip at 12 + 180 = 192 px.
        mTabLine.requestLayout();
        // Two tab widths, 360 px in that example, so a full swipe moves the underline from the
        // first label to the second.
        tabOffset = tabWidth * 2;
        // bind viewPager
        mViewPager.setAdapter(new TabPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position + positionOffset runs from 0 to 1 across a swipe, so halfway through,
                // the underline has moved half of tabOffset.
                mTabLine.setTranslationX((position + positionOffset) * tabOffset);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is slides and any other page is chat; the selected label turns bold and
                // dark, the other normal and grey.
                if (position == 0) {
                    mTabPPTText.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                    mTabPPTText.setTypeface(mTabPPTText.getTypeface(), Typeface.BOLD);
                    mTabChartText.setTextColor(getResources().getColor(R.color.c_a7a7a7));
                    mTabChartText.setTypeface(mTabChartText.getTypeface(), Typeface.NORMAL);

                    // Going back to slides hides the answer tip and clears the tip state in
                    // statusListeners, but only if the tip was showing.
                    if (mAnswerTip.getVisibility() != View.GONE) {
                        mAnswerTip.setVisibility(View.GONE);
                        LiveCourseManager.getInstance().statusListeners.clearAnswerTip();
                    }
                } else {
                    mTabPPTText.setTextColor(getResources().getColor(R.color.c_a7a7a7));
                    mTabPPTText.setTypeface(mTabPPTText.getTypeface(), Typeface.NORMAL);
                    mTabChartText.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                    mTabChartText.setTypeface(mTabChartText.getTypeface(), Typeface.BOLD);

                    if (mTabChartDot.getVisibility() == View.VISIBLE) {
                        mTabChartDot.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // The expand area grows from the slide height to 1.5 times it, which is 810 to 1215 px in
        // the example above.
        expandState.minHeight = pptHeight;
        expandState.maxHeight = (int) (pptHeight * 1.5f);

        // Only until the guide has been shown: the guide activity receives bottomHeight under
        // key_bottom_height and opens with no transition animation.
        if (!AppPreferences.getInstance().isLiveCourseGuideShown()) {
            Intent intent = new Intent();
            intent.setClass(this, LiveCourseGuideActivity.class);
            intent.putExtra("key_bottom_height", bottomHeight);
            startActivity(intent);

            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onQuestionState(QuestionState state) {
        // Question states only affect the tip while the chat page is showing and are ignored on
        // the slide page. Teacher status 1 shows the tip and restarts its animation; any other
        // status hides it.
        if (mViewPager.getCurrentItem() != 0) {
            if (state.getTeacherStatus() == 1) {
                mAnswerTip.setVisibility(View.VISIBLE);
                mAnswerTip.clearAnimation();
                mAnswerTip.startAnimation(AnimUtil.createTipAnimation(this, null));
            } else {
                if (mAnswerTip.getVisibility() != View.GONE) {
                    mAnswerTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick
    void onTabPPTClick() {
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick
    void onTabChartClick() {
        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    @OnClick
    protected void onBackClick() {
        // While the server error view exists the activity finishes directly; otherwise leaving
        // goes through the confirm dialog.
        if (null == serverErrorView) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the back button, so it also asks for confirmation
        // unless a server error was shown.
        onBackClick();
    }

    @OnClick
    void onVideoRootClick() {
        // Shows the title bar for 3 seconds; taps while it is visible neither extend nor restart
        // that timer.
        if (mTitleRoot.getVisibility() != View.VISIBLE) {
            mTitleRoot.setVisibility(View.VISIBLE);
            mTitleRoot.postDelayed(() -> mTitleRoot.setVisibility(View.GONE), 3000);
        }
    }

    @Override
    public void expandView(View view, CourseStatusRegistry.ScrollListener listener) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null || expandState.view == view) {
            // nothing to expand
        } else {
            // restore if there is a prev expanded view
            expandState.restore();
            // Resetting to 0 after restoring makes the new expansion start from minHeight.
            spring.setCurrentValue(0);
            // reparent child view
            parent.removeView(view);
            // The original parent is saved before the view joins mExpandedRoot so that restore can
            // send it back. The spring's rise to 1 then grows the area and, once at rest, fires
            // onArrowExpand.
            expandState.save(view, parent, listener);
            mExpandedRoot.addView(view);
            mExpandedRoot.setVisibility(View.VISIBLE);
            // expand root view
            spring.setEndValue(1.0);
        }
    }

    @Override
    public void toggleExpandedView(View view, boolean touchingEdge) {
        if (expandState.view == null || expandState.view != view) {
            // not the expanded view
        } else {
            // At or below 0, or when not touching an edge, the view is put back at once. Touching
            // an edge with a value above 0 calls setEndValue(0) and leaves restoring to springListener
            // once getCurrentValue() reaches 0.
            if (spring.getCurrentValue() <= 0) {
                //restore state
                expandState.restore();
                spring.setCurrentValue(0);
            } else if (touchingEdge) {
                spring.setEndValue(0);
            } else {
                //restore state
                expandState.restore();
                spring.setCurrentValue(0);
            }
        }
    }

    @Override
    public void onMessage(ChatMessage chatMessage) {
        // A message that arrives while the slides are showing marks the chat tab with a dot, which
        // onPageSelected clears.
        if (mViewPager.getCurrentItem() != 1) {
            if (mTabChartDot.getVisibility() != View.VISIBLE) {
                mTabChartDot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCourseStatus(CourseStatus status) {
        // Status 3 starts the assessment flow: tags for the lesson's type are fetched first and
        // then shown in AssessDialog.
        if (status.getStatus() == 3) {
            Type type = new Type(LiveCourseManager.getInstance().lessonInfo.getType());
            Call<Result<List<TagsData>>> call = RetrofitHelper.create(ApiConfig.LIVE_COURSE_URL, ApiAssess.class)
                    .getTags(type);
            getManager().registerComponent(new CallComponent(call));
            call.enqueue(new ApiSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                    // The raw ApiSubscriber passes an Object, which is cast here to the tag list.
                    showAssessDialog((List<TagsData>) o);
                }

                protected void showAssessDialog(List<TagsData> tags) {
                    LiveCourseManager liveCourseManager = LiveCourseManager.getInstance();
                    new AssessDialog(
                            LiveVipCourseActivity.this, liveCourseManager.courseId, liveCourseManager.teacherId,
                            liveCourseManager.lessonInfo.getType(), tags,
                            (dialog, assessData) -> {
                                // Post stays disabled while the rating is sent. Success closes the
                                // dialog and shows AssessDoneDialog; an error re-enables post so
                                // the rating can be sent again.
                                dialog.setPostEnabled(false);
                                Call<Result<EmptyData>> c = RetrofitHelper.create(ApiConfig.LIVE_COURSE_URL, ApiAssess.class)
                                        .postAssess(assessData);
                                LiveVipCourseActivity.this.getManager().registerComponent(new CallComponent(c));
                                c.enqueue(new ApiSubscriber<EmptyData>() {
                                    @Override
                                    protected void onSuccess(EmptyData emptyData) {
                                        dialog.dismiss();
                                        new AssessDoneDialog(LiveVipCourseActivity.this).show();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        super.onError(msg);
                                        dialog.setPostEnabled(true);
                                    }
                                });
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public int getPlayState() {
        // The page index serves as the play state for PPTLayout: 0 while slides show, 1 while chat
        // shows.
        return mViewPager.getCurrentItem();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.syncPlayState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.syncPlayState();
    }

    @Override
    protected void onDestroy() {
        // Clear screen on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Clear fullscreen model.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Teardown mirrors onLaunch: the video is released, the socket is stopped and
        // disconnected, the expand callback is cleared, the three listener registrations are
        // removed and the spring goes back to the controller.
        super.onDestroy();
        mVideoView.release();
        LiveCourseManager.getInstance().socket.stop();
        LiveCourseManager.getInstance().socket.disconnect();
        LiveCourseManager.getInstance().expandController.setExpandCallback((CourseStatusRegistry.ExpandCallback) null);
        // Listeners.
        LiveCourseManager.getInstance().statusDispatcher.removeListener(this);
        LiveCourseManager.getInstance().chatListeners.unregister(this);
        LiveCourseManager.getInstance().statusListeners.removeListener(this);
        LiveCourseManager.getInstance().expandController.destroySpring(spring);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveCourseManager.release();
    }

    /**
     * Confirm dialog for leaving; LiveVipCourseActivity$ExitDialog_ViewBinding connects its two
     * buttons to the methods below.
     */
    class ExitDialog extends BaseDialog {

        ExitDialog(Activity context) {
            super(context);
        }

        @Override
        protected int getLayoutId2() {
            return R.layout.dialog_live_course_exit;
        }

        @OnClick
        void onEixtClick() {
            // Exit closes the dialog and then finishes the enclosing activity, while continue only
            // closes it.
            dismiss();
            LiveVipCourseActivity.this.finish();
        }

        @OnClick
        void onContinue() {
            dismiss();
        }
    }

    /**
     * The page count is fixed at 2, and isViewFromObject compares by identity because
     * instantiateItem returns the view itself as the page key.
     */
    private class TabPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = pptLayout;
            } else {
                view = chartLayout;
            }
            // A reused view must have been removed by destroyItem() before it is added here again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class ExpandState {
        /**
         * Set in bindLesson; the spring maps 0 to minHeight and 1 to maxHeight.
         */
        int minHeight;
        int maxHeight;

        /**
         * Non-null only while a view is expanded; expandView and toggleExpandedView compare
         * against it.
         */
        private View view;
        private ViewGroup parentGroup;
        private CourseStatusRegistry.ScrollListener listener;

        void save(View view, ViewGroup group, CourseStatusRegistry.ScrollListener listener) {
            this.view = view;
            this.parentGroup = group;
            this.listener = listener;
        }

        /**
         * Puts the view back into its saved parent unless it is already there, hides the emptied
         * area (the spring leaves it at minHeight), then notifies the listener. Fields are always
         * cleared, so calling this with nothing saved does nothing.
         */
        void restore() {
            if (parentGroup != null && view != null) {
                ViewGroup viewParent = (ViewGroup) view.getParent();
                if (viewParent == null) {
                    parentGroup.addView(view);
                } else {
                    // A view still inside another parent, such as mExpandedRoot, is removed first
                    // because addView rejects a child that already has a parent. addView puts it
                    // back as the last child of its old parent.
                    if (viewParent != parentGroup) {
                        viewParent.removeView(view);
                        parentGroup.addView(view);
                    }
                }
                mExpandedRoot.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onArrowCollapse(view);
                }
            }
            this.view = null;
            this.parentGroup = null;
            this.listener = null;
        }
    }
}
