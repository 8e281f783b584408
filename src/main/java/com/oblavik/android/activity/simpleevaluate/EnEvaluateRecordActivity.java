/*
 * Lists English evaluation records in a RecyclerView. onLaunch reads optional extras. key_changed
 * chooses between the latest records and the records of the bag in key_bag_id, and also shows or
 * hides the other-evaluate action. key_title sets the heading. loadRecords sends the request
 * through ApiRequestBuilder, and its callback either fills the adapter or shows the no-record
 * group. Tapping a row opens EvaluateEndActivity with that record's id.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiEvaluateRecord2;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.evaluate.EnEvaluateRecordData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.LauncherIntent;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * the en evaluate record
 *
 */
public class EnEvaluateRecordActivity extends BaseActivity {

    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_title)
    TextView mTv_title;
    @BindView(R.id.tv_right_text)
    TextView mTv_other_test;
    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.vg_no_record)
    ViewGroup mVg;

    private BaseRecyclerAdapter<EnEvaluateRecordData> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ac_en_evaluate_record;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // Without extras the screen shows the latest records under the default title, and the
        // other-evaluate action stays visible.
        boolean changed = true;
        String title = getString(R.string.en_evaluate_record), bagId = null;
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            changed = extras.getBoolean("key_changed", true);
            bagId = extras.getString("key_bag_id");
            title = extras.getString("key_title");
        }
        mPb.setVisibility(View.GONE);

        if (changed) {
            mTv_other_test.setVisibility(View.VISIBLE);
            mTv_other_test.setTextSize(16);
            mTv_other_test.setText(getString(R.string.other_evaluate));
        } else {
            mTv_other_test.setVisibility(View.GONE);
        }

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title and the right text, whose
        // one-argument setTextSize also uses sp, are both sized in sp.
        mTv_title.setTextSize(2, 17);
        mTv_title.setVisibility(View.VISIBLE);
        mTv_title.setText(title);

        mRv.setLayoutManager(new LinearLayoutManager(context));
        mRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(this)
                .a(0).d(DensityUtil.dpToPx(this, 10))
                .a().c());
        // The adapter has to exist before loadRecords, because the response callback writes into
        // it.
        setupAdapter();

        loadRecords(changed, bagId);
    }

    /**
     * loadLatest picks the call inside the factory. True requests the latest record data and
     * ignores bagId. False requests the records of bagId.
     */
    private void loadRecords(final boolean loadLatest, final String bagId) {
        ApiRequestBuilder.<ApiEvaluateRecord2, ArrayList<EnEvaluateRecordData>>from3(ApiEvaluateRecord2.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiEvaluateRecord2, ArrayList<EnEvaluateRecordData>>() {
                    @Override
                    public Call<Result<ArrayList<EnEvaluateRecordData>>> createCall(Class<ApiEvaluateRecord2> clazz, String token) {
                        return loadLatest ?
                                RetrofitHelper.create(clazz).getLatestRecordData() :
                                RetrofitHelper.create(clazz).getRecordData(bagId);
                    }
                })
                .setCallback(new ActivityApiCallback(this) {
                    @Override
                    protected void onData(Object data) {
                        showRecords((ArrayList<EnEvaluateRecordData>) data);
                    }

                    // A non-empty list replaces the adapter items and shows the list. Otherwise
                    // the no-record group takes its place, and the adapter keeps any items it
                    // already had.
                    protected void showRecords(ArrayList<EnEvaluateRecordData> list) {
                        if (!com.quabevik.java.a.a.Empty.isEmpty(list)) {
                            mVg.setVisibility(View.GONE);
                            mRv.setVisibility(View.VISIBLE);
                            adapter.getDataManager().setItems(list);

                        } else {
                            mVg.setVisibility(View.VISIBLE);
                            mRv.setVisibility(View.GONE);
                        }
                    }
                })
                .execute();
    }

    /**
     * Opens OtherEvaluateActivity. The action can only be tapped when key_changed was true or
     * absent, since otherwise the view is hidden.
     */
    @OnClick
    public void onClickOtherTest(View view) {
        new LauncherIntent.Builder()
                .setClass(this, OtherEvaluateActivity.class)
                .build().start();
    }

    @OnClick
    public void onClickBack(View view) {
        finish();
    }

    private void setupAdapter() {
        final int topMargin = DensityUtil.dpToPx(this, 20);
        // The adapter is stored in the field as it is set, so showRecords can reach its data
        // manager later.
        mRv.setAdapter(adapter = new BaseRecyclerAdapter<EnEvaluateRecordData>(R.layout.item_en_evaluate_record, null) {
            // Only the row at position 0 gets the 20 dp top margin. Every other row is set to 0,
            // which also clears the margin from a recycled view that once showed position 0.
            @Override
            protected void onBindItem(Context context, int pos, final EnEvaluateRecordData data, int total,
                             com.quabevik.core.util.ViewFinder vh) {
                ((ViewGroup.MarginLayoutParams) vh.getRootView().getLayoutParams()).topMargin = pos == 0 ? topMargin : 0;
                vh .setText(R.id.tv_score, data.getScore() + "")
                        .setText(R.id.tv_time, data.getTime())
                        .setText(R.id.tv_desc, data.getContent())
                        .setOnClickListener(new DebouncingOnClickListener() {
                            // data is final per bind, so each row's listener opens the report of
                            // its own record.
                            @Override
                            public void doClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(EnEvaluateRecordActivity.this, EvaluateEndActivity.class);
                                intent.putExtra("key_report_id", data.getId());
                                startActivity(intent);
                            }
                        });
            }
        });
    }
}
