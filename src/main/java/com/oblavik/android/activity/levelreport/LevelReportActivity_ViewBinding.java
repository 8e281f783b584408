/*
 * Assigns LevelReportActivity's four view fields from its layout after the base binding. Each
 * lookup is required, so a missing id or a wrong type throws an exception that names the field. No
 * listeners are set here; loadReport sets the back button's listener.
 */
package com.oblavik.android.activity.levelreport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import com.oblavik.android.view.LevelReportStateView;

public class LevelReportActivity_ViewBinding<T extends LevelReportActivity> extends
        BaseActivity_ViewBinding<T> {
    public LevelReportActivity_ViewBinding(T activity, View source) {
        super(activity, source);
        activity.mLevelStateView = Utils.findRequiredViewAsType(source,R.id.level_state, "field 'mLevelStateView'", LevelReportStateView.class);
        activity.mContainer = Utils.findRequiredViewAsType(source,R.id.container, "field 'mContainer'", ViewGroup.class);
        activity.mRootView = Utils.findRequiredView(source,R.id.root, "field 'mRootView'");
        activity.mBack = Utils.findRequiredViewAsType(source,R.id.bt_try_back,"field 'mBack'", Button.class);
    }
}
