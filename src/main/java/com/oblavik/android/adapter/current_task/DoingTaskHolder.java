/*
 * Shows a task that is in progress: its name, label, unit name, a progress bar with percent text,
 * and the bag type when present. The bound package is kept so the start button can launch practice
 * with it under the study_homepage event.
 */
package com.oblavik.android.adapter.current_task;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.api.model.PackageData;

public class DoingTaskHolder extends BaseTaskHolder {

    public static int layoutId = R.layout.item_home_task_doing;

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.unit_name)
    TextView mUnitName;
    @BindView(R.id.iv_cover)
    ImageView mCover;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.bag_type)
    TextView mBagType;

    PackageData data;

    public DoingTaskHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PackageData packageData) {
        // The package must not be null. The adapter passes null only when it is bound as the
        // type-0 placeholder, which goes to NoTaskHolder.
        this.data = packageData;
        mLabel.setText(data.getLabel());
        mUnitName.setText(data.getUnit_name());
        mName.setText(data.getName());
        mProgressBar.setProgress(data.getStudyProgress());
        // One value drives both widgets: a study progress of 40 sets the bar to 40 and shows
        // "40%".
        mTvProgress.setText(data.getStudyProgress() + "%");
        // Both branches set visibility, because a recycled row may carry the state of the previous
        // item.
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
