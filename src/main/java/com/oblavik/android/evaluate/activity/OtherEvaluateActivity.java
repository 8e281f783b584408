/*
 * Fetches the user's evaluation records from the server and lists them in a RecyclerView, each row
 * showing a title and grade name. Tapping a row opens EnEvaluateRecordActivity for that record's
 * bag. init sets up the title and layout manager, creates the adapter and then starts the request.
 * The success callback either fills the adapter or, for an empty list, shows the no-record view in
 * place of the list.
 */
package com.oblavik.android.evaluate.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.ApiRequest;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiEvaluateRecord2;
import com.oblavik.android.api.model.EnEvaluateRecord;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.utils.GradeUtils;
import com.quabevik.android.util2.LauncherIntent;
import com.quabevik.core.util.ViewFinder;
import com.oblavik.lib.util.ApiFactory;

import java.util.ArrayList;

import retrofit2.Call;

public class OtherEvaluateActivity extends BaseActivity {
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_title)
    TextView mTv_title;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.vg_no_record)
    ViewGroup mVg_notask;

    private com.quabevik.adapter.BaseRecyclerAdapter<EnEvaluateRecord> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ac_other_evaluate;
    }

    @Override
    public void init(Context context, Bundle savedInstanceState) {
        mPb.setVisibility(View.GONE);
        // setTextSize(float) takes scaled pixels, so this is 17sp.
        mTv_title.setTextSize(17);
        mTv_title.setText(getString(R.string.other_evaluate));
        mTv_title.setVisibility(View.VISIBLE);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before loadRecords, because the success callback writes into it.
        initAdapter();
        loadRecords();
    }

    @OnClick
    public void onClickBack(View view) {
        finish();
    }

    private void loadRecords() {
	    // The request is built through ApiRequest with this activity attached and a
	    // ProgressHandler, and started by execute at the end of the chain.
	    ApiRequest.of(ApiEvaluateRecord2.class).attach(this).handler(new com.oblavik.android.common.ProgressHandler(this))
			    .call(new ApiRequest.CallFactory<ApiEvaluateRecord2, ArrayList<EnEvaluateRecord>>() {
		    @Override
		    public Call<Result<ArrayList<EnEvaluateRecord>>> create(Class<ApiEvaluateRecord2> serviceClass, String action) {
			    // The call is created from the given service class; the action argument is not
			    // used.
			    return ApiFactory.create(serviceClass).getAllRecords();
		    }
	    }).callback(new ApiSubscriber<ArrayList<EnEvaluateRecord>>() {
		    @Override
		    protected void onSuccess(ArrayList<EnEvaluateRecord> data) {
		    	onLoaded(data);
		    }
		    protected void onLoaded(ArrayList<EnEvaluateRecord> data){
			    // An empty list shows the no-record view and hides the list, leaving the adapter's
			    // items as they were.
			    if (data.isEmpty()) {
				    mVg_notask.setVisibility(View.VISIBLE);
				    mRv.setVisibility(View.GONE);
			    } else {
				    mVg_notask.setVisibility(View.GONE);
				    mRv.setVisibility(View.VISIBLE);
				    // setItems replaces the adapter's items with the fetched list.
				    adapter.getDataManager().setItems(data);
			    }
		    }
	    }).execute();
    }

    private void initAdapter() {
	    // The adapter is assigned to the field inside the setAdapter call, so onLoaded can reach
	    // it.
	    mRv.setAdapter(adapter = new com.quabevik.adapter.BaseRecyclerAdapter<EnEvaluateRecord>(R.layout.item_other_evaluate, null) {

		    @Override
		    protected void onBindItem(Context context, int position, final EnEvaluateRecord record, int viewType, ViewFinder holder) {
			    // Grade numbers are turned into display names by GradeUtils.getGradeName.
			    holder.setText(R.id.tv_title, record.getTitle())
					    .setText(R.id.tv_grade, GradeUtils.getGradeName(record.getGrade()))
					    .setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					    // key_changed is always false here; bag id and title come from the tapped
					    // row's record.
					    new LauncherIntent.Builder()
							    .setClass(OtherEvaluateActivity.this, EnEvaluateRecordActivity.class)
							    .putExtra("key_changed", false)
							    .putExtra("key_bag_id", record.getBagId())
							    .putExtra("key_title", record.getTitle())
							    .build().start();
				    }
			    });
		    }
	    });
    }

}
