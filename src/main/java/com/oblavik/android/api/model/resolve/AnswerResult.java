/*
 * Holds one report id string with a getter.
 */
package com.oblavik.android.api.model.resolve;

public class AnswerResult {

    private String report_id;

    public String getReportId() {
        return report_id;
    }
}
