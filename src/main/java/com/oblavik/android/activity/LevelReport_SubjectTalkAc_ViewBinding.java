/*
 * Binds the report activity's level-state view and back button from the inflated layout after the
 * base subject binding has run; findRequiredViewAsType fails if either view is missing or has
 * another type.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.LevelReportStateView;

public class LevelReport_SubjectTalkAc_ViewBinding<T extends LevelReport_SubjectTalkAc> extends BaseSubjectActivity_ViewBinding<T> {

    public LevelReport_SubjectTalkAc_ViewBinding(T target, View source) {
        super(target, source);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.level_state, "field 'mStateView'", LevelReportStateView.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.bt_try_back, "field 'mBack'", Button.class);
    }
}
