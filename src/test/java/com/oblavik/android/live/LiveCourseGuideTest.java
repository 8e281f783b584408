/*
 * Checks the guide the classroom opens. With key_bottom_height, the guide steps through three
 * pages on tap or back, sizes its bottom area from that height, and finishes with RESULT_OK. It
 * then reports the guide as seen in AppPreferences, after which a new guide is already finishing
 * when set up. With key_is_post_button_guide, it shows the fourth page and closes on one back
 * without setting that flag.
 */
package com.oblavik.android.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.android.R;
import com.oblavik.android.live_course.activity.LiveCourseGuideActivity;
import com.tordaro.lib.util.AppPreferences;
import com.tordaro.lib.util.DensityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveCourseGuideTest extends LiveTestBase {

    /** The guide as the classroom opens it on the first entry, with the height of its slides area. */
    private LiveCourseGuideActivity openGuide(Intent intent) {
        // setup() drives the activity to resumed, so a guide that closes at once already reports
        // isFinishing on return.
        return Robolectric.buildActivity(LiveCourseGuideActivity.class, intent).setup().get();
    }

    private static ViewGroup page(Activity guide) {
        // The content frame's first child is the current page's root; it is looked up afresh on
        // each call because the page changes.
        return (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theGuidePagesStepThroughAndBackLeavesThem() {
        Intent intent = new Intent(app, LiveCourseGuideActivity.class).putExtra("key_bottom_height", 900);
        LiveCourseGuideActivity guide = openGuide(intent);
        assertTrue(texts(page(guide)).contains(guide.getString(R.string.live_guide_1)));

        tap(page(guide));
        assertTrue(texts(page(guide)).contains(guide.getString(R.string.live_guide_2)));
        guide.onBackPressed();
        assertTrue(texts(page(guide)).contains(guide.getString(R.string.live_guide_3)));
        View bottom = guide.findViewById(R.id.bottom);
        // The bottom height is the passed 900 px plus 46 dp minus 139 dp; at density 1 that is 900
        // + 46 - 139 = 807.
        assertEquals(900 + DensityUtil.dpToPx(guide, 46f) - DensityUtil.dpToPx(guide, 139f),
                bottom.getLayoutParams().height);
        assertFalse(guide.isFinishing());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

        // Seen once: the classroom no longer opens it, and opened anyway it closes at once.
        assertTrue(AppPreferences.getInstance().isLiveCourseGuideShown());
        // Because the seen flag persists, the same intent now yields an activity that is already
        // finishing.
        assertTrue(openGuide(intent).isFinishing());
    }

    @Test
    public void thePostButtonGuideClosesOnBack() {
        LiveCourseGuideActivity guide = openGuide(new Intent(app, LiveCourseGuideActivity.class)
                .putExtra("key_is_post_button_guide", true));
        assertTrue(texts(page(guide)).contains(guide.getString(R.string.live_guide_4)));
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertFalse("the classroom guide is still to come", AppPreferences.getInstance().isLiveCourseGuideShown());
    }
}
