/*
 * Shows a live lesson's slides in a ViewPager and keeps them in step with the classroom status
 * stream. Slide statuses move the pager, audio statuses drive one shared MediaPlayer, course
 * statuses set the banner, and student statuses update the medal count and the hand-up button. The
 * host Activity must implement StateProvider; its play state decides whether a like animation
 * includes the medal. The view subscribes in onAttachedToWindow and unsubscribes in
 * onDetachedFromWindow, which also releases the player. Pages are built by PageAdapter from their
 * content items, laid out on an 800×600 design grid that is scaled to the given pixel size.
 */
package com.oblavik.android.live_course.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.info.LessonInfo;
import com.oblavik.android.api.model.live_course.info.PPTData.Page;
import com.oblavik.android.api.model.live_course.socket.status.CourseStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTAudioStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTStatus;
import com.oblavik.android.api.model.live_course.socket.status.QuestionState;
import com.oblavik.android.api.model.live_course.socket.status.StudentStatus;
import com.oblavik.android.live_course.manager.CourseStatusDispatcher;
import com.oblavik.android.live_course.manager.CourseStatusListeners;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.live_course.manager.MessageHub;
import com.oblavik.android.live_course.manager.StudentStatusBus;
import com.oblavik.android.live_course.view.pptcontent.AudioPlayView;
import com.oblavik.android.live_course.view.pptcontent.Image;
import com.oblavik.android.live_course.view.pptcontent.Video;
import com.oblavik.android.live_course.view.pptcontent.question.BaseSelect;
import com.oblavik.android.live_course.view.pptcontent.question.SelectImage;
import com.oblavik.android.live_course.view.pptcontent.question.SelectText;

import java.util.List;

