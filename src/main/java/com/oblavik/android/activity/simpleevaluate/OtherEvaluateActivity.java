/*
 * Fetches every evaluation record from the server, lists each one by title and grade, and opens
 * the detail screen for a row when it is tapped. onLaunch hides the progress bar, sets the title,
 * attaches a vertical layout manager and the adapter, and only then starts the request, because
 * onData writes into the adapter's data manager. The request callback switches between the
 * no-record group and the list depending on whether the returned list is empty. The back control
 * only finishes the activity.
 */
package com.oblavik.android.activity.simpleevaluate;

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
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiEvaluateRecord2;
import com.oblavik.android.api.model.EnEvaluateRecord;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.util.GradeNames;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.LauncherIntent;

import java.util.ArrayList;

import retrofit2.Call;

public class OtherEvaluateActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTv_title;
    /**
     * Assigned inside setupAdapter and filled only from the request callback; it starts with no
     * data.
     */
    private BaseRecyclerAdapter<EnEvaluateRecord> mAdapter;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.vg_no_record)
    ViewGroup mVg_notask;

    @Override
    public int getLayoutId() {
        return R.layout.ac_other_evaluate;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // The bar stays hidden here because the request builder receives the activity as its
        // loading host.
        mPb.setVisibility(View.GONE);
        mTv_title.setTextSize(17);
        mTv_title.setText(getString(R.string.other_evaluate));
        mTv_title.setVisibility(View.VISIBLE);

        // The layout manager and adapter have to be in place before loadRecords, so results can be
        // shown as soon as onData runs.
        mRv.setLayoutManager(new LinearLayoutManager(context));
        setupAdapter();

        loadRecords();

    }

    /**
     * The factory builds the Retrofit call from the API interface class, and a CommonDialogHelper
     * is set as the listener. The resulting list reaches onData in the callback below.
     */
    private void loadRecords() {
        ApiRequestBuilder.<ApiEvaluateRecord2, ArrayList<EnEvaluateRecord>>from3(ApiEvaluateRecord2.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiEvaluateRecord2,
                        ArrayList<EnEvaluateRecord>>() {
                    @Override
                    public Call<Result<ArrayList<EnEvaluateRecord>>> createCall(
                            Class<ApiEvaluateRecord2> clazz, String extra) {
                        return RetrofitHelper.create(clazz).getAllRecords();
                    }
                })
                .setCallback(new ActivityApiCallback<ArrayList<EnEvaluateRecord>>(this) {
                    @Override
                    protected void onData(ArrayList<EnEvaluateRecord> data) {
                        // A null response changes nothing, so the views keep the visibility they
                        // had. An empty list shows the no-record group in place of the list.
                        if (data != null) {
                            if (data.isEmpty()) {
                                mVg_notask.setVisibility(View.VISIBLE);
                                mRv.setVisibility(View.GONE);
                            } else {
                                mVg_notask.setVisibility(View.GONE);
                                mRv.setVisibility(View.VISIBLE);
                                // The full response goes to the adapter's data manager, which
                                // drives the rows.
                                mAdapter.getDataManager().setItems(data);
                            }
                        }
                    }
                }).execute();
    }

    private void setupAdapter() {
        // The adapter starts with null data, and the inline assignment to mAdapter lets onData
        // reach it later.
        mRv.setAdapter(mAdapter = new BaseRecyclerAdapter<EnEvaluateRecord>(R.layout.item_other_evaluate, null) {
            @Override
            protected void onBindItem(Context context, int position, final EnEvaluateRecord record,
                             int size, com.quabevik.core.util.ViewFinder holder) {

                // Each row shows the record title and the grade name from GradeNames.gradeName,
                // then gets a click listener through the same chained holder calls.
                holder.setText(R.id.tv_title, record.getTitle())
                        .setText(R.id.tv_grade, GradeNames.gradeName(record.getGrade()))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // The click is reported to VdsAgent before the detail screen is
                                // launched.
                                VdsAgent.onClick(this, v);
                                // Opens EnEvaluateRecordActivity with key_changed set to false and
                                // the tapped record's bag id and title. The record parameter is
                                // final, so each listener captures its own row's record.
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

    @OnClick(R.id.iv_top_state)
    public void onClickBack(View view) {
        finish();
    }
}
