/*
 * Shows the catch-up row, displaying the package's bag type when it has one, and opens
 * SyllabusActivity when the row's button is tapped.
 */
package com.oblavik.android.adapter.current_task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.SyllabusActivity;
import com.oblavik.android.api.model.PackageData;

public class CatchUpHolder extends BaseTaskHolder {

    public static int layoutId = R.layout.item_home_task_catch_up;

    @BindView(R.id.bag_type)
    TextView mBagType;

    public CatchUpHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PackageData packageData) {
        // This holder accepts a null package and hides the bag label in that case. The label is
        // made visible again explicitly because a recycled row may have hidden it.
        if (packageData == null || TextUtils.isEmpty(packageData.getBagType())) {
            mBagType.setVisibility(View.GONE);
        } else {
            mBagType.setVisibility(View.VISIBLE);
            mBagType.setText(packageData.getBagType());
        }
    }

    /**
     * The annotation has no id; the binding class attaches this handler to bt_catch_up.
     */
    @OnClick
    void onCatchUpClick() {
        Intent it = new Intent();
        it.setClass(getContext(), SyllabusActivity.class);
        getContext().startActivity(it);
    }
}