public class PPTLayout extends FrameLayout implements CourseStatusDispatcher.ExpandListener,
        CourseStatusListeners.AudioStatusListener,
        CourseStatusListeners.QuestionStatusListener,
        MessageHub.ScrollListener,
        StudentStatusBus.ScreenListener {

    /**
     * Implemented by the host Activity, which the constructor casts. A getPlayState() of 0 makes a
     * like animation show the medal as well.
     */
    public interface StateProvider {
        int getPlayState();
    }

    /**
     * Slides in display order, so a pager index is the 0-based page number. onPptAudioStatus
     * searches this list for audio by item id. When it is null, no adapter is set.
     */
    private final List<Page> pages;
    private final int width;
    /**
     * Pixels per design unit on the 800×600 grid: a 1600×1200 layout gives widthScale and
     * heightScale of 2.0.
     */
    private final float widthScale;
    private final int height;
    private final float heightScale;

    @BindView(R.id.view_pager_ppt)
    ViewPager mViewPager;
    @BindView(R.id.tv_goldmedal)
    TextView mGoldMedal;
    @BindView(R.id.iv_hand_up)
    ImageView mHandUp;
    /**
     * Shared submit button, handed to every question view the adapter creates.
     */
    @BindView(R.id.iv_post_answer)
    FrameLayout mPostAnswerBt;
    @BindView(R.id.course_state)
    TextView mCourseState;
    /**
     * Created lazily by the first audio status and released on detach; one player serves every
     * page.
     */
    private MediaPlayer mediaPlayer;
    private String playingAudioId;//当前播放的音频文件id
    /**
     * Set when prepareAsync starts and cleared by the prepared or error listener. While it is set,
     * statuses for the same item only replace it.
     */
    private PPTAudioStatus preparingStatus;//准备中收到的最新音频状态
    /**
     * 0-based index of the teacher's current slide, set by onPptStatus; the audio lookup checks
     * this page first.
     */
    private int currentPageIndex;

    private StateProvider listener;
    /**
     * Stays -1 until the first student status arrives, so the like count reported on joining never
     * animates.
     */
    private int lastLikeNumber = -1;

    private StudentGoldPopView goldPopView;

    /**
     * Throws ClassCastException unless context implements StateProvider. The medal label starts at
     * 0, the popup is built only when the lesson lists students, and the pager gets an adapter
     * only when pages is non-null.
     */
    public PPTLayout(Activity context, int widthPx, int heightPx, LessonInfo lessonInfo, List<Page> pages) {
        super(context);
        listener = (StateProvider) context;
        LayoutInflater.from(context).inflate(R.layout.linearlayout_live_course_ppt,
                this,
                true);
        ButterKnife.bind(this);
        width = widthPx;
        height = heightPx;
        widthScale = widthPx / 800F;
        heightScale = heightPx / 600F;
        mGoldMedal.setText(context.getResources().getString(R.string.gold_medal_count, 0));
        if (lessonInfo != null && lessonInfo.getStudents() != null) {
            goldPopView = new StudentGoldPopView(context, lessonInfo.getStudents());
            // The popup positions itself against the medal label's parent view.
            goldPopView.layoutAtAnchor((View) mGoldMedal.getParent());
        }
        this.pages = pages;
        if (pages != null) {
            mViewPager.setAdapter(new PageAdapter(pages));
        }
    }

    /**
     * Subscribes to question, audio, student, status-dispatch and message sources. The casts pick
     * between the two addListener overloads on statusListeners, because this class implements both
     * listener types.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveCourseManager.getInstance().statusListeners.addListener((CourseStatusListeners.QuestionStatusListener) this);
        LiveCourseManager.getInstance().statusListeners.addListener((CourseStatusListeners.AudioStatusListener) this);
        LiveCourseManager.getInstance().studentStatusBus.addListener(this);
        LiveCourseManager.getInstance().statusDispatcher.addListener(this);
        LiveCourseManager.getInstance().messageHub.addListener(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any pending slide switch first, so it never runs against a detached pager.
        removeCallbacks(pageSwitchTask);
        super.onDetachedFromWindow();
        LiveCourseManager.getInstance().statusListeners.removeListener((CourseStatusListeners.QuestionStatusListener) this);
        LiveCourseManager.getInstance().statusListeners.removeListener((CourseStatusListeners.AudioStatusListener) this);
        LiveCourseManager.getInstance().studentStatusBus.removeListener(this);
        LiveCourseManager.getInstance().statusDispatcher.removeListener(this);
        LiveCourseManager.getInstance().messageHub.removeListener(this);
        // Releasing frees the player; setting it to null makes the next audio status create a
        // fresh one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Animates only when the like count rises after the first status. With counts 5 then 6, the
     * first status only records 5 and the second shows the popup. The label always shows the
     * latest count. The hand-up button is disabled while handStatus is 1 and enabled for any other
     * value.
     */
    @Override
    public void onStudentStatus(StudentStatus studentStatus) {
        if (studentStatus.getLikeNumber() > lastLikeNumber
                && lastLikeNumber >= 0
                && listener != null
                && goldPopView != null) {//此处过滤掉**刚加入**导致的点赞可能触发的动画
            goldPopView.showGold(listener.getPlayState() == 0);
        }
        lastLikeNumber = studentStatus.getLikeNumber();
        mGoldMedal.setText(getResources().getString(R.string.gold_medal_count, studentStatus.getLikeNumber()));
        mHandUp.setEnabled(studentStatus.getHandStatus() != 1);
    }

    /**
     * Toggles the popup. If it is showing, dismissGold closes it, though the override ignores this
     * while a like animation runs. Otherwise hideGold switches it to the student list.
     */
    @OnClick
    void onGoldMedalClick() {
        if (goldPopView != null) {
            if (goldPopView.isShowing()) {
                goldPopView.dismissGold();
            } else {
                goldPopView.hideGold();
            }
        }
    }

    /**
     * Disabled at once so repeated taps don't raise the hand again; a later student status with
     * handStatus other than 1 enables it.
     */
    @OnClick
    void onHandUpClick() {
        mHandUp.setEnabled(false);
        LiveCourseManager.getInstance().studentStatusBus.raiseHand();
    }

    /**
     * Page numbers arrive 1-based, so page 3 selects index 2. Each status cancels the pending task
     * and reposts it 100 ms later, so a burst of changes moves the pager once, to the last page.
     */
    @Override
    public void onPptStatus(PPTStatus pptStatus) {
        currentPageIndex = pptStatus.getPageNum() - 1;
        removeCallbacks(pageSwitchTask);
        postDelayed(pageSwitchTask, 100L);
    }

    private final Runnable pageSwitchTask = () -> {
        // Skips setCurrentItem when the pager is already on the page, so no page change is
        // triggered.
        if (mViewPager.getCurrentItem() != currentPageIndex) {
            mViewPager.setCurrentItem(currentPageIndex);
        }
    };

    @Override
    public void onQuestionState(QuestionState questionState) {

    }

    /**
     * Either drives the audio already loaded for this item, or loads the item's audio and applies
     * the status once it is prepared. Status 1 starts playback, 2 pauses, and any other value only
     * seeks. A non-negative startTime is in seconds, so 12.5 seeks to 12500 ms.
     */
    @Override
    public void onPptAudioStatus(PPTAudioStatus audioStatus) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // A new player has nothing loaded, so the id is cleared to force a load.
            playingAudioId = null;
        }
        try {
            if (!TextUtils.isEmpty(playingAudioId) && playingAudioId.equals(audioStatus.getPptItemId())) {
                // While the item is still preparing, the prepared player applies the latest status.
                if (preparingStatus != null) {
                    preparingStatus = audioStatus;
                    return;
                }
                if (audioStatus.getStartTime() >= 0)
                    mediaPlayer.seekTo((int) (audioStatus.getStartTime() * 1000));
                if (audioStatus.getStatus() == 1) {//播放
                    if (!mediaPlayer.isPlaying())
                        mediaPlayer.start();
                } else if (audioStatus.getStatus() == 2) {//暂停
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            } else {
                // For a different item, the old audio is paused and the id cleared before the
                // lookup, so a failed lookup leaves nothing marked as loaded.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                playingAudioId = null;
                String audioUrl = null;
                // The current page is checked first; otherwise every page is scanned, and if
                // several pages share the id the last match wins. The audio always comes from the
                // page's first content item.
                if (pages.get(currentPageIndex).getId().equals(audioStatus.getPptItemId())) {
                    playingAudioId = audioStatus.getPptItemId();
                    audioUrl = pages.get(currentPageIndex).getContent().get(0).getAudioUrl();
                } else {
                    for (Page page : pages) {
                        if (page.getId().equals(audioStatus.getPptItemId())) {
                            playingAudioId = audioStatus.getPptItemId();
                            audioUrl = page.getContent().get(0).getAudioUrl();
                        }
                    }
                }
                if (!TextUtils.isEmpty(playingAudioId) && !TextUtils.isEmpty(audioUrl)) {
                    // reset returns the player to idle so a new data source can be set, whatever
                    // state it was in.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioUrl);
                    // Asynchronous prepare, so the seek and start below act once the player is ready.
                    preparingStatus = audioStatus;
                    // Applies whichever status was stored last in preparingStatus, so statuses
                    // that arrived during preparation collapse into one seek and play or pause.
                    mediaPlayer.setOnPreparedListener(mp -> {
                        PPTAudioStatus status = preparingStatus;
                        preparingStatus = null;
                        if (status.getStartTime() >= 0)
                            mp.seekTo((int) (status.getStartTime() * 1000));
                        if (status.getStatus() == 1) {//播放
                            if (!mp.isPlaying())
                                mp.start();
                        } else if (status.getStatus() == 2) {//暂停
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                        }
                    });
                    // Clearing both fields makes the next status for any item load from scratch;
                    // returning false marks the error as not handled.
                    mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                        playingAudioId = null;
                        preparingStatus = null;
                        return false;
                    });
                    mediaPlayer.prepareAsync();
                } else {
                    playingAudioId = null;
                }
            }
        } catch (Exception err) {
            playingAudioId = null;
            err.printStackTrace();
        }
    }

    /**
     * Status 1 shows the not-started banner and 3 the class-over banner. Any other value clears
     * the text and removes the background, since resource 0 sets none.
     */
    @Override
    public void onCourseStatus(CourseStatus courseStatus) {
        switch (courseStatus.getStatus()) {
            case 1:
                mCourseState.setText(R.string.course_not_start);
                mCourseState.setBackgroundResource(R.drawable.image_ppt_beforeclass);
                break;
            case 3:
                mCourseState.setText(R.string.course_end);
                mCourseState.setBackgroundResource(R.drawable.image_ppt_classover);
                break;
            default:
                mCourseState.setText("");
                mCourseState.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Builds each pager page on demand from its Page. Views are not cached, so a page scrolled out
     * of range and back is rebuilt.
     */
    private class PageAdapter extends PagerAdapter {

        private final List<Page> pages;

        private PageAdapter(List<Page> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup root, final int position) {

            final Context context = getContext();
            final FrameLayout container = new FrameLayout(context);

            final Page page = pages.get(position);
            final String type = page.getType();

            if (page.getContent() != null) {
                for (Page.Content content : page.getContent()) {

                    final boolean hasAudio;
                    final AudioPlayView audioView;

                    if (!TextUtils.isEmpty(content.getAudioUrl())) {
                        hasAudio = true;
                        audioView = new AudioPlayView(context, page.getId());
                    } else {
                        audioView = null;
                        hasAudio = false;
                    }

                    if ("image".equals(type)) {//图片

                        container.addView(new Image(
                                context,
                                content,
                                width,
                                height,
                                widthScale,
                                heightScale));
                        container.setBackgroundResource(R.color.c_f3f3f3);
                        if (hasAudio) {
                            addCornerView(container, audioView);
                        }
                    } else if ("question".equals(type)) {
                        BaseSelect select = null;
                        if ("select_image".equals(content.getType())) {
                            select = new SelectImage(
                                    context,
                                    content,
                                    page.getId(),
                                    mPostAnswerBt);
                        } else if ("select_text".equals(content.getType())) {
                            select = new SelectText(
                                    context,
                                    content,
                                    page.getId(),
                                    mPostAnswerBt);
                        }
                        // An unknown question type leaves only the grey background on the
                        // container. A known one carries the background itself and receives the
                        // audio button.
                        if (select != null) {
                            container.addView(select);
                            select.setBackgroundResource(R.color.c_f3f3f3);
                            if (hasAudio) {
                                select.setAudioView(audioView);
                            }
                        } else {
                            container.setBackgroundResource(R.color.c_f3f3f3);
                        }
                    } else if ("video".equals(type)) {//视频
                        container.addView(new Video(
                                context,
                                content,
                                page.getId()));
                        container.setBackgroundResource(R.color.c_f3f3f3);
                        if (hasAudio) {
                            addCornerView(container, audioView);
                        }
                    }
                }
            }

            root.addView(container);
            return container;
        }

        @Override
        public void destroyItem(ViewGroup root, int position, Object page) {
            // instantiateItem returns the container itself, so the key object is the view to
            // remove.
            root.removeView((View) page);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            return view == page;
        }
    }

    /**
     * Pins a 20 dp square to the top-right corner, inset half its size from the top and its full
     * size from the right. At density 2 that is 40 px square, 20 px down and 40 px in.
     */
    private void addCornerView(FrameLayout root, View view) {
        final int radius = DensityUtil.dp2px(getContext(), 20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(radius, radius);
        layoutParams.topMargin = radius / 2;
        layoutParams.rightMargin = radius;
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        root.addView(view, layoutParams);
    }

    /**
     * Maps a content style from the 800×600 grid to pixels, truncating each product. With x 100
     * and width 200 at widthScale 1.5, the left margin is 150 and the width 300. A null style
     * fills the parent. Either way the view is anchored top-left, so the margins act as offsets.
     */
    public static FrameLayout.LayoutParams createLayoutParams(Page.Content.Style style, float widthScale, float heightScale) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (style != null) {
            layoutParams.width = (int) (style.getWidth() * widthScale);
            layoutParams.height = (int) (style.getHeight() * heightScale);
            layoutParams.leftMargin = (int) (style.getX() * widthScale);
            layoutParams.topMargin = (int) (style.getY() * heightScale);
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        return layoutParams;
    }
}
