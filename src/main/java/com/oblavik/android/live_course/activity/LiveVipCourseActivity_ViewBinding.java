/*
 * Binds the activity's views. After the base binding runs, the constructor finds each id in the
 * source view and assigns it to the matching field, casting it to TextView, ViewPager,
 * LiveVideoView or FrameLayout where the field is typed. It also attaches debounced click
 * listeners that call onTabPPTClick, onVideoRootClick, onTabChartClick and onBackClick, and keeps
 * the clicked views in fields of this binding.
 */
package com.oblavik.android.live_course.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import com.oblavik.android.live_course.view.LiveVideoView;

public class LiveVipCourseActivity_ViewBinding<T extends LiveVipCourseActivity> extends BaseActivity_ViewBinding<T> {
    private View viewTabPPTText;

    private View viewTabChart;

    private View viewVideoRoot;

    private View viewBack;

    public LiveVipCourseActivity_ViewBinding(T target, View source) {
        // The base binding runs first, so base-activity views are set before this class fills in
        // its own.
        super(target, source);

        // findRequiredView throws when the id is missing; the quoted text describes the field or
        // method for that error message.
        target.mTabLine = Utils.findRequiredView(source, R.id.tab_line, "field 'mTabLine'");
        target.mAnswerTip = Utils.findRequiredView(source, R.id.v_answer_start_tips, "field 'mAnswerTip'");
        View view;
        // tab_ppt_text is both a field and a click target, so it is looked up once, cast for the
        // field and then given the listener.
        view = Utils.findRequiredView(source, R.id.tab_ppt_text, "field 'mTabPPTText' and method 'onTabPPTClick'");
        target.mTabPPTText = Utils.castView(view, R.id.tab_ppt_text, "field 'mTabPPTText'", TextView.class);
        viewTabPPTText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onTabPPTClick();
            }
        });
        target.mTabChartText = Utils.findRequiredViewAsType(source, R.id.tab_chart_text, "field 'mTabChartText'", TextView.class);
        target.mTabChartDot = Utils.findRequiredView(source, R.id.tab_chart_dot, "field 'mTabChartDot'");
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.video_root, "field 'mVideoView' and method 'onVideoRootClick'");
        target.mVideoView = Utils.castView(view, R.id.video_root, "field 'mVideoView'", LiveVideoView.class);
        viewVideoRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onVideoRootClick();
            }
        });
        target.mVideoAndTabRoot = Utils.findRequiredView(source, R.id.ll_video_and_tab_root, "field 'mVideoAndTabRoot'");
        target.mTitleRoot = Utils.findRequiredView(source, R.id.rl_common_title_root, "field 'mTitleRoot'");
        target.mExpandedRoot = Utils.findRequiredViewAsType(source, R.id.fl_expanded_root, "field 'mExpandedRoot'", FrameLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // The chat tab's click is taken from the tab_chart container, while tab_chart_text is
        // bound only as a field.
        view = Utils.findRequiredView(source, R.id.tab_chart, "method 'onTabChartClick'");
        viewTabChart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onTabChartClick();
            }
        });
        // iv_back goes to onBackClick, which the activity also uses for system back.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }
}
