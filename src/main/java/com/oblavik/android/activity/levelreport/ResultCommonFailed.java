/*
 * Panel shown after a failed level. It fills in the score, coloured by band, and lists each goal
 * with a done or failed icon. Its retry button reports 102 to the host through finishWithResult.
 * The host creates the panel in switchContent and calls bindReport with the loaded report.
 */
package com.oblavik.android.activity.levelreport;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.ReportLevelTips;
import com.quabevik.adapter.BaseRecyclerAdapter;

/**关卡失败内容*/
class ResultCommonFailed extends BaseReportTips{
    @BindView(R.id.tv_score)
    TextView mScore;
    @BindView(R.id.rv_goal)
    RecyclerView mRv;

    ResultCommonFailed(ReportHost activity){
        super(activity);
    }

    @Override
    int getLayoutResId() {
        return R.layout.item_report_pass_failed;
    }

    @Override
    void initView(Context context) {
        //再次挑战
        getView().findViewById(R.id.bt_try_again)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // 102 matches the host's failure code, so the host logs the failed-retry
                        // event.
                        getHost().finishWithResult(102);
                    }
                });
        mRv.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void bindReport(ReportLevelData data){
        // Without data or tips nothing is bound, not even the score.
        if(data == null || data.getTips() == null ){
            return;
        }

        int score = data.getScore();
        mScore.setText(String.valueOf(score));
        //颜色根据分数进行调整
        if(score >= 80){
            mScore.setTextColor(getHost().getActivity().getResources()
                    .getColor(R.color.c_1bc47e));
        } else if(score >= 60 && score < 80){
            mScore.setTextColor(getHost().getActivity().getResources()
                    .getColor(R.color.c_ffb64d));
        } else {
            mScore.setTextColor(getHost().getActivity().getResources()
                    .getColor(R.color.c_ff7171));
        }

        //获取的数据 添加到目标列表中
        mRv.setAdapter(new BaseRecyclerAdapter<ReportLevelTips>(R.layout.item_report_goal,data.getTips()) {
            @Override
            protected void onBindItem(Context context, int position, ReportLevelTips item, int itemLayoutId,
                             com.quabevik.core.util.ViewFinder holder) {
                holder.setText(R.id.tv_goal,item.getLabel())
                        .setImageResource(R.id.iv_goal,item.getPass() == 1 ? R.drawable.levelover_icon_done_small:R.drawable.levelover_icon_fall_small );

            }
        });
    }
}
