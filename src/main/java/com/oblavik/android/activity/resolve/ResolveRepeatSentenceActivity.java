/*
 * Shows the scored result of a repeat-sentence answer: a header with the total score, one row per
 * scored sentence, a replay button for the subject audio, and navigation to the report or the next
 * item. onLaunch reads the AnswerCardItem from the "key_data" extra. It then builds the list and
 * header in setupScoreList and fetches the subject detail through ApiRequestBuilder. The
 * callback's bindData stores subjectData, writes the total into the header and appends the
 * sentence scores. setupScoreList must run first, because bindData writes through scoreView and
 * scoreAdapter.
 */
package com.oblavik.android.activity.resolve;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.FeedbackSoundListener;
import com.oblavik.android.activity.helper.level2.LevelResources;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiResolveSubject;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.AnswerCardItem;
import com.oblavik.android.api.model.resolve.ResolveSubjectData;
import com.oblavik.android.api.model.resolve.SentenceScore;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.util.CachedPathResolver;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.AudioPlayer;

import java.util.List;

import retrofit2.Call;

public class ResolveRepeatSentenceActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIv_back;
    @BindView(R.id.title)
    TextView mTv_progress;
    @BindView(R.id.tv_answer_card)
    TextView mTv_answer_card;
    @BindView(R.id.tv_audios)
    TextView mTv_audio;
    @BindView(R.id.tv_next)
    TextView mTv_next;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Created at the start of onLaunch, before the extra is checked, so onPause and onDestroy have
     * a player even when no item arrived.
     */
    protected AudioPlayer audioPlayer;
    private BaseRecyclerAdapter<SentenceScore> scoreAdapter;

    private AnswerCardItem answerCardItem;
    /**
     * Null until the detail request succeeds; onClickAudio checks it to ignore taps before then.
     */
    private ResolveSubjectData subjectData;
    /**
     * The header's score TextView, kept so bindData can fill it after the request returns.
     */
    private TextView scoreView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resolve_repeat_sentence;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        audioPlayer = new CachedPathResolver(new FeedbackSoundListener(mTv_audio, R.drawable.drawable_list_audio));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        final boolean isLast = AnswerCardManager.getInstance().isLast();
        // The next button is hidden on the last answer-card item, so onClickNext cannot be
        // triggered from it there.
        mTv_next.setVisibility(isLast ? View.GONE : View.VISIBLE);

        answerCardItem = getIntent().getParcelableExtra("key_data");
        // Without the item nothing is loaded; an error message is shown and the list gets no
        // adapter.
        if (answerCardItem == null) {
            getMessageHelper().show(R.string.notice_unexpect_error);
        } else {
            BaseEvaluateResolveActivity.showProgress(mTv_progress, answerCardItem.getIndex());
            setupScoreList();
            loadSubjectDetail();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        audioPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base onDestroy runs.
        audioPlayer.release();
        super.onDestroy();
    }

    @OnClick
    public void onClickAudio(View v) {
        if (subjectData != null) {
            audioPlayer.play(subjectData.getAudioUrl());
        }
    }

    @OnClick
    public void onClickBack(View v) {
        finish();
    }

    @OnClick
    public void onClickAnswerCard(View v) {
        // Opens the report for the current answer card, then closes this screen.
        AnswerCardManager.getInstance().openCurrentReport(this);
        finish();
    }

    @OnClick
    public void onClickNext(View v) {
        AnswerCardManager.getInstance().startNext(this);
        finish();
    }

    private void loadSubjectDetail() {
        // Read again from the intent into a local so the anonymous factory can capture it; it is
        // the same extra that onLaunch checked for null.
        AnswerCardItem item = getIntent().getParcelableExtra("key_data");
        ApiRequestBuilder.from2(ApiResolveSubject.class, ResolveSubjectData.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiResolveSubject, ResolveSubjectData>() {
                    @Override
                    public Call<Result<ResolveSubjectData>> createCall(Class<ApiResolveSubject> cls, String methodName) {
                        Call<Result<ResolveSubjectData>> call = RetrofitHelper.create(cls)
                                .getResolveDetail(item.getId(), item.getExtra());
                        return call;
                    }
                })
                .setCallback(new ActivityApiCallback(this) {
                    @Override
                    protected void onData(Object data) {
                        ResolveSubjectData result = (ResolveSubjectData) data;
                        bindData(result);
                    }

                    protected void bindData(ResolveSubjectData data) {
                        subjectData = data;

                        // Replaces the empty placeholder set in setupScoreList with the fetched
                        // total.
                        scoreView.setText(String.valueOf(subjectData.getTotalScore()));

                        List<SentenceScore> scores = data.getSentances();
                        // A missing sentence list leaves only the header in the list.
                        if (scores != null) {
                            scoreAdapter.getDataManager().addItems(scores);
                        }
                    }
                }).execute();
    }

    private void setupScoreList() {
        // The adapter starts with no data; rows arrive later from bindData.
        scoreAdapter = new BaseRecyclerAdapter<SentenceScore>(R.layout.item_resovle_repeat_sentence, null) {
            @Override
            protected void onBindItem(Context context, int position, SentenceScore element, int layoutId, com.quabevik.core.util.ViewFinder holder) {
                // The overall score is shown as text, and its background drawable is chosen from
                // the sentence's state through LevelResources.
                holder.setText(R.id.tv_score, element.getOverall() + "")
                        .setBackgroundResource(R.id.tv_score, LevelResources.drawableForLevel(element.getState()));

                ((SpeechResultTextView) holder.findView(R.id.tv_text)).setResult(element.getSentence());
            }
        };

        // Inflated without a parent, so it gets no layout params from the list; the params set
        // below make it span the list's width.
        View header = LayoutInflater.from(this).inflate(R.layout.header_resovle_repeat_sentence, null);
        TextView mTvScore = (TextView) header.findViewById(R.id.tv_score);
        TextView mTvScoreEnd = (TextView) header.findViewById(R.id.tv_score_end);

        // Header colors come from the answer-card item's state, not from the fetched data, so they
        // are set before the request finishes.
        int textColor = getResources().getColor(LevelResources.colorForLevel(answerCardItem.getState()));
        mTvScore.setTextColor(textColor);
        mTvScoreEnd.setTextColor(textColor);

        mTvScore.setText("");
        scoreView = mTvScore;

        header.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is added before the adapter is attached to the RecyclerView.
        scoreAdapter.addHeaderView(header);

        mRecyclerView.setAdapter(scoreAdapter);
    }
}
