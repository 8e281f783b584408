/*
 * Stand-in for yqritc's recyclerview-flexibledivider (HorizontalDividerItemDecoration.Builder),
 * which is not served here: the name most of the app's code uses for the builder in a.java.
 */
package com.yqritc.recyclerviewflexibledivider.a;

import android.content.Context;

/**
 * The divider builder of {@link a}, under its other short name.
 */
public class a_2 extends a {

    public a_2(Context context) {
        super(context);
    }
}
