/*
 * Shows up to three full-screen guide pages in sequence. It starts at the first page whose
 * preference flag is unset, and it sets each page's flag as that page appears, so a later launch
 * resumes after the last page seen. Tapping a page, tapping the root or pressing back advances to
 * the next page, and the third page finishes the activity with RESULT_OK. On API 21 and above, a
 * dimmed strip is laid over the status bar area.
 */
package com.oblavik.android.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordaro.lib.util.AppPreferences;
import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.R;

public class TodayTaskGuideActivity extends Activity {

    private LayoutInflater layoutInflater;
    private ViewGroup guideContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent, so the layout's root becomes both the content view and the
        // target of the root click listener.
        guideContainer = (ViewGroup) layoutInflater.inflate(R.layout.activity_today_task_guide, null);
        setContentView(guideContainer);
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootClick(v);
            }
        });
        // Example: if guide1 is set and guide2 is unset, the activity opens on page two. If all
        // three flags are set, no page is shown and the activity finishes at once.
        if (!AppPreferences.getInstance().getFlag("home_today_task_guide1")) {
            showGuide1();
        } else if (!AppPreferences.getInstance().getFlag("home_today_task_guide2")) {
            showGuide2();
        } else if (!AppPreferences.getInstance().getFlag("home_today_task_guide3")) {
            showGuide3();
        } else {
            AppPreferences.getInstance().markTaskGuideFinished();
            setResult(RESULT_OK);
            finish();
        }

        // Dimmed strip drawn under the status bar area
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = AppGlobals.getStatusBarHeight(this);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            if (statusBarHeight > 0 && contentView != null) {
                View statusBarBackground = new View(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight - DensityUtil.dpToPx(this, 3.5f));
                statusBarBackground.setBackgroundResource(R.color.c_6p000000);
                // Added as the last child of the content frame, so it is drawn above the guide
                // container.
                contentView.addView(statusBarBackground, layoutParams);
            }
        }
    }

    /**
     * A tap that reaches the root outside the current page is treated like back, which advances
     * the guide.
     */
    final void onRootClick(final View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Each showGuide method clears the container before adding its page, so child 0 is the
        // page on screen. Clicking it advances exactly as a tap would. The container is empty only
        // when no page was shown.
        if (guideContainer.getChildAt(0) != null) {
            guideContainer.getChildAt(0).callOnClick();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showGuide1() {
        guideContainer.removeAllViews();
        // The flag is set when the page appears, not when it is dismissed, so leaving mid-page
        // still counts it as seen.
        AppPreferences.getInstance().setFlag("home_today_task_guide1");
        // Inflated without attaching, so the listener below goes on the page itself (the
        // attaching form returns the container).
        View child = layoutInflater.inflate(R.layout.activity_today_task_guide_1, guideContainer, false);
        guideContainer.addView(child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onGuide1Click(v);
            }
        });
    }

    final void onGuide1Click(final View v) {
        showGuide2();
    }

    private void showGuide2() {
        guideContainer.removeAllViews();
        AppPreferences.getInstance().setFlag("home_today_task_guide2");
        View child = layoutInflater.inflate(R.layout.activity_today_task_guide_2, guideContainer, false);
        guideContainer.addView(child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onGuide2Click(v);
            }
        });
    }

    final void onGuide2Click(final View v) {
        showGuide3();
    }

    private void showGuide3() {
        guideContainer.removeAllViews();
        AppPreferences.getInstance().setFlag("home_today_task_guide3");
        // Reaching the last page marks the whole guide finished, as the all-flags-set path in
        // onCreate does.
        AppPreferences.getInstance().markTaskGuideFinished();
        View child = layoutInflater.inflate(R.layout.activity_today_task_guide_3, guideContainer, false);
        guideContainer.addView(child);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onGuide3Click(v);
            }
        });
    }

    /**
     * The last page ends the guide with the same result as the back path on an empty container.
     */
    final void onGuide3Click(final View v) {
        setResult(RESULT_OK);
        finish();
    }
}
