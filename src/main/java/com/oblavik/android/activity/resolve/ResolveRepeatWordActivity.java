/*
 * Shows the scored result of a repeat-word answer: the word rendered as a speech result, the total
 * score, an optional image and a replay button, plus navigation to the report or the next item.
 * onLaunch reads the AnswerCardItem from the "key_data" extra and colors the score and content by
 * the item's state. It then fetches the subject detail; bindData stores subjectData and fills the
 * text, score and image. All loading happens inline in onLaunch, and there is no list. Audio is
 * paused in onPause and released in onDestroy.
 */
package com.oblavik.android.activity.resolve;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.util.CachedPathResolver;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.android.util2.AudioPlayer;

import retrofit2.Call;

public class ResolveRepeatWordActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTv_progress;
    @BindView(R.id.tv_audios)
    TextView mTv_audio;
    @BindView(R.id.tv_next)
    TextView mTv_next;
    @BindView(R.id.content)
    SpeechResultTextView mContent;
    @BindView(R.id.content_img)
    ImageView mContentImg;

    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_score_end)
    TextView mTvScoreEnd;

    /**
     * Created before the extra is checked, so onPause and onDestroy have a player even when no
     * item arrived.
     */
    protected AudioPlayer audioPlayer;
    /**
     * Stays null until the request succeeds; onClickAudio ignores taps until then.
     */
    private ResolveSubjectData subjectData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resolve_repeat_word;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        audioPlayer = new CachedPathResolver(new FeedbackSoundListener(mTv_audio, R.drawable.drawable_list_audio));
        final boolean isLast = AnswerCardManager.getInstance().isLast();
        // The next button is hidden when the current answer-card item is the last one.
        mTv_next.setVisibility(isLast ? View.GONE : View.VISIBLE);

        // Declared final so the anonymous request factory below can capture it.
        final AnswerCardItem item = getIntent().getParcelableExtra("key_data");
        // With no item, only an error message is shown and no request is made.
        if(item == null){
            getMessageHelper().show(R.string.notice_unexpect_error);
        }else {
            BaseEvaluateResolveActivity.showProgress(mTv_progress, item.getIndex());

            // One color from the item's state is used for both score views and the content text,
            // so they match before any data arrives.
            final int textColor = getResources().getColor(LevelResources.colorForLevel(item.getState()));
            mTvScore.setTextColor(textColor);
            mTvScoreEnd.setTextColor(textColor);
            mContent.setTextColor(textColor);

            // Cleared until the fetched total replaces it in bindData.
            mTvScore.setText("");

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
                            ResolveSubjectData result = (ResolveSubjectData)data;
                            bindData(result);
                        }

                        protected void bindData(ResolveSubjectData data) {
                            subjectData = data;
                            // The subject text goes through SpeechResultTextView.setResult rather
                            // than plain setText.
                            mContent.setResult(subjectData.getSubjectText());
                            mTvScore.setText(String.valueOf(subjectData.getTotalScore()));

                            //set img
                            if(!TextUtils.isEmpty(data.getImageUrl())){
                                // The image view is made visible only when a URL is present;
                                // otherwise it keeps its layout visibility.
                                mContentImg.setVisibility(View.VISIBLE);
                                // Glide is bound to this activity's lifecycle, and the image is
                                // rounded by RoundedCornersTransform with a corner size of 6.
                                Glide.with(ResolveRepeatWordActivity.this)
                                        .load(data.getImageUrl())
                                        .transform(new BitmapTransformation[]{
                                                new RoundedCornersTransform(ResolveRepeatWordActivity.this, 6)
                                        })
                                        .into(mContentImg);
                            }
                        }
                    }).execute();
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
    public void onClickAudio(View v){
        if(subjectData != null) {
            audioPlayer.play(subjectData.getAudioUrl());
        }
    }

    @OnClick
    public void onClickBack(View v){
        finish();
    }

    @OnClick
    public void onClickAnswerCard(View v){
        // Opens the current answer card's report, then closes this screen.
        AnswerCardManager.getInstance().openCurrentReport(this);
        finish();
    }

    @OnClick
    public void onClickNext(View v){
        // Starts the next answer-card item, then closes this screen.
        AnswerCardManager.getInstance().startNext(this);
        finish();
    }

}
