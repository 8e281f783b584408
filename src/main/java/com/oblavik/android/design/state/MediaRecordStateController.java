/*
 * Adds audio playback and speech recording with scoring to the state controller. One MediaPlayer
 * plays cached or local files, and an IseHelper records and evaluates speech. onInit must run
 * before either is used, and onDestroy2 releases the player. The share state gets
 * playback-complete events first, and the current MediaRecordState gets them only if the share
 * state doesn't consume them. Evaluation results reach the caller's RecordCallback through an
 * adapter that drops them while event 3 is locked. Subclasses supply the states, the download URL
 * and the record id.
 */
package com.oblavik.android.design.state;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseHelper;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.answer.SpeechAnswerHelper;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.design.disposable.IseHelperComponent;
import com.oblavik.android.evaluation.AnswerIseListenerImpl;
import com.quabevik.core.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * controller of media playing and recording.
 */
public abstract class MediaRecordStateController<S extends RecordShareState> extends AbstractStateController<S>
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Created in onInit and set to null in onDestroy2. After that, the null-guarded playback
     * methods return without acting.
     */
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    /**
     * True only between pausePlay and the next resumePlay, which uses it to tell a pause apart
     * from a stop or a finished track.
     */
    private boolean paused;
    private IseHelper iseHelper;
    /**
     * Total score of the last evaluation that passed isCallbackAllowed, and 0 before any.
     */
    private int score;

    public MediaRecordStateController(BaseActivity activity) {
        super(activity);
    }

    @Override
    public State getState() {
        return getRecordState();
    }

    public MediaRecordState<S> getRecordState() {
        return (MediaRecordState<S>) super.getState();
    }

    @Override
    public void onInit() {
        super.onInit();
        //ini mediaPlayer
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        // Returning false tells MediaPlayer the error was not handled. Under the Android
        // MediaPlayer contract, that makes it call the completion listener next.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error("MediaRecordStateController","showNormalUi","what = " + what + " , extra = " + extra);
                return false;
            }
        });
        //init iseHelper
        iseHelper = IseHelperFactory.newLocalHelper();
        // Registering the helper lets the activity's component manager release it when the
        // component is cancelled or disposed.
        getStateActivity().getManager().registerComponent(new IseHelperComponent(iseHelper));
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        boolean handle = false;
        if(getShareState() != null){
            handle = getShareState().onCompletion2(currentUrl);
        }
        if(!handle){
            getRecordState().onCompletion3(currentUrl);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    /**
     * Seeks only when pos lies strictly inside the track. With a 3000 ms track, pos 1200 resumes
     * at 1200, while 0 or 5000 plays from the start. The mp argument is ignored, and the field
     * player is the one started.
     */
    public void seekAndStart(MediaPlayer mp, int pos) {
        if (pos > 0 && pos < mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(pos); //跳转到上次播放音频的位置
        }
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Stops only a playing player, then resets and releases it. onInit must have run, since
        // the player is used here without a null check.
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected State createState(int stateId) {
        return buildState(stateId);
    }

    protected abstract MediaRecordState<S> buildState(int stateId);

    /**
     * get the url of the downloaded file to play.
     *
     * @return the url.
     */
    protected abstract String getFileUrl();

    @Override
    public void playDownloadFile() {
      File file = CacheManager.getInstance().getAudioFile(getFileUrl());
      if(file == null){
          Logger.warn("MediaRecordStateController","startPlayDownloadFile","file = null");
      }else {
          Logger.info("MediaRecordStateController","startPlayDownloadFile","file = " + file);
          playFile(file.getAbsolutePath());
      }
    }

    /**
     * start play url audio.
     * @param url the url to find cache. not that the url is not file-location,and we find audio file by it.
     * @param position the start position to play.
     */
    public void playUrl(String url, final int position) {
        // An empty URL or a null cache lookup is only logged, and the caller gets no return value
        // telling it that nothing plays.
        if(TextUtils.isEmpty(url)){
            Logger.warn("MediaRecordStateController","startPlayDownloadFile","url is empty.");
        }else {
            final File file = CacheManager.getInstance().getAudioFile(url);
            if (file == null) {
                Logger.warn("MediaRecordStateController", "startPlayDownloadFile", "file = null");
            } else {
                final String path = file.getAbsolutePath();
                Logger.info("MediaRecordStateController", "startPlayDownloadFile_by_url", "file = " + file);
                playFileFrom(path,position);
            }
        }
    }

    @Override
    public boolean playFile(String file) {
        return playFileFrom(file,0);
    }

    public boolean playFileFrom(final String file,final int position){
        // Returns true once preparation has been requested, before any sound plays. Playback
        // itself begins in the prepared callback.
        Logger.debug("MediaRecordStateController","startPlayFile","filename = " + file);
        //判断文件路径是否为空，播放器是否可用
        if (TextUtils.isEmpty(file) || mediaPlayer == null) {
            return false;
        }
        try {

            //setDataSource中填写本地mp3的路径
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file);
            // Per-file listeners replace the controller's own ones and capture file and position.
            // Completions then go to onPlayFileComplete until resetPlayer reinstalls the
            // controller as the listener.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    seekAndStart(mp,position);
                    onPrepareFileComplete(file);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlayFileComplete(file);
                }
            });
            mediaPlayer.prepareAsync();
            return true;
        } catch (IOException e) {
            // On failure the controller's own listeners are restored, the player is reset and
            // false is returned.
            resetPlayer();
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void stopPlay(){
        // Only a playing player is stopped. A paused one isn't playing, so it stays paused.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            Logger.debug("MediaRecordStateController","stopPlay","");
            mediaPlayer.stop();
        }
    }

    public void pausePlay() {
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            paused = true;
        }
    }
    public void resumePlay() {
        // Restarts only after pausePlay set the flag, so a stopped or finished track is not
        // restarted here.
        if(mediaPlayer != null && paused){
            paused = false;
            mediaPlayer.start();
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onReset() {
    }
    @Override
    public void stopRecord(){
        // iseHelper is created in onInit, so this must not be called before onInit.
        if(iseHelper.isRecording()){
            iseHelper.stopRecording();
        }
    }

    /**
     * get the record id used to start recording.
     * @return the record id
     */
    protected abstract String getRecordId();

    public void evaluate(final SpeechAnswerHelper helper, final String text, final RecordCallback callback) {
        //ISE : no net and net available
        if(!com.quabevik.android.util2.Network.isConnected(getStateActivity())){
            getCommonHelper().show(R.string.notice_no_network);
            callback.onError();
        }else {
            //start recording and evaluation
            iseHelper.startRecording(getRecordId(), new AnswerIseListenerImpl(helper, text, new RecordCallbackAdapter(callback)));
        }
    }

    /**
     * Forwards ISE listener events to a RecordCallback. Every event passes through
     * isCallbackAllowed, so locking event 3 silences all of them, including the score update.
     */
    private class RecordCallbackAdapter extends AnswerIseListenerImpl.BaseIseCallback {
        private final RecordCallback callback;

        public RecordCallbackAdapter(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onNoVoice() {
            if(isCallbackAllowed()) {
                callback.onCancel();
            }
        }

        @Override
        public void onAnswer(AnswerData data) {
            if(isCallbackAllowed()) {
                Logger.info("MediaRecordStateController", "onSuccess", "result = " + data);
                // Stored before the callback runs, so getScore already returns the new total
                // inside onResult.
                score = data.total_score;
                callback.onResult(data.total_score,data);
            }
        }

        @Override
        public void onAudioSaved(String path) {
            if (isCallbackAllowed()) {
                super.onAudioSaved(path);
                callback.onFileSaved(new File(path));
            }
        }

        /**
         * The storage permission is missing: the callback's onRecordStart hook is the one that
         * asks for WRITE_EXTERNAL_STORAGE (see AbsEvaluateCallback).
         */
        @Override
        public void onPermissionSdError() {
            if (isCallbackAllowed()) {
                super.onPermissionSdError();
                callback.onRecordStart();
            }
        }

        /**
         * The microphone permission is missing: onRecordStop is the hook that asks for
         * RECORD_AUDIO.
         */
        @Override
        public void onPermissionAudioError() {
            if (isCallbackAllowed()) {
                super.onPermissionAudioError();
                callback.onRecordStop();
            }
        }

        @Override
        public void onAudioFailed(String failedDesc) {
            if(isCallbackAllowed()) {
                // The failure text is shown to the user before onError fires.
                getCommonHelper().show(failedDesc);
                callback.onError();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if(isCallbackAllowed()) {
                super.onVolumeChanged(volume, data);
                callback.onAudioData(volume, data);
            }
        }

        private boolean isCallbackAllowed() {
            // event 3 is the evaluate-callback event
            if(isEventLocked(3)){
                Logger.warn("InternalCallbackImpl", "onSuccess", "but EVENT_EVALUATE_CALLBACK is locked.");
                return false;
            }
            return true;
        }
    }
    
    /** get the record score. */
    public int getScore() {
        return score;
    }

    /**重置播放器*/
    public void resetPlayer(){
        // Reinstalls this controller as the prepared and completion listener before reset. Later
        // completions then reach onCompletion instead of onPlayFileComplete.
        if(mediaPlayer != null){
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.reset();
        }
    }

    /**
     * current audio file complete.
     */
    public void onPlayFileComplete(String file){
        // The share state decides first, and returning true ends the event there. Otherwise the
        // current record state gets it, and if neither consumes it a warning is logged.
        boolean handle = false;
        if(getShareState() != null){
            handle = getShareState().onPlayFileComplete(file);
        }
        if(!handle) {
            handle = getRecordState().onPlayFileComplete(file);
            if (!handle) {
                Logger.warn(MediaRecordStateController.class.getSimpleName(), "onPlayFileComplete", "but no state handled.");
            }
        }
    }
    /**
     * current audio file had been prepared.
     */
    public void onPrepareFileComplete(String file){
       Logger.info("MediaRecordStateController","onPrepareFileComplete","prepare file done, file = " + file);
    }
}
