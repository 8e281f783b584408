/*
 * Abstract base for one answer record: the constructor takes id, type, dimension and point from
 * the model and stores the given cost time.
 */
package com.oblavik.android.api.model.evaluate.answer;

import com.oblavik.android.api.model.evaluate.BaseModel;

import java.util.ArrayList;

public abstract class BaseAnswer {

    private int cost_time = 0;

    private String id;
    private int type;

    private ArrayList<Integer> dimension;
    private int point;

    public BaseAnswer(BaseModel baseModel, int costTime) {
        // A null model leaves those four fields at their defaults, which is what EmptyAnswer
        // relies on.
        if (baseModel != null) {
            id = baseModel.getId();
            type = baseModel.getType();
            dimension = baseModel.getDimension();
            point = baseModel.getPoint();
        }
        cost_time = costTime;
    }

    public final int getCostTime() {
        return cost_time;
    }
}
