/*
 * onCreate calls IseHelperFactory.prepareCloud with a null listener and then hands the shared
 * items list to the subclass. Only after that does it wrap the list in a BaseListAdapter that
 * shows each title in simple_list_item_1. Each row's click is handled by a listener attached while
 * the row is bound.
 */
package com.oblavik.android.test;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseHelper;
import com.quabevik.adapter.SelectableItem;
import com.quabevik.adapter.BaseListAdapter;
import com.quabevik.core.util.ViewFinder;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per MenuItem; tapping a row opens that item's activity class with the item's
 * extras. Subclasses supply the rows in populateItems.
 */
public abstract class AbsMainActivity extends ListActivity {

    /**
     * Filled by populateItems and then passed to the adapter's constructor; subclasses reach it
     * through this field.
     */
    protected final List<MenuItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IseHelperFactory.prepareCloud((IseHelper.IseListener) null);
        // Must run before setListAdapter, so the adapter is built over a list that already holds
        // the subclass's rows.
        populateItems(items);

        setListAdapter(new BaseListAdapter<MenuItem>(android.R.layout.simple_list_item_1, items) {
            @Override
            protected void onBindItem(Context context, int type, final MenuItem item, int position, ViewFinder holder) {
                holder.setText(android.R.id.text1, item.title)
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                Intent intent = new Intent(AbsMainActivity.this, item.activityClass);
                                // Items made with the two-argument constructor have null extras,
                                // so their intent carries no extras.
                                if (item.extras != null) {
                                    intent.putExtras(item.extras);
                                }
                                startActivity(intent);
                            }
                        });
            }
        });
    }

    /**
     * Called once from onCreate, after super.onCreate and before the adapter exists; rows appear
     * in the order they are added.
     */
    protected abstract void populateItems(List<MenuItem> items);

    /**
     * Does nothing; opening a screen is done by the listener set in onBindItem.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

    }

    /**
     * Carries no selection state: setSelected ignores its argument and isSelected always returns
     * false. The optional extras go into the intent that opens the activity.
     */
    public static class MenuItem implements SelectableItem {
        final Class<? extends Activity> activityClass;
        final String title;
        final Bundle extras;

        public MenuItem(Class<? extends Activity> activityClass, String title) {
            // Delegates with null extras, which doClick then skips.
            this(activityClass, title, null);
        }

        public MenuItem(Class<? extends Activity> activityClass, String title, Bundle extras) {
            this.activityClass = activityClass;
            this.title = title;
            this.extras = extras;
        }

        @Override
        public void setSelected(boolean selected) {

        }
        @Override
        public boolean isSelected() {
            return false;
        }
    }
}
