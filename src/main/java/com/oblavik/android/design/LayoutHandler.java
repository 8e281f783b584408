package com.oblavik.android.design;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

/**
 * Supplies the layout resource; onLaunch may receive a null savedInstanceState, as annotated.
 */
public interface LayoutHandler {

    /**
     * get the layout id.
     * @return the layout id.
     */
    @LayoutRes
    int getLayoutId();

    /**
     * do something for bundle.
     * @param context the context to use.
     * @param savedInstanceState savedInstanceState
     */
    void onLaunch(Context context, @Nullable Bundle savedInstanceState);
}
