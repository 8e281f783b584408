/*
 * Holds the placeholder row shown when the task list is empty or an element is null. It has no
 * views to fill, so bind ignores its argument.
 */
package com.oblavik.android.adapter.current_task;

import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.api.model.PackageData;

public class NoTaskHolder extends BaseTaskHolder {

    public static int layoutId = R.layout.item_home_task_none;

    public NoTaskHolder(View itemView) {
        super(itemView);
    }

    public void bind(PackageData packageData) {

    }
}
