/*
 * Shows a task that has not been started: its name, label, unit name and optional bag type. The
 * bound package is kept so the start button can open practice with it under the study_homepage
 * event.
 */
package com.oblavik.android.adapter.current_task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.api.model.PackageData;

public class NewTaskHolder extends BaseTaskHolder {

    public static int layoutId = R.layout.item_home_task_new;

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.unit_name)
    TextView mUnitName;
    @BindView(R.id.iv_cover)
    ImageView mCover;
    @BindView(R.id.bag_type)
    TextView mBagType;

    PackageData data;

    public NewTaskHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PackageData packageData) {
        // The package must not be null; the adapter sends null only to the type-0 placeholder
        // holder.
        this.data = packageData;
        mName.setText(data.getName());
        mLabel.setText(data.getLabel());
        mUnitName.setText(data.getUnit_name());
        // Visibility is set in both branches so that a recycled row does not keep the previous
        // item's visibility.
        if (TextUtils.isEmpty(data.getBagType())) {
            mBagType.setVisibility(View.GONE);
        } else {
            mBagType.setVisibility(View.VISIBLE);
            mBagType.setText(data.getBagType());
        }
    }

    @OnClick
    void onStartClick() {
        startPractice("study_homepage", data);
    }
}
