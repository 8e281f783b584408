/*
 * Home screen with two tabs in a ViewPager: page 0 for the current task and page 1 for the task
 * record. Tapping a tab label restyles both labels, moves the dots, refreshes the page if it was
 * not already showing, and gives the scroll view the page's RecyclerView. The pager is stretched
 * to fill the scroll area, and the avatar comes from the login data. The selected tab is saved
 * under "current_item" and restored in onLaunch.
 */
package com.oblavik.android.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.adapter.HomeFragmentPagerAdapter;
import com.oblavik.android.adapter.TaskHistoryPagerAdapter;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.view.RecyclerChildScrollView;

public class HomeFragment extends BaseFragment {

    private TaskHistoryPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.frag_home;
    }

    @BindView(R.id.tv_current_task)
    TextView mTv_current_task;
    @BindView(R.id.tv_task_record)
    TextView mTv_task_record;
    @BindView(R.id.v_dot_current_task)
    View mDotCurrent;
    @BindView(R.id.v_dot_task_record)
    View mDotRecord;
    @BindView(R.id.icon_mine)
    ImageView mIcon;
    @BindView(R.id.scroll_root)
    RecyclerChildScrollView mScrollView;
    @BindView(R.id.vp)
    ViewPager mVp;

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // onLaunch runs from onViewCreated before onResume, so the adapter exists by the time
        // onResume refreshes a page.
        pagerAdapter = new TaskHistoryPagerAdapter();
        mVp.setAdapter(pagerAdapter);
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a vertical change resizes the pager. Example: a 1800 px tall scroll view, a
                // 150 px title and 10dp = 30 px at density 3 give 1800 − 150 − 30 = 1620 px,
                // applied only if larger than home_view_group_height.
                if (top != oldTop || bottom != oldBottom){
                    int height = bottom - top
                            - (int)getResources().getDimension(R.dimen.home_title_height)
                            - DensityUtil.dp2px(getContext(),10f);
                    if (height > getResources().getDimension(R.dimen.home_view_group_height)){
                        mVp.getLayoutParams().height = height;
                        mVp.requestLayout();
                    }
                }
            }
        });
        // With no login data the placeholder stays in place.
        LoginData user = Class100App.getInstance().getLoginData();
        if (user != null){
            loadAvatar(user.getAvatar());
        }

        // With no saved state the first tab is shown; a saved value other than 0 or 1 selects
        // neither tab.
        int current_item = savedInstanceState != null ? savedInstanceState.getInt("current_item",0)
                : 0;
        if (current_item == 0){
            onClickCurrentTask();
        } else if (current_item == 1){
            onClickTaskRecord();
        }
    }

    /**
     * Shows a new avatar URL (after the user center changed it); ignored until the views are bound.
     */
    public void update(String avatarUrl) {
        if (mIcon != null) {
            loadAvatar(avatarUrl);
        }
    }

    public void loadAvatar(String url){
        // Glide decodes the image to a 52dp square bitmap, and onResourceReady sets it on mIcon by
        // hand; the placeholder shows until then.
        Glide.with(this).load(url).asBitmap().placeholder(R.drawable.home_myphoto_big)
                .into(new SimpleTarget<Bitmap>(DensityUtil.dp2px(getContext(),52f),DensityUtil.dp2px(getContext(),52f)) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        mIcon.setImageBitmap(bitmap);
                    }
                });
    }

    @OnClick
    public void onClickCurrentTask() {
        viewHelper.setTextColorRes(R.id.tv_current_task, R.color.c_4e4e4e)
                .setTypeface(R.id.tv_current_task, Typeface.DEFAULT_BOLD)
                .setTextColorRes(R.id.tv_task_record, R.color.c_a8a8a8)
                .setTypeface(R.id.tv_task_record, Typeface.DEFAULT);
        mDotCurrent.setVisibility(View.VISIBLE);
        mDotRecord.setVisibility(View.INVISIBLE);
        // Tapping the tab that is already shown does not refresh its page; onResume refreshes the
        // current page instead.
        if (mVp.getCurrentItem() != 0){
            pagerAdapter.refreshPage(0);
        }
        mVp.setCurrentItem(0);
        // The scroll view is given the RecyclerView of the page now shown.
        mScrollView.setClildView(pagerAdapter.getPageRecyclerView(0));
    }

    @OnClick
    public void onClickTaskRecord() {
        // The event is also logged when onLaunch restores tab 1, not only on a real tap.
        Analyse.onEvent(getContext(),"study_list");
        viewHelper.setTextColorRes(R.id.tv_current_task, R.color.c_a8a8a8)
                .setTypeface(R.id.tv_current_task, Typeface.DEFAULT)
                .setTextColorRes(R.id.tv_task_record, R.color.c_4e4e4e)
                .setTypeface(R.id.tv_task_record, Typeface.DEFAULT_BOLD);
        mDotCurrent.setVisibility(View.INVISIBLE);
        mDotRecord.setVisibility(View.VISIBLE);
        if (mVp.getCurrentItem() != 1){
            pagerAdapter.refreshPage(1);
        }
        mVp.setCurrentItem(1);
        mScrollView.setClildView(pagerAdapter.getPageRecyclerView(1));

    }

    @OnClick
    void onMineIconClick(){
        // Nothing happens unless the host implements HomeFragmentPagerAdapter.Refreshable
        // (MainActivity does, and opens its drawer); the event is logged only in that case.
        if (getContext() instanceof HomeFragmentPagerAdapter.Refreshable){
            ((HomeFragmentPagerAdapter.Refreshable) getContext()).refresh();
            Analyse.onEvent(getContext(),"personal_center");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mVp.getCurrentItem() is still 0 when onLaunch first selects tab 0, so onLaunch skips the
        // refresh and the first refresh happens here.
        pagerAdapter.refreshPage(mVp.getCurrentItem());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so that onLaunch can read it back on recreation.
        outState.putInt("current_item",mVp.getCurrentItem());
        super.onSaveInstanceState(outState);
    }
}
