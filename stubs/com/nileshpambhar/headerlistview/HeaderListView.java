/*
 * Stand-in for the HeaderListView library (com.nileshpambhar.headerlistview, a sectioned list
 * view with headers), which is not served here. A plain frame around one ListView that shows the
 * sections of an {@link a} adapter; the section headers scroll with the rows.
 */
package com.nileshpambhar.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list of sections: {@link #setAdapter(a)} shows the adapter's headers and rows and sends row
 * clicks to it; {@link #getListView()} gives the list inside.
 */
public class HeaderListView extends FrameLayout {

    private final ListView listView;

    public HeaderListView(Context context) {
        this(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(a adapter) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }
}
