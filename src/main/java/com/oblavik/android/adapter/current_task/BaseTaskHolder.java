/*
 * Base class for the rows of the current-task list. It keeps the row's context, binds the
 * subclass's annotated views on construction, and starts practice sessions. startPractice first
 * checks that the package has level data, and shows an error toast and stops if it does not.
 * Otherwise it records the given event through Analyse, stores the package in the LevelManager
 * singleton and opens StartPracticeActivity.
 */
package com.oblavik.android.adapter.current_task;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.R;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.model.PackageData;

public abstract class BaseTaskHolder extends RecyclerView.ViewHolder {

    private Context context;

    public BaseTaskHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // Binding in the base constructor fills the subclass's annotated fields before the
        // subclass constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    Context getContext() {
        return context;
    }

    abstract public void bind(PackageData packageData);

    protected void startPractice(String event, PackageData data) {
        // When the package is null or has no levels, no event is recorded and no activity opens.
        if (data == null || data.getLevels() == null) {
            Toast.makeText(getContext(), R.string.level_data_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Analyse.onEvent(getContext(), event);
        LevelManager.getInstance().setPackageData(data);
        Intent intent = new Intent(getContext(), StartPracticeActivity.class);
        getContext().startActivity(intent);
    }


}
