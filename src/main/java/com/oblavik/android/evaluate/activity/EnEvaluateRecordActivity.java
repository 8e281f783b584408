/*
 * Lists past evaluation records. initViews reads the launch extras, sets up the title bar and
 * RecyclerView, creates the adapter and then requests the records through ApiRequest. key_changed
 * chooses between the latest records and those of the bag key_bag_id, and it also shows or hides
 * the link to other evaluations. Loaded items fill the adapter, an empty result shows the
 * placeholder group instead, and tapping an item opens its report in EvaluateEndActivity.
 */
package com.oblavik.android.evaluate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import com.oblavik.android.api.ApiRequest;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiEvaluateRecord2;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.EnEvaluateRecordData;
import com.oblavik.android.common.ActivityRequestHandler;
import com.oblavik.lib.api.ApiFactory;
import com.quabevik.android.util2.LauncherIntent;
import com.quabevik.core.util.ViewFinder;

import java.util.ArrayList;

import retrofit2.Call;

public class EnEvaluateRecordActivity extends BaseActivity {

  @BindView(R.id.pb) ProgressBar mPb;
  @BindView(R.id.tv_title) TextView mTv_title;
  @BindView(R.id.tv_right_text) TextView mTv_other_test;
  @BindView(R.id.rv) RecyclerView mRv;
  @BindView(R.id.vg_no_record) ViewGroup mVg;
  private com.quabevik.adapter.BaseRecyclerAdapter<EnEvaluateRecordData> adapter;

  @Override public int getLayoutId() {
    return R.layout.ac_en_evaluate_record;
  }

  @Override public void initViews(Context context, Bundle state) {
    // Defaults used when the activity starts without extras: latest records, the other-evaluations
    // link shown, and the default title.
    boolean changed = true;
    String bagId = null;
    String title = getString(R.string.en_evaluate_record);
    Bundle extra = getIntent().getExtras();
    if (extra != null) {
      changed = extra.getBoolean("key_changed", true);
      bagId = extra.getString("key_bag_id");
      title = extra.getString("key_title");
    }

    mPb.setVisibility(View.GONE);
    // Only the latest-records view offers the link to other evaluations.
    if (changed) {
      mTv_other_test.setVisibility(View.VISIBLE);
      // With one argument setTextSize uses sp, matching the 17 sp set explicitly on the title.
      mTv_other_test.setTextSize(16);
      mTv_other_test.setText(getString(R.string.other_evaluate));
    } else {
      mTv_other_test.setVisibility(View.GONE);
    }

    mTv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    mTv_title.setVisibility(View.VISIBLE);

    mTv_title.setText(title);
    mRv.setLayoutManager(new LinearLayoutManager(context));

    mRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(this).a(Color.TRANSPARENT)
            .c(DensityUtil.dp2px(this, 10)).a().c());
    // initAdapter must come before loadRecords, because the success callback writes into the
    // adapter.
    initAdapter();
    loadRecords(changed, bagId);
  }

  private void loadRecords(final boolean changed, final String bagId) {
    ApiRequest.create(ApiEvaluateRecord2.class)
        .context(this)
        .handler(new ActivityRequestHandler(this))
        .callFactory(new ApiRequest.CallFactory<ApiEvaluateRecord2, ArrayList<EnEvaluateRecordData>>() {
          // When changed is true the call asks for the latest records; when false it asks for the
          // records of bagId. Both values are captured as finals when loadRecords is called.
          @Override public Call<Result<ArrayList<EnEvaluateRecordData>>> createCall(Class<ApiEvaluateRecord2> apiClass, String baseUrl) {
            return changed ? ApiFactory.create(apiClass).getLatestRecordData() :
                ApiFactory.create(apiClass).getRecordData(bagId);
          }
        })
        .subscriber(new ApiSubscriber() {
          // The subscriber receives an untyped Object and treats it as the record list.
          @Override protected void onSuccess(Object o) {
            onRecordsLoaded((ArrayList) o);
          }

          protected void onRecordsLoaded(ArrayList<EnEvaluateRecordData> mEvaluateRecordDatas) {
            // An empty result shows the placeholder group and hides the list. Otherwise the items
            // replace the adapter's data.
            if (!com.quabevik.java.a.a.Empty.isEmpty(mEvaluateRecordDatas)) {
              mVg.setVisibility(View.GONE);
              mRv.setVisibility(View.VISIBLE);
              adapter.getDataManager().setItems(mEvaluateRecordDatas);
            } else {
              mVg.setVisibility(View.VISIBLE);
              mRv.setVisibility(View.GONE);
            }
          }
        })
        .execute();
  }

  /**
   * Launches OtherEvaluateActivity without finishing this list.
   */
  @OnClick(R.id.tv_right_text) public void onClickOtherTest(View view) {
    new LauncherIntent.Builder().setClass(this, OtherEvaluateActivity.class).build().start();
  }

  @OnClick(R.id.iv_top_state) public void onClickBack(View view) {
    finish();
  }

  private void initAdapter() {
    // Converts 20 dp to pixels once, for use as the first item's top margin.
    final int margin = DensityUtil.dp2px(this, 20);
    mRv.setAdapter(
        adapter = new com.quabevik.adapter.BaseRecyclerAdapter<EnEvaluateRecordData>(R.layout.item_en_evaluate_record, null) {
          @Override
          protected void onBindItem(Context context, int position, final EnEvaluateRecordData data, int size, ViewFinder helper) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.getRootView().getLayoutParams();
            // Only position 0 gets the margin. Other items are set back to 0 because a recycled
            // item view may still carry it.
            lp.topMargin = position == 0 ? margin : 0;
            // The score is turned into a String before it is set.
            helper
                .setText(R.id.tv_score, data.getScore() + "")
                .setText(R.id.tv_time, data.getTime())
                .setText(R.id.tv_desc, data.getContent())
                .setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View clickedView) {
                // Opens the report for this record, passing its id as key_report_id.
                Intent intent = new Intent();
                intent.setClass(EnEvaluateRecordActivity.this, EvaluateEndActivity.class);
                intent.putExtra("key_report_id", data.getId());
                startActivity(intent);
              }
            });
          }
        }

    );
  }
}
