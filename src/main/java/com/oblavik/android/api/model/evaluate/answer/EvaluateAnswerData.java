/*
 * Holds a bag id and a list of BaseAnswer records.
 */
package com.oblavik.android.api.model.evaluate.answer;

import java.util.ArrayList;

public class EvaluateAnswerData {

    private String bag_id;

    private ArrayList<BaseAnswer> answers;
}
