/*
 * Shows the answer card of one report: a titled block per question, each holding a numbered tag
 * per answer, coloured by that answer's state. The report id comes from the launch intent. Cards
 * are taken from AnswerCardManager when it already holds cards for the same report. Otherwise they
 * are fetched from the server, cached in the manager and then drawn. Tapping a tag opens that
 * answer through the manager, the title's right button starts the current item, and leaving with
 * back resets the manager.
 */
package com.oblavik.android.activity.resolve;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateTypes;
import com.oblavik.android.activity.helper.level2.LevelResources;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiEvaluateResolve;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.AnswerCard;
import com.oblavik.android.api.model.resolve.AnswerCardItem;
import com.oblavik.android.api.model.resolve.EvaluateResolveData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.view.TagGroup;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.List;

import retrofit2.Call;

/**
 * 解析答题卡页.
 */
public class AnswerCardActivity extends BaseActivity {


    @BindView(R.id.ll_container)
    LinearLayout mContainer;
    @BindView(R.id.title_right)
    TextView mTv_right;
    /**
     * Pixel sizes set in onLaunch: small is 10dp, large is twice small, side is 32dp. For
     * example, 10dp at 3x density is 30px, so large is 60px.
     */
    private int smallMargin;
    private int largeMargin;
    /**
     * Report whose cards are shown. It stays empty or null when the intent lacked it, and then
     * nothing is drawn.
     */
    private String reportId = null;

    private int sideMargin;

    @Override
    public int getLayoutId() {
        return R.layout.ac_answer_card;
    }

    @Override
    public void onLaunch(Context ctx, Bundle savedInstanceState) {
        reportId = this.getIntent().getStringExtra("key_report_id");
        // Without a report id there is nothing to load, so only a notice is shown and the
        // container stays empty.
        if (TextUtils.isEmpty(reportId)) {
            getMessageHelper().show(R.string.data_exception);
            return;
        }
        com.quabevik.core.util.Logger.debug("AnswerCardActivity", "onLaunch");
        smallMargin = DensityUtil.dpToPx(ctx, 10);
        largeMargin = smallMargin * 2;
        sideMargin = DensityUtil.dpToPx(ctx, 32);
        List<AnswerCard> cards = AnswerCardManager.getInstance().getCards();
        // The cache is reused only when it has cards and belongs to this report. Cards cached for
        // report A are ignored when report B is opened, and a new request is made.
        if(com.quabevik.java.a.a.Empty.isEmpty(cards) || !reportId.equals(AnswerCardManager.getInstance().getReportId())){
            ApiRequestBuilder.from2(ApiEvaluateResolve.class, EvaluateResolveData.class)
                    .setLoadingHost(this)
                    .setListener(new CommonDialogHelper(this))
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiEvaluateResolve, EvaluateResolveData>() {
                        @Override
                        public Call<Result<EvaluateResolveData>> createCall(Class<ApiEvaluateResolve> apiClass, String methodName) {
                            // The call is created from the report id held by this activity.
                            return RetrofitHelper.create(apiClass).getEvaluateReport(reportId);
                        }
                    }).setCallback(new ActivityApiCallback(this){
                @Override
                protected void onData(Object o) {
                    handleResult((EvaluateResolveData) o);
                }
                protected void handleResult(EvaluateResolveData result) {
                    // A missing body or a missing card list counts as a failure, so nothing is
                    // cached or drawn.
                    if (result == null || result.getAnswerCards() == null) {
                        AnswerCardActivity.this.getMessageHelper().show(R.string.notice_get_info_failed);
                    } else {
                        //cache the data.
                        AnswerCardManager.getInstance().load(reportId, result.getAnswerCards());
                        // A single flag covers all cards, so the unsupported-type notice appears
                        // at most once even when several cards are unsupported. Every card is
                        // still drawn.
                        boolean unsupport = false;
                        for (AnswerCard card : result.getAnswerCards()) {
                            addCardView(card);
                            if(!EvaluateTypes.isSupported(card.getType())){
                                unsupport = true;
                            }
                        }
                        if(unsupport){
                            AnswerCardActivity.this.getMessageHelper().show(R.string.notice_has_unsupport_type);
                        }
                    }
                }
            }).execute();
        }else {
            for (AnswerCard card : cards) {
                addCardView(card);
            }
        }
    }


    @OnClick({R.id.title_right})
    public void onClickRight(View v) {
        // A false result from the manager shows the generic error notice.
        boolean b = AnswerCardManager.getInstance().startCurrent(this);
        if(!b){
            getMessageHelper().show(R.string.notice_unexpect_error);
        }
    }

    /**
     * Appends a title to the container and, when the card has answers, a framed tag group below
     * it. Cards therefore appear in the order this method is called.
     */
    private void addCardView(final AnswerCard card){
        String title = card.getQuestionName();
        TextView tv = new TextView(this);
        tv.setText(title);
        tv.setTextColor(getResources().getColor(R.color.c_5e5e5e));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.topMargin = largeMargin;
        mContainer.addView(tv, llp);
        List<AnswerCardItem> items = card.getAnswers();
        // A card without an answer list still shows its title; only the tag group is skipped.
        if (items == null){
            return;
        }
        TagGroup tg = new TagGroup(this);
        tg.setStyle(R.style.TagGroup_ResolveCard);
        TagGroup.TagView tv2;
        for (int i = 0, size = items.size(); i < size; i++) {
            // Each tag is labelled with the answer's index, so index 3 gives "3". It carries the
            // item itself as data, which lets the click handler cast it back to AnswerCardItem.
            tv2 = (TagGroup.TagView) tg.createTagView("" + items.get(i).getIndex(), items.get(i));
            // The background drawable is chosen from the answer's state through LevelResources.
            tv2.setBackgroundResource(LevelResources.drawableForLevel(items.get(i).getState()));
            tg.addTagView(tv2);
        }
        tg.setOnTagClickListener(new TagGroup.SimpleOnTagClickListener() {
            @Override
            public void onTagClickWithData(TagGroup.TagView tagView, String s, Object data) {
                AnswerCardItem item = (AnswerCardItem) data;
                AnswerCardManager.getInstance().startItem(AnswerCardActivity.this, item);
            }
        });
        //without horizontal margins the group would fill the parent.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.topMargin = largeMargin;
        flp.leftMargin = sideMargin;
        flp.rightMargin = sideMargin;
        flp.bottomMargin = largeMargin;
        // The frame supplies the card background, and the group sits inside it with large top and
        // bottom gaps and the side margin on both sides.
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundResource(R.drawable.shape_resovle_card_bg);
        frame.addView(tg, flp);

        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A small gap separates the frame from its title, while each title has a large gap from
        // the block above it.
        llp.topMargin = smallMargin;
        mContainer.addView(frame, llp);
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The manager is reset before the default back handling closes the screen. onBackClick
        // routes here as well, so both exits reset it.
        AnswerCardManager.getInstance().reset();
        super.onBackPressed();
    }
}
