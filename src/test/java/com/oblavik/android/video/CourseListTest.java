/*
 * Tests of CourseListActivity's three tab pages (live, video and VIP). Each page is a fragment
 * whose view is a SwipeRefreshLayout holding an R.id.list RecyclerView and an empty_layout. Pages
 * are taken from the support fragment manager in tab order, rows are awaited with waitForRow, and
 * taps are judged by the activity's next started intent. Some tests first clear store sections,
 * stop the backend, or alter a course in the store, to cover empty lists, failed refreshes and
 * live courses that cannot be entered.
 */
package com.oblavik.android.video;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.activity.VideoCourseActivity;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.live_course.activity.CourseDetailActivity;
import com.oblavik.android.live_course.activity.LiveVipCourseActivity;
import com.oblavik.android.live_course.manager.LiveCourseManager;
import com.oblavik.android.openlive.activity.CourseListActivity;
import com.oblavik.android.openlive.activity.OpenliveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.LiveRoutes;
import standin.backend.OpenLiveRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseListTest extends VideoAreaTest {

    @Test
    public void theThreeTabsLoadTheirListsAndATapOpensTheRightScreen() throws Exception {
        loginAsPupil();
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("直播课", tabs.getTabAt(0).getText().toString());
        assertEquals("视频课", tabs.getTabAt(1).getText().toString());
        assertEquals("VIP课", tabs.getTabAt(2).getText().toString());

        // The order of getFragments is taken to match the tabs, so index 0 is live, 1 is video and
        // 2 is VIP.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView live = pages.get(0).getView().findViewById(R.id.list);
        RecyclerView video = pages.get(1).getView().findViewById(R.id.list);
        RecyclerView vip = pages.get(2).getView().findViewById(R.id.list);

        // The upcoming and past section headers appear as rows of the live list.
        waitForRow(live, activity.getString(R.string.ready_openlive));
        waitForRow(live, activity.getString(R.string.history_openlive));
        // waitForRow returns the row's view, so the click is on the whole row.
        waitForRow(live, "Colours and Shapes").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenliveActivity.class.getName(), open.getComponent().getClassName());
        // The class info travels as a parcelable in key_data, and the class tapped has live id
        // 102.
        assertEquals(102, ((OpenLiveClassInfo) open.getParcelableExtra("key_data")).getLiveId());

        waitForRow(video, "Phonics Starter").performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCourseActivity.class.getName(), open.getComponent().getClassName());
        // A video bag is opened with its id and title passed as separate extras.
        assertEquals("vb1", open.getStringExtra("key_data"));
        assertEquals("Phonics Starter", open.getStringExtra("key_title"));

        waitForRow(vip, activity.getString(R.string.today_live));
        waitForRow(vip, "Unit 3 Animals").performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 makes a missing course id fail the check.
        assertEquals(501L, open.getLongExtra("key_course_id", 0));
        assertTrue(open.hasExtra("key_course_data"));
    }

    private List<Fragment> openPages() throws Exception {
        loginAsPupil();
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        return activity.getSupportFragmentManager().getFragments();
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.list);
    }

    @Test
    public void liveClassTimesAreReadAsSeconds() throws Exception {
        // openPages logs in and builds the activity, so the store read next reflects what the list
        // was loaded from.
        RecyclerView live = list(openPages().get(0));
        Map<String, Object> now = OpenLiveRoutes.lessonByLiveId(backend.store(), "102");
        Map<String, Object> past = OpenLiveRoutes.lessonByLiveId(backend.store(), "103");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
        SimpleDateFormat date = new SimpleDateFormat("M月d日", Locale.CHINA);
        // The stored times are in seconds and are multiplied by 1000 because Date takes
        // milliseconds. The row must end with "HH:mm-HH:mm" built this way, and both sides use the
        // default time zone.
        String range = time.format(new Date(((Number) now.get("start_time")).longValue() * 1000)) + "-"
                + time.format(new Date(((Number) now.get("end_time")).longValue() * 1000));
        assertTrue(texts(waitForRow(live, "Colours and Shapes")).stream().anyMatch(t -> t.endsWith(range)));
        // A past class shows its date in this format instead of a time range.
        String day = date.format(new Date(((Number) past.get("start_time")).longValue() * 1000));
        assertTrue(texts(waitForRow(live, "My Family")).contains(day));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsWithNothingToListShowTheEmptyView() throws Exception {
        // All three sources are emptied before the pages are built, so each first load returns
        // nothing.
        for (String section : new String[]{"openlive_lessons", "video_bags", "live_courses"}) {
            ((List<Object>) backend.store().section(section)).clear();
        }
        for (Fragment page : openPages()) {
            View empty = page.getView().findViewById(R.id.empty_layout);
            // The empty view is checked only after the page stops refreshing, because it is set
            // once the load ends.
            waitFor(() -> !((SwipeRefreshLayout) page.getView()).isRefreshing());
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, list(page).getVisibility());
        }
    }

    @Test
    public void aFailedRefreshKeepsTheListShown() throws Exception {
        List<Fragment> pages = openPages();
        String[] rows = {"Colours and Shapes", "Phonics Starter", "Unit 3 Animals"};
        for (int i = 0; i < 3; i++) {
            waitForRow(list(pages.get(i)), rows[i]);
        }
        // With the backend stopped, every refresh below fails.
        backend.stop();
        for (int i = 0; i < 3; i++) {
            SwipeRefreshLayout page = (SwipeRefreshLayout) pages.get(i).getView();
            // Setting the spinner on and calling onRefresh directly stands in for a pull gesture.
            // The failure is expected to switch the spinner off again.
            page.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) pages.get(i)).onRefresh();
            waitFor(() -> !page.isRefreshing());
            // Each failed refresh shows the network error toast, keeps the empty view hidden, and
            // leaves the earlier rows in the list.
            assertEquals(app.getString(R.string.notice_net_error), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, page.findViewById(R.id.empty_layout).getVisibility());
            assertEquals(View.VISIBLE, list(pages.get(i)).getVisibility());
            waitForRow(list(pages.get(i)), rows[i]);
        }
    }

    @Test
    public void aLiveVipCourseIsEnteredFromItsRow() throws Exception {
        List<Fragment> pages = openPages();
        // The bt_operate button enters the course, while a tap on the row itself opens its detail
        // screen.
        waitForRow(list(pages.get(2)), "Unit 3 Animals").findViewById(R.id.bt_operate).performClick();
        // Entering the course creates the LiveCourseManager instance, which is then expected to
        // hold course id 501.
        waitFor(() -> LiveCourseManager.getInstance() != null);
        Intent open = waitForStart(pages.get(2).getActivity());
        assertEquals(LiveVipCourseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(501L, LiveCourseManager.getInstance().courseId);
        // The static manager created by this entry is released before the test ends.
        LiveCourseManager.release();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLiveVipCourseWithAnUnknownRouteOrBrokenSlidesIsNotEntered() throws Exception {
        List<Fragment> pages = openPages();
        View enter = waitForRow(list(pages.get(2)), "Unit 3 Animals").findViewById(R.id.bt_operate);
        // Ids are compared as strings, so course 501 is found whether the store holds it as a
        // number or as text.
        Map<String, Object> course = LiveRoutes.courses(backend.store()).stream()
                .filter(c -> "501".equals(String.valueOf(c.get("id")))).findFirst().get();
        // A route value the app does not know yields the route_not_support toast.
        course.put("route", "Zoom");
        enter.performClick();
        waitFor(() -> app.getString(R.string.route_not_support).equals(ShadowToast.getTextOfLatestToast()));

        // This route value gets past the route check. With the slides removed and the first
        // chapter pointing at a missing file, loading the slides fails, and the failure is checked
        // by the toast's literal text.
        course.put("route", "Tencent");
        course.remove("slides");
        ((List<Map<String, Object>>) course.get("chapter")).get(0).put("source_path", "/files/live/none.json");
        enter.performClick();
        waitFor(() -> "PPT加载失败！请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt started an activity.
        assertNull(shadowOf(pages.get(2).getActivity()).getNextStartedActivity());
    }
}
