/*
 * Base for the app's fragments: it inflates the layout from getLayoutId, binds views, builds the
 * view helpers, then calls the subclass hook onLaunch. It also forwards lifecycle and visibility
 * changes to VdsAgent, and reports page start and end to Analyse on resume and pause unless
 * getTrackType is overridden to return 0.
 */
package com.oblavik.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tordaro.analyse.Analyse;
import com.tordaro.analyse.Page;
import com.oblavik.android.common.CommonToast;
import com.oblavik.android.design.LayoutHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.android.util2.CustomViewToast;
import com.quabevik.core.util.ViewFinder;

@Instrumented
public abstract class BaseFragment extends Fragment implements Page, LayoutHandler {

    private CustomViewToast commonHelper;
    protected ViewFinder viewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies layout params.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helpers are built and ButterKnife binds before onLaunch, so subclasses can use
        // viewHelper and their @BindView fields inside onLaunch.
        this.viewHelper = new ViewFinder(view);
        this.commonHelper = CommonToast.create(view.getContext());
        ButterKnife.bind(this, view);
        onLaunch(getContext(),savedInstanceState);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        //fragment 打点
        if (getTrackType() != 0){
            // Paired with Analyse.onPageEnd in onPause, so each tracked page reports one start and
            // one end per visible period.
            Analyse.onPageStart(this);
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        //fragment 打点
        if (getTrackType() != 0){
            Analyse.onPageEnd(this);
        }
    }

    @Override
    public String getName2() {
        // The fully qualified class name identifies the page for Page, so two fragments of the
        // same class report the same name.
        return this.getClass().getName();
    }

    // 返回 0 时不进行页面打点
    protected int getTrackType() {
        // Default is 1, so every subclass is tracked unless it overrides this.
        return 1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
