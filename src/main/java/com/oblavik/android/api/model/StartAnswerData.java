/*
 * Carries one answer_id value on top of BaseData, read through getAnswerId.
 */
package com.oblavik.android.api.model;

public class StartAnswerData extends BaseData {

    private String                 answer_id;

    public String getAnswerId() {
        return answer_id;
    }

}
