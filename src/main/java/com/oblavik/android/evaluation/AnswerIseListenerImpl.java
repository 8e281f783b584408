/*
 * Adapts speech-evaluation engine callbacks to an IseCallback. Answers go straight through. Error
 * codes 11 and 12 become onPermissionSdError and onPermissionAudioError, and any other code
 * becomes onAudioFailed with the error's message. Audio is copied into CacheManager under the
 * question id before the listener gets the cached path. Volume reports are passed on only when the
 * value changes.
 */
package com.oblavik.android.evaluation;

import com.tordaro.lib.msc.callback.IseAudioCallback;
import com.tordaro.lib.msc.callback.SimpleIseAudioCallback;
import com.tordaro.lib.msc.helper.SkEgnError;
import com.oblavik.android.activity.helper.answer.SpeechAnswerHelper;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.cache.CacheManager;

import java.io.File;

public final class AnswerIseListenerImpl extends BaseAnswerListener {

    /**
     * Starts at -1 so the first report is passed on. For example, volumes 5, 5, 7 pass on 5 and 7.
     */
    private int lastSeq = -1;
    private final IseCallback listener;

    public AnswerIseListenerImpl(SpeechAnswerHelper answerHelper, String questionId, IseCallback listener) {
        super(answerHelper, questionId);
        this.listener = listener;
    }

    @Override
    public void onAnswer(AnswerData data) {
        listener.onAnswer(data);
    }

    public interface IseCallback extends IseAudioCallback{

        void onAnswer(AnswerData data);

        void onAudioFailed(String msg);
    }

    public static abstract class BaseIseCallback extends SimpleIseAudioCallback implements IseCallback{

    }

    @Override
    public final void onResult(SkEgnError error) {
        switch (error.getCode()){
            case 11:
                listener.onPermissionSdError();
                break;
            case 12:
                listener.onPermissionAudioError();
                break;
            default:
                listener.onAudioFailed(error.getMessage());
        }
    }

    /**
     * The engine reports the saved wav file here (its result JSON goes to onAudioSaved).
     */
    @Override
    public final void onSaveAudioError(String audioPath) {
        com.quabevik.core.util.Logger.debug("AnswerIseListenerImpl", "onSaveAudioError", "audioPath = " + audioPath);
        // On success the listener gets the cached file's path, not the engine's path. If the copy
        // fails, or the cached file is missing afterwards, it gets the original path through
        // onSaveAudioError.
        if (CacheManager.getInstance().putAudioFromPath(getQuestionId(), audioPath)) {
            File file = CacheManager.getInstance().getAudioFile(getQuestionId());
            if(file != null && file.exists()){
                listener.onAudioSaved(file.getAbsolutePath());
            }else {
                listener.onSaveAudioError(audioPath);
            }
        } else {
            listener.onSaveAudioError(audioPath);
        }
    }

    @Override
    public final void onVolumeChanged(int volume, byte[] data) {
        if (lastSeq != volume) {
            lastSeq = volume;
            listener.onVolumeChanged(volume, data);
        }
    }

}
