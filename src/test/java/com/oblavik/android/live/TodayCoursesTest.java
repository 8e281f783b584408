/*
 * Hosts the today's-tasks fragment in a bare Robolectric activity and checks that its course list,
 * once loaded, shows today's course and not tomorrow's.
 */
package com.oblavik.android.live;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.fragment.TodayTaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

public class TodayCoursesTest extends LiveTestBase {

    /** No screen of the app hosts the today's-tasks page: a plain activity does, as a host would. */
    @Test
    public void todaysTasksListThePupilsCourseOfToday() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TodayTaskFragment()).commitNow();
        View courses = host.findViewById(R.id.rv_live_course);
        waitFor(() -> {
            layout(host);
            return texts(courses).contains("Unit 3 Animals");
        });
        // Checked only after today's course has appeared, so the list has loaded and tomorrow's
        // title is absent by choice, not by delay.
        assertFalse("tomorrow's course waits for its day", texts(courses).contains("Unit 4 My Home"));
    }
}
