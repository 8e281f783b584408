/*
 * Abstract base for report tip panels: the constructor inflates the subclass layout from the host
 * activity, binds the annotated views, and only then calls initView. Subclasses override the bind
 * and message hooks, which do nothing here.
 */
package com.oblavik.android.activity.levelreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.oblavik.android.api.model.PackageLevels;
import com.oblavik.android.api.model.ReportLevelData;

abstract class BaseReportTips {

	private View itemView;
	private ReportHost host;

	BaseReportTips(ReportHost host) {
		this.host = host;
		// The view is inflated with no parent, so the caller attaches getView() itself.
		itemView = LayoutInflater.from(host.getActivity()).inflate(getLayoutResId(), null);
		ButterKnife.bind(this, itemView);
		initView(host.getActivity());
	}

	abstract int getLayoutResId();

	abstract void initView(Context context);

	public View getView() {
		return itemView;
	}

	ReportHost getHost() {
		return host;
	}

    public void bindReport(ReportLevelData report) {

    }
	public void bindLevels(PackageLevels levels) {

	}
    public void showMessage(String message) {

    }

	public void release() {
		itemView = null;
	}
}
