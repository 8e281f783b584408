/*
 * Inflates the bound ViewStub; inflation replaces the stub in its parent, so each stub can be
 * bound only once.
 */
package com.oblavik.android.activity.binder;

import android.view.ViewStub;

import com.quabevik.core.util.a.a.TypedViewBinder;
import com.quabevik.core.util.ViewFinder;

/**
 * view stub binder
 */
public class ViewStubBinder implements TypedViewBinder<ViewStub> {

    @Override
    public void bind(ViewStub view, ViewFinder helper) {
        view.inflate();
    }
}
