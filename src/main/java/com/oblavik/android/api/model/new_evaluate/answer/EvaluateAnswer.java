/*
 * Records a learner's answer to one question. It copies identity and scoring fields from the
 * EvaluateModel it answers and leaves room for per-question-type results and the time spent.
 */
package com.oblavik.android.api.model.new_evaluate.answer;

import com.oblavik.android.api.model.new_evaluate.EvaluateModel;

import java.util.List;

public class EvaluateAnswer {

    private String id;
    private int type;
    private List<Integer> dimension;
    private int point;
    private long cost_time;

    //some answers
    private int engine_type = 2;
    boolean choice_result = false;//选择题
    String option;//选择题
    String choice_repo;//选择题
    String para_repo = "";//跟读
    String sentence_repo = "";//段落朗读的对象Json
    List<EvaluateAnswer> sub_answers;//背景对话

    public EvaluateAnswer(EvaluateModel model) {
        id = model.getId();
        type = model.getType();
        // The list is assigned, not copied, so this answer shares the same dimension list object
        // as the model.
        dimension = model.getDimension();
        point = model.getPoint();
    }

    public final void setCostTime(long cost_time) {
        this.cost_time = cost_time;
    }

    public final long getCostTime() {
        return cost_time;
    }
}
