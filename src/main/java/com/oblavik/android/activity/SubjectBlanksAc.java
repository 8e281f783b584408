/*
 * Runs a read-aloud exercise over a list of question items shown in a RecyclerView: the adapter
 * reports which item has focus, the user records the item's content through a local speech helper,
 * and the scored result flows back into the adapter. Two MediaPlayers share the screen:
 * originalPlayer plays the item's cached audio and userPlayer plays the user's cached recording.
 * The adapter callbacks onItemFocused, onItemAnswered and onItemScored set the current item and
 * load both players; the click handlers then toggle them. onLaunch must run before any click
 * handler, since it creates the speech helper and both players.
 */
package com.oblavik.android.activity;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.msc.helper.SkEgnError;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.SpeechAnswerHelper;
import com.oblavik.android.adapter.Subject2Adapter;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.QuestionItemBlanks;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.common.TopLayoutManager;
import com.oblavik.android.design.disposable.IseHelperComponent;
import com.oblavik.android.evaluation.BaseAnswerListener;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.widget.WaveView;
import com.quabevik.core.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class SubjectBlanksAc extends BaseSubjectActivity<QuestionItemBlanks, SpeechAnswerHelper>
        implements MediaPlayer.OnCompletionListener,Subject2Adapter.SubjectListener {
    /**
     * Created in onLaunch and handed to the manager as an IseHelperComponent; every recording
     * start, stop and state check goes through it.
     */
    private IseHelper speechHelper;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_top_state)
    ImageView mImageView;
    @BindView(R.id.ll_bottom)
    View mButtonList;
    @BindView(R.id.ll_wave)
    View mWaveLayout;
    @BindView(R.id.waveView)
    WaveView mRecordingWave;
    @BindView(R.id.pb)
    ProgressBar mProgress;
    @BindView(R.id.iv_my_play_state)
    ImageView mPlayRecord;
    @BindView(R.id.iv_play_state)
    ImageView mPlayAudio;
    @BindView(R.id.vg_read_notice)
    View mReadNotice;

    private Subject2Adapter adapter;
    private MediaPlayer originalPlayer;
    private MediaPlayer userPlayer;
    /**
     * Set only by onItemFocused. While it is null, the record and play handlers change icons at
     * most.
     */
    private QuestionItemBlanks currentBlanks;
    private int currentPosition;

    /**
     * -1 means no auto-play is pending. onItemScored sets it when it plays a recording on its own,
     * and onItemFocused clears it. onCompletion advances to the next item only while it still
     * equals currentPosition.
     */
    private int autoPlayPosition = -1;

    @Override
    protected BaseAnswerHelper createAnswerHelper(String id, String type, int totalCount) {
        return newAnswerHelper(id, type, totalCount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject2;
    }

    protected boolean isReportEnabled() {
        return true;
    }

    @Override
    public String getSubjectName() {
        return "complete";
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        adapter = new Subject2Adapter(context);
        adapter.setListener(this);
        mRecyclerView.setLayoutManager(new TopLayoutManager(context));
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a
                .a_2(this).b(R.color.c_e8e8e8).d(DensityUtil.dp2px(context, 0.5f))
                .c());
        mRecyclerView.setAdapter(adapter);
        loadBlanks();
        initPlayers();

        //create speech helper
        speechHelper = IseHelperFactory.newLocalHelper();
        getManager().registerComponent(new IseHelperComponent(speechHelper));
    }

    private void initPlayers() {
        originalPlayer = new MediaPlayer();
        originalPlayer.setOnCompletionListener(this);
        userPlayer = new MediaPlayer();
        userPlayer.setOnCompletionListener(this);
    }

    /**
     * A null or empty question list leaves the adapter empty and the progress bar untouched.
     */
    private void loadBlanks() {
        ArrayList<QuestionItemBlanks> list = questions;
        if (list != null && list.size() > 0) {
            adapter.setData(list);
            onProgressChanged(0,list.size());
        }
    }

    @OnClick
    @Override
    public void onBackClick() {
        // Pauses both players and ends any recording before the back popup is shown.
        if(originalPlayer.isPlaying())
            originalPlayer.pause();
        if(userPlayer.isPlaying()){
            userPlayer.pause();
        }
        stopRecording();
        showBackPopup();
    }

    @OnClick
    public void stopRecording(){
        if(speechHelper.isRecording()) {
            speechHelper.stopRecording();
        }
        mButtonList.setVisibility(View.VISIBLE);
        mWaveLayout.setVisibility(View.GONE);
        mReadNotice.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void startRecording(){
        // Resetting drops both prepared sources; onItemAnswered and onItemScored load them again
        // once the new answer comes back.
        originalPlayer.reset();
        userPlayer.reset();
        // With no focused item or empty content, nothing starts and the layout stays as it is. The
        // callback is bound to the position and item focused now, so the result lands on that item
        // even if focus moves while it is scored.
        if(currentBlanks != null && !TextUtils.isEmpty(currentBlanks.getContent())) {
            mRecordingWave.setVolume(1);
            speechHelper.startRecording(currentBlanks.getContent(),
                    new AnswerRecordCallback((SpeechAnswerHelper) answerHelper, currentPosition, currentBlanks));
            mButtonList.setVisibility(View.GONE);
            mWaveLayout.setVisibility(View.VISIBLE);
            mReadNotice.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onPlayAudioPressed(){
        if(userPlayer.isPlaying())
            userPlayer.pause();
        updatePlayRecordState(true, currentBlanks != null ? currentBlanks.getScore() : -1);
        if(currentBlanks != null && currentBlanks.getScore() >= 0) {
            final boolean isPlaying = originalPlayer.isPlaying();
            int score = currentBlanks.getScore();
            if (score >= 0) {
                if (isPlaying)
                    originalPlayer.pause();
                else {
                    Analyse.onEvent(this, "play_click_original_complete");
                    originalPlayer.start();
                }
            }
            // Passes the state from before the toggle: true means playback was just paused, so the
            // play icon returns.
            updatePlayAudioState(isPlaying, score);
        }
    }

    @OnClick
    public void onPlayRecordPressed(){
        if(originalPlayer.isPlaying())
            originalPlayer.pause();
        updatePlayAudioState(true, currentBlanks != null ? currentBlanks.getScore() : -1);
        if(currentBlanks != null && currentBlanks.getScore() >= 0) {
            int score = currentBlanks.getScore();
            final boolean isPlaying = userPlayer.isPlaying();
            if (isPlaying)
                userPlayer.pause();
            else {
                Analyse.onEvent(this, "play_click_user_complete");
                userPlayer.start();
            }
            updatePlayRecordState(isPlaying, score);
        }
    }
    /**
     * true shows the idle play icon and false shows the green stop icon with a fading animation;
     * any negative score shows the disabled icon instead.
     */
    final void updatePlayAudioState(boolean isPlaying, int score){
        mPlayAudio.clearAnimation();
        if(score >= 0) {
            if (isPlaying)
                mPlayAudio.setImageResource(R.drawable.icon_play_audio);
            else {
                mPlayAudio.setImageResource(R.drawable.icon_stop_green);
                ViewAnimations.startFadePlay(mPlayAudio);
            }
        }else {
            mPlayAudio.setImageResource(R.drawable.icon_play_audio_disabled);
        }
    }
    /**
     * Bands by score: 80 and up green, 60 to 79 yellow, below 60 red. Example: score 65 with
     * isPlaying false gives icon_stop_yellow plus the fade; score -1 gives the disabled icon.
     */
    final void updatePlayRecordState(boolean isPlaying, int score){
        // Clearing first keeps a fade from the playing state from running on the idle icon.
        mPlayRecord.clearAnimation();
        if(score >= 0) {
            if(score >= 80)
                mPlayRecord.setImageResource(isPlaying? R.drawable.icon_play_record_green
                        : R.drawable.icon_stop_green);
            else if(score >= 60)
                mPlayRecord.setImageResource(isPlaying? R.drawable.icon_play_record_yellow
                        : R.drawable.icon_stop_yellow);
            else
                mPlayRecord.setImageResource(isPlaying? R.drawable.icon_play_record_red
                        : R.drawable.icon_stop_red);
            if(!isPlaying)
                ViewAnimations.startFadePlay(mPlayRecord);
        }else {
            mPlayRecord.setImageResource(R.drawable.icon_play_record_disabled);
        }
    }

    @Override
    public void onItemFocused(int position,QuestionItemBlanks blanks) {
        // Resetting autoPlayPosition stops a later completion of the user player from advancing
        // the list away from an item the user picked.
        mRecyclerView.smoothScrollToPosition(position);
        currentPosition = position;
        currentBlanks = blanks;
        autoPlayPosition = -1;
    }

    @Override
    public void onItemAnswered(int position,QuestionItemBlanks blanks,boolean clickNext) {
        // Answers for items other than the focused one are ignored.
        if(currentPosition == position){
            if(originalPlayer.isPlaying()){
                originalPlayer.stop();
            }
            stopRecording();
            if(blanks != null) {
                updatePlayAudioState(true, blanks.getScore());
                // The original audio is looked up in the cache by its audio URL. If the file is
                // absent, nothing is loaded, and a failure while preparing is only printed.
                File file = CacheManager.getInstance().getAudioFile(blanks.getAudio_url());
                if(file != null && file.exists()){
                    try {
                        originalPlayer.reset();
                        originalPlayer.setDataSource(file.getAbsolutePath());
                        originalPlayer.prepare();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else {
                // With no item, the play-audio button is disabled and the player is cleared.
                updatePlayAudioState(true, -1);
                originalPlayer.reset();
            }
        }
    }


    @Override
    public void onProgressChanged(int curr, int total) {
        initProgress(mProgress);
        updateProgress(mProgress,curr);
    }

    @Override
    public void onReportClick() {
        Analyse.onEvent(this, "view_report_complete");
        // The cast picks the showReport overload that takes a Bundle.
        showReport((Bundle) null);
    }

    @Override
    public void onItemScored(int position,QuestionItemBlanks blanks,boolean auto) {
        if(currentPosition == position){
            if(userPlayer.isPlaying()){
                userPlayer.stop();
            }
            if(blanks != null) {
                // The cache key is the item id, the same key onSaveAudioError stores the recording
                // under.
                File file = CacheManager.getInstance().getAudioFile(currentBlanks.getId());
                if (file != null && file.exists()) {
                    try {
                        userPlayer.reset();
                        userPlayer.setDataSource(file.getAbsolutePath());
                        userPlayer.prepare();
                        if(auto && !isPaused()){
                            Analyse.onEvent(this, "play_auto_user_complete");
                            autoPlayPosition = position;
                            userPlayer.start();
                            updatePlayRecordState(false,blanks.getScore());
                            return;
                        }
                        updatePlayRecordState(true,blanks.getScore());
                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                updatePlayRecordState(true,-1);
            }else {
                updatePlayRecordState(true,-1);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The two players are told apart by identity, since both share this listener.
        if(mp == originalPlayer){
            updatePlayAudioState(true, currentBlanks != null ? currentBlanks.getScore() : -1);
        }else if(mp == userPlayer){
            updatePlayRecordState(true, currentBlanks != null ? currentBlanks.getScore() : -1);
            // Example with 5 items: at position 2, 4 < 5 and the list may advance to 3; at
            // position 3, 5 < 5 fails and it stays. Advancing also needs a score of at least 60
            // and a visible item.
            if(autoPlayPosition == currentPosition && currentPosition +2 < adapter.getItemCount()){
                if(currentBlanks != null &&
                        currentBlanks.getScore() >= 60 && currentBlanks.isVisible())
                    adapter.setSelectedPosition(currentPosition + 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both players' native resources; neither may be used after this.
        originalPlayer.release();
        userPlayer.release();
        super.onDestroy();
    }

    /**
     * createAnswerHelper passes its three arguments straight through; subclasses can override this
     * to supply another helper.
     */
    protected SpeechAnswerHelper newAnswerHelper(String paperId,String id,int totalCount){
        return new SpeechAnswerHelper(paperId,id,totalCount);
    }

    private class AnswerRecordCallback extends BaseAnswerListener{

        private int position;
        private QuestionItemBlanks blanks;

        public AnswerRecordCallback(SpeechAnswerHelper answerHelper,int position,
                                    QuestionItemBlanks blanks) {
            // blanks must be non-null here; startRecording builds this callback only after its
            // null check.
            super(answerHelper, blanks.getId());
            this.position = position;
            this.blanks = blanks;
        }

        @Override
        public void onAnswer(AnswerData data) {
            // Results without word scores are dropped, and the adapter is left unchanged.
            if(data != null && data.word_scores != null){
                adapter.updateAnswer(position, blanks,data);
                // The answer is stored before the item is confirmed.
                adapter.onItemConfirmed(position,blanks);
            }
        }

        @Override
        public void onSaveAudioError(String absolutePath) {
            if(blanks != null){
                // Keeps the recording's path in the cache under the item id, where onItemScored
                // reads it back.
                CacheManager.getInstance().putAudioFromPath(blanks.getId(),absolutePath);
            }
        }

        @Override
        public void onResult(SkEgnError result) {
            switch (result.getCode()){
                // codes 11 and 12 ask for the storage and record permissions
                case 11:
                case 12: {
                    com.quabevik.core.util.PermissionRequester permissionHelper = new com.quabevik.core.util.PermissionRequester(SubjectBlanksAc.this);
                    // Request codes 2 and 3 pair with the two permissions. The callback only logs,
                    // so recording is not restarted after a grant.
                    permissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO},
                            new int[]{2,3}, new com.quabevik.core.util.PermissionRequester.Callback() {
                                @Override
                                public void onPermissionResult(String permission, int requestCode, boolean success) {
                                    Logger.info("SubjectBlanksAc","onRequestPermissionResult","success, permission = "+permission);
                                }
                            });
                }break;
            }
            // Every result code ends the recording UI and shows the result's message, including
            // after a permission request.
            stopRecording();
            getMessageHelper().show(result.getMessage());
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // startRecording sets the wave to 1 and this callback updates it from the helper while
            // recording.
            mRecordingWave.setVolume(volume);
        }
    }
}
