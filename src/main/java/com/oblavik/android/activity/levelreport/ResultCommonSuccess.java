/*
 * Panel shown after a passed level. It shows the level name, the star rating, the score coloured
 * by band, and a goal list with done or failed icons. Its next button calls advance(101) on the
 * host and its retry button calls finishWithResult(101). On the last level the host may relabel
 * the next button through showMessage.
 */
package com.oblavik.android.activity.levelreport;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.ReportLevelTips;
import com.quabevik.adapter.BaseRecyclerAdapter;

/**关卡成功内容*/
class ResultCommonSuccess extends BaseReportTips {
    @BindView(R.id.tv_score)
    TextView mScore;
    @BindView(R.id.rv_goal)
    RecyclerView mRv;
    @BindView(R.id.tv_name)
    TextView mTitle;
    @BindView(R.id.ratingBar)
    RatingBar mRatingBar;
    @BindView(R.id.bt_next_level)
    Button mBtNext;

    ResultCommonSuccess(ReportHost host) {
        super(host);
    }

    @Override
    int getLayoutResId() {
        return R.layout.item_report_pass_success;
    }

    @Override
    void initView(Context context) {
        //进入下一关
        getView().findViewById(R.id.bt_next_level).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Any non-zero code makes the host move on; 101 is the pass code used elsewhere.
                getHost().advance(101);
            }
        });
        //再次挑战
        getView().findViewById(R.id.bt_try_again).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // 101 makes the host log the successful-retry event before retrying.
                getHost().finishWithResult(101);
            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void bindReport(ReportLevelData data) {
        // Without data or tips nothing is bound, so the title, stars and score keep their layout
        // defaults.
        if (data == null || data.getTips() == null) {
            return;
        }
        mTitle.setText(data.getLevel_name());
        // The star count from the report is passed to the rating bar unchanged.
        mRatingBar.setRating(data.getStar());

        int score = data.getScore();
        mScore.setText(String.valueOf(score));
        //颜色根据分数进行调整
        if (score >= 80) {
            mScore.setTextColor(getHost().getActivity().getResources()
                    .getColor(R.color.c_1bc47e));
        } else if (score >= 60 && score < 80) {
            mScore.setTextColor(getHost().getActivity().getResources()
                    .getColor(R.color.c_ffb64d));
        } else {
            mScore.setTextColor(getHost().getActivity().getResources()
                    .getColor(R.color.c_ff7171));
        }
        //获取的数据 添加到目标列表中
        mRv.setAdapter(new BaseRecyclerAdapter<ReportLevelTips>(R.layout.item_report_goal, data.getTips()) {
            @Override
            protected void onBindItem(Context context, int position, ReportLevelTips item,
                             int itemLayoutId, com.quabevik.core.util.ViewFinder holder) {
                holder.setText(R.id.tv_goal, item.getLabel())
                        .setImageResource(R.id.iv_goal, item.getPass() == 1 ? R.drawable.levelover_icon_done_small : R.drawable.levelover_icon_fall_small);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Replaces the next button's label; on the last level the host passes the total report
        // text.
        mBtNext.setText(message);
    }
}
