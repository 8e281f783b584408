/*
 * Shows full-screen overlay guide pages for live courses, where clicking a page moves to the next,
 * and returns RESULT_OK when it ends. onCreate either shows a single close page when the
 * post-button extra is true, or starts at the first guide whose preference flag is not set. When
 * all three flags are set, it finishes at once. Each showGuide method sets its flag before
 * inflating, so a page counts as seen once it is shown and the next launch starts after it. Back
 * presses are routed to the current page's click handler.
 */
package com.oblavik.android.live_course.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tordaro.lib.util.AppPreferences;
import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.R;

public class LiveCourseGuideActivity extends Activity {

    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Pixel height for guide 3's bottom view. It is computed only in the non-post-button path,
     * before any guide can be shown.
     */
    private int bottomHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.inflater = LayoutInflater.from(this);
        this.container = (ViewGroup) inflater.inflate(R.layout.activity_live_course_guide, null);
        setContentView(container);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Dim the area behind the status bar
            final int statusBarHeight = AppGlobals.getStatusBarHeight(this);
            final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            // The overlay is skipped when the status bar height is 0 or the content view is not
            // found. Otherwise it becomes the content view's last child, drawn over the
            // container's top.
            if (statusBarHeight > 0 && contentView != null) {
                View statusBar = new View(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBar.setBackgroundResource(R.color.c_6p000000);
                contentView.addView(statusBar, layoutParams);
            }
        }
        // This is the default handler on the container. Each page replaces it, because inflating
        // with attachToRoot true returns the container.
        container.setOnClickListener(this::onBackButtonClick);
        boolean is_post_button_guide = getIntent().getBooleanExtra("key_is_post_button_guide", false);
        if (is_post_button_guide) {
            // The base layout's children are cleared so that only the close page remains in the
            // container.
            container.removeAllViews();
            inflater.inflate(R.layout.activity_live_course_guide_4, container, true).setOnClickListener(this::onCloseClick);
        } else {
            // The extra is added to dpToPx results as is, so callers must pass it in the same
            // unit. With no extra, the default gives 345 + 46 - 139 = 252 dp, each term converted
            // separately.
            this.bottomHeight = getIntent().getIntExtra("key_bottom_height", DensityUtil.dpToPx(this, 345.0F))
                    + DensityUtil.dpToPx(this, 46.0F) - DensityUtil.dpToPx(this, 139.0F);
            if (!AppPreferences.getInstance().getFlag("live_course_guide1")) {
                showGuide1();
            } else if (!AppPreferences.getInstance().getFlag("live_course_guide2")) {
                showGuide2();
            } else if (!AppPreferences.getInstance().getFlag("live_course_guide3")) {
                showGuide3();
            } else {
                // All three guides are already seen, so there is nothing to show and the activity
                // saves and returns at once.
                AppPreferences.getInstance().save();
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    final void onBackButtonClick(View v) {
        onBackPressed();
    }

    final void onCloseClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back triggers the current page's click handler, which advances the sequence. Each page's
        // handler is set on the container (inflate with a parent returns the parent). With no
        // page shown, the activity just finishes.
        if (container.getChildAt(0) != null) {
            container.callOnClick();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // release runs on every destroy, including the early finish from onCreate.
        AppPreferences.getInstance().release();
        super.onDestroy();
    }

    private void showGuide1() {
        container.removeAllViews();
        // The flag is set before the page appears, so leaving now still skips this page on the
        // next launch.
        AppPreferences.getInstance().setFlag("live_course_guide1");
        inflater.inflate(R.layout.activity_live_course_guide_1, container, true).setOnClickListener(this::onGuide1Click);
    }

    final void onGuide1Click(View v) {
        // Page 2 sets its own flag, so a user who clicks through never sees page 1 again.
        showGuide2();
    }

    private void showGuide2() {
        container.removeAllViews();
        AppPreferences.getInstance().setFlag("live_course_guide2");
        inflater.inflate(R.layout.activity_live_course_guide_2, container, true).setOnClickListener(this::onGuide2Click);
    }

    final void onGuide2Click(View v) {
        showGuide3();
    }

    private void showGuide3() {
        container.removeAllViews();
        AppPreferences.getInstance().setFlag("live_course_guide3");
        // Guide 3 is the last page. setFlag has already written the flags of guides 1 to 3; save
        // flushes anything still pending.
        AppPreferences.getInstance().save();
        // attachToRoot is false so that the returned view is the page itself. This lets its bottom
        // view be resized before the page is added.
        View guideView = inflater.inflate(R.layout.activity_live_course_guide_3, container, false);
        // The LinearLayout params assume the bottom view's parent in this layout is a
        // LinearLayout. Its height comes from bottomHeight.
        guideView.findViewById(R.id.bottom)
                .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight));
        container.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        // The page was not inflated into the container, so the container's listener is set here by
        // hand. This keeps back presses and clicks working.
        container.setOnClickListener(this::onGuide3Click);
    }

    final void onGuide3Click(View v) {
        // Page 3 is the last one, so clicking it returns OK and ends the sequence.
        setResult(RESULT_OK);
        finish();
    }
}
