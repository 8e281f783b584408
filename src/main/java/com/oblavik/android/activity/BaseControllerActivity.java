/*
 * Hands a subject screen's lifecycle to a controller returned by createController. The controller
 * is created and initialised in preInit, before the layout is inflated, and onLaunch gives it the
 * decor view and the launch intent. Destruction, state save and restore, permission results and
 * dialog dismissal are forwarded to it.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.design.ActivityDelegate;
import com.oblavik.android.design.state.DismissController;
import com.quabevik.core.util.PermissionRequester;

/**
 * @param <C> the controller
 */
public abstract class BaseControllerActivity<C extends ActivityDelegate, T extends QuestionItemBase, H extends BaseAnswerHelper>
        extends BaseSubjectActivity<T, H> {

    private C controller;

    @Override
    protected void preInit() {
        super.preInit();
        // Created here rather than in onLaunch, so it exists before inflation and binding.
        controller = createController();
        controller.onInit();
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // The controller gets the window's decor view, which contains the inflated layout.
        controller.initViewHelper(getWindow().getDecorView());
        controller.handleIntent(context, getIntent());
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the base class cancels components and leaves the
        // stack.
        controller.onDestroy2();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        controller.onRestoreState(savedInstanceState);
    }

    public final C getController() {
        return controller;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester helper = getController().getHelper();
        // If the controller has no permission helper, the result is dropped.
        if (helper != null) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        C ac1 = getController();
        // Only controllers that are DismissControllers are told of a dismissal, as event 3.
        if (ac1 instanceof DismissController) {
            ((DismissController) ac1).notifyEvent(3);
        }
    }

    protected abstract C createController();
}
