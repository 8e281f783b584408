/*
 * Shows a finished task with its score and star rating alongside its name, label, unit and bag
 * type, and lets the user do it again. The bound package is kept so the rework button starts
 * practice with it under the redo_bag event.
 */
package com.oblavik.android.adapter.current_task;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.view.CurrentTaskView;

public class DoneTaskHolder extends BaseTaskHolder {

    public static int layoutId = R.layout.item_home_task_done;

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.label)
    TextView mLabel;
    @BindView(R.id.unit_name)
    TextView mUnitName;
    @BindView(R.id.tv_score)
    TextView mScore;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;
    @BindView(R.id.bag_type)
    TextView mBagType;

    PackageData data;

    private CurrentTaskView taskView;

    public DoneTaskHolder(View itemView, CurrentTaskView taskView) {
        super(itemView);
        this.taskView = taskView;
    }

    @Override
    public void bind(PackageData packageData) {
        // The package must not be null; the adapter sends null only to the placeholder holder.
        this.data = packageData;
        mLabel.setText(data.getLabel());
        mUnitName.setText(data.getUnit_name());
        mName.setText(data.getName());
        // The score is turned into text before display, so a score of 85 shows as "85".
        mScore.setText(String.valueOf(data.getScore()));
        mRatingBar.setRating(data.getStar());
        // Visibility is set in both branches so that recycled rows do not keep the previous item's
        // state.
        if (TextUtils.isEmpty(data.getBagType())) {
            mBagType.setVisibility(View.GONE);
        } else {
            mBagType.setVisibility(View.VISIBLE);
            mBagType.setText(data.getBagType());
        }
    }

    @OnClick
    void onStartClick() {
        startPractice("redo_bag", data);
    }
}
