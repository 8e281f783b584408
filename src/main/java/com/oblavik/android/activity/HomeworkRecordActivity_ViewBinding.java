/*
 * Binds the history screen's record list, its empty-history placeholder and the common title bar
 * root from the layout. The list must be a RecyclerView, while the other two are plain View
 * lookups with no type check.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.oblavik.android.R;

/**
 * 历史记录
 */
public class HomeworkRecordActivity_ViewBinding<T extends HomeworkRecordActivity> extends BaseActivity_ViewBinding<T> {

    public HomeworkRecordActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mHistory = Utils.findRequiredView(source, R.id.none_history, "field 'mHistory'");
        target.mTitleRoot = Utils.findRequiredView(source, R.id.rl_common_title_root, "field 'mTitleRoot'");

    }

}
