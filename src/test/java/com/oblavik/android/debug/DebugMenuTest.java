package com.oblavik.android.debug;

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

import java.util.HashSet;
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
        Set<String> opened = new HashSet<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            // Scroll the row into view, as a user would, and tap it.
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            String title = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
            row.performClick();
            // The row listener is debounced: it takes clicks again once the main looper has run.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertNotNull(title, intent);
            // Android can start it: the screen is declared in the manifest.
            assertNotNull(title, app.getPackageManager().resolveActivity(intent, 0));
            opened.add(intent.getComponent().getClassName());
        }
        // Every row opened a screen of its own.
        assertEquals(29, opened.size());
        assertFalse(menu.isFinishing());
    }
}
