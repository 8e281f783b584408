/*
 * Callbacks that tip panels use to advance the flow, finish with a result or reach the activity.
 */
package com.oblavik.android.activity.levelreport;

import android.app.Activity;

public interface ReportHost {

	void advance(int type);

	void finishWithResult(int error);

	Activity getActivity();
}
