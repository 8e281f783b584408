/*
 * Hosts three course lists in a ViewPager with a TabLayout: live, video and VIP courses, each
 * backed by its own fragment. onLaunch installs the pager adapter, keeps pages loaded off screen
 * and links the tabs to the pager, so the tab titles come from getPageTitle.
 */
package com.oblavik.android.openlive.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.openlive.fragment.LiveItemFragment;
import com.oblavik.android.openlive.fragment.VideoItemFragment;
import com.oblavik.android.openlive.fragment.VipItemFragment;

/**
 * 三张课表界面
 */
public class CourseListActivity extends BaseActivity {
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;

    @Override public int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override public void onLaunch(Context context, Bundle savedInstanceState) {
        mViewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // A limit of 3 is larger than the two pages beside any current page, so all three pages
        // stay alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class PageAdapter extends FragmentPagerAdapter {
        @Override public int getCount() {
            // getPageTitle and getItem must agree with this fixed count. Both treat any position
            // other than 0 and 1 as the VIP page.
            return 3;
        }

        @Override public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "直播课";
            }
            if (position == 1) {
                return "视频课";
            }
            return "VIP课";
        }

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no stored fragment for the position, so
         * each page is created once rather than on every visit.
         */
        @Override public Fragment getItem(int position) {
            if (position == 0) {
                return new LiveItemFragment();
            }
            if (position == 1) {
                return new VideoItemFragment();
            }
            return new VipItemFragment();
        }
    }
}
