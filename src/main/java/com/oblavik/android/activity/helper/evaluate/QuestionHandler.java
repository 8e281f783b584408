/*
 * Lets a model class take over its own conversion, launching and per-run reset in the evaluation
 * flow.
 */
package com.oblavik.android.activity.helper.evaluate;

import android.os.Bundle;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.model.evaluate.BaseModel;

public interface QuestionHandler {

    BaseModel convertModel(BaseModel model, boolean tip);

    void reset();

    boolean launch(BaseModel model, BaseActivity ac, Bundle bundle, int type);
}
