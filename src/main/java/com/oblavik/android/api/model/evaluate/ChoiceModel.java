package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.model.evaluate.answer.ChoiceAnswer;

/**
 * 上课选择题的基类
 *
 * */
public abstract class ChoiceModel<T extends ChoiceAnswer> extends BaseModel<T> {

}
