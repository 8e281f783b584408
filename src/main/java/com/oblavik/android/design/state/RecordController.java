package com.oblavik.android.design.state;

import com.oblavik.android.api.model.AnswerData;

import java.io.File;

/**
 * controller of media playing and recording.
 */
public interface RecordController<S extends ControlState> extends DismissController<S> {

   /**
    * get the file path to play.
    * @return the file path
    */
    String getFilePath();


    /**
     * start play file. this will trigger {@link MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)}
     * first, and then {@link MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer)}.
     * @param filePath the file path
     * @return true if start operation succeed. false otherwise.
     */
    boolean playFile(String filePath);

    /**
     * stop play...
     */
    void stopPlay();

    /**
     * start play downloaded file. this will trigger {@link MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)}
     * first, and then {@link MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer)}.
     */
    void playDownloadFile();
    /**
     * stop recording.
     */
    void stopRecord();

    /**
     * reset state and UI.
     */
    void onReset();

    /**
     * the record callback of ISE(Internet Speech Evaluation ).
     */
    abstract class RecordCallback {

        /**
         * recording happens error.
         */
        public abstract void onError();

        /**
         * the result callback of evaluation.
         * @param score the total score
         * @param data the total answerData
         */
        public abstract void onResult(int score, AnswerData data);

        /**
         * this callback indicate the file of audio has save into local disk.
         * @param file the file of audio record.
         */
        public abstract void onFileSaved(File file);

        /**
         * current is recording.
         * @param index the volume reported while recording.
         * @param data the audio data.
         */
        public abstract void onAudioData(int index, byte[] data);

        /**
         * Optional hook with an empty default; implementations override it only when needed.
         */
        public void onRecordStop(){

        }

        /**
         * Optional hook with an empty default, like onRecordStop.
         */
        public void onRecordStart(){

        }
        /**
         * cancel recording.
         */
        public abstract void onCancel();
    }
}
