/*
 * Base class for helpers that act on behalf of a BaseActivity. It holds the activity, builds a
 * permission requester and a view finder on request, and sends delayed work and the message helper
 * through that activity. Its save, restore, init and destroy hooks are empty, and handleIntent
 * returns true, so subclasses override only what they need.
 */
package com.oblavik.android.design;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.common.CommonToast;
import com.quabevik.core.util.PermissionRequester;
import com.quabevik.core.util.ViewFinder;

public abstract class ActivityDelegate {

    private final BaseActivity activity;
    private ViewFinder viewHelper;
    private PermissionRequester helper;

    public ActivityDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    public void initHelper(){
        // Creates the requester only once, and later calls keep the first instance. getHelper
        // returns null until this has run.
        if(helper == null){
            helper = new PermissionRequester(getActivity());
        }
    }
    public final PermissionRequester getHelper() {
        return helper;
    }

    public void onInit(){
    }
    /**
     * Each call builds a new finder and replaces the earlier one. getViewHelper returns null
     * before the first call.
     */
    public void initViewHelper(View root){
        viewHelper = new ViewFinder(root);
    }
    public void onSaveState(Bundle outState){

    }

    public void onRestoreState(Bundle outState){

    }
    public void onDestroy2(){

    }

    public void postDelayed(long delay, Runnable runnable) {
        activity.runDelayed(delay,runnable);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public ViewFinder getViewHelper() {
        return viewHelper;
    }

    public final CommonToast getCommonHelper(){
        return getActivity().getMessageHelper();
    }

    /**
     * handle the intent.
     * @param context the context
     * @param intent the intent
     * @return true by default.
     */
    public boolean handleIntent(Context context,Intent intent){
        return true;
    }
}
