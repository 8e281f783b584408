package com.oblavik.android.activity.binder;

import android.view.ViewStub;

import com.quabevik.core.util.a.a.e;
import com.quabevik.core.util.j;

/**
 * view stub binder
 */
public class ViewStubBinder implements e<ViewStub> {

    @Override
    public void a(ViewStub view, j helper) {
        // Inflating the same stub a second time throws, as the stub has left its parent.
        view.inflate();
    }
}
