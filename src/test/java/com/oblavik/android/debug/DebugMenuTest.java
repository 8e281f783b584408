package com.oblavik.android.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.android.StandInTest;
import com.oblavik.android.test.TestMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class DebugMenuTest extends StandInTest {

    @Test
    public void debugMenuOpensEachScreenItLists() throws Exception {
        loginAsPupil();
        TestMainActivity menu = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        ListView list = menu.getListView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(29, adapter.getCount());
        List<String> failures = new ArrayList<>();
        Set<String> opened = new HashSet<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            // Scroll the row into view, as a user would, and tap it.
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            String title = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
            shadowOf(app).clearNextStartedActivities();
            row.performClick();
            // The row listener is debounced: it takes clicks again once the main looper has run.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertNotNull(title, intent);
            opened.add(intent.getComponent().getClassName());
            try {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup();
                assertNotNull(title, screen.get().getWindow().getDecorView());
                // A screen that can't run without data it was not given closes, back to the menu.
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                }
            } catch (Throwable e) {
                failures.add(title + ": " + e);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Every row opened a screen of its own.
        assertEquals(29, opened.size());
        assertFalse(menu.isFinishing());
    }
}
