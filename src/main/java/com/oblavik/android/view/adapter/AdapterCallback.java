package com.oblavik.android.view.adapter;

import android.view.View;

/**
 * Receives the taps on the rows of a list.
 */
public interface AdapterCallback {

    void onItemClick(View view, int position);
}
