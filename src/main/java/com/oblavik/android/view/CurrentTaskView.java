/*
 * Shows the current task packages as a horizontal, snapping list inside a page of the task/history
 * pager. onLaunch sets up the list and starts the first load with level pre-caching on. refresh
 * starts later loads without pre-caching. loadPackages can show a blocking dialog, enqueues one
 * network call for the package list, passes the packages to TaskListAdapter on success, and then
 * dismisses the dialog. The request field and the loading flag are shared by the launch, refresh
 * and detach paths.
 */
package com.oblavik.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.adapter.TaskHistoryPagerAdapter;
import com.oblavik.android.adapter.current_task.TaskListAdapter;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiBags;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CurrentTaskView extends  BaseFrameView implements TaskHistoryPagerAdapter.Page{

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private TaskListAdapter adapter;
    /**
     * Makes refresh ignore a second call while its request is in flight; both callbacks set it
     * back to false.
     */
    private boolean loading;
    private Dialog loadingDialog;
    /**
     * Holds only the most recent call, which onDetachedFromWindow cancels if it has not been
     * cancelled already.
     */
    private Call<Result<ArrayList<PackageData>>> request;

    public CurrentTaskView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.framelayout_current_task;
    }

    @Override
    public void onLaunch(Context context, Bundle info) {
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The snap helper ends a fling with the item nearest the center aligned to the center of
        // the list.
        LinearSnapHelper snapHelper=new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        this.adapter =new TaskListAdapter(context,this);
        mRecyclerView.setAdapter(adapter);

        this.loading=false;
        // The first load pre-caches levels, shows no dialog and sends API flag 0.
        loadPackages(true,false);
    }

    @Override
    protected void onDetachedFromWindow() {
        if(request!=null&&!request.isCanceled()){
            request.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void showPackages(ArrayList<PackageData> packages) {
        adapter.setTasks(packages);
    }

    @Override
    public void refresh(){
        if (!loading) {
            loading=true;
            loadPackages(false,false);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    public void loadPackages(final boolean cacheLevels, final boolean showLoading) {
        if (showLoading) {
            if (loadingDialog == null && (getContext() instanceof Activity)) {
                loadingDialog = new LoadingDialog((Activity)getContext());
            }
            if(loadingDialog instanceof Dialog){
                VdsAgent.showDialog((Dialog)loadingDialog);
            }else {
                loadingDialog.show();
            }
        }
        ApiBags bags = RetrofitHelper.create(ApiBags.class);
        // showLoading also selects the query argument: true sends 1 and false sends 0.
        request=bags.getPackageResult(showLoading?1:0);
        request.enqueue(new TokenCheckCallback<ArrayList<PackageData>>(){
            @Override
            public void onSuccess(ArrayList<PackageData> packages) {
                loading=false;
                showPackages(packages);
                // Within this class only the launch load passes true, so LevelManager pre-caches
                // levels from the first successful response and not from refreshes.
                if(cacheLevels) {
                    LevelManager.getInstance().preCacheLevels(packages);
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onResult(Response<Result<ArrayList<PackageData>>> response) {
                // Clears the flag and dismisses any dialog without touching the adapter, so the
                // packages shown last stay on screen.
                loading=false;
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
