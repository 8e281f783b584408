package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.socket.status.PPTAudioStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTVideoStatus;
import com.oblavik.android.api.model.live_course.socket.status.QuestionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the question, slide audio and slide video pushes to their listeners, on the main thread.
 * These are states, not events: a listener added later (a slide page built after the push) gets
 * the last one of its kind at once.
 */
public class CourseStatusListeners {

    public interface QuestionStatusListener {
        void onQuestionState(QuestionState state);
    }

    public interface AudioStatusListener {
        void onPptAudioStatus(PPTAudioStatus status);
    }

    public interface VideoStatusListener {
        void onPptVideoStatus(PPTVideoStatus status);
    }

    private final List<QuestionStatusListener> questionListeners = new ArrayList<>();
    private final List<AudioStatusListener> audioListeners = new ArrayList<>();
    private final List<VideoStatusListener> videoListeners = new ArrayList<>();
    private QuestionState lastQuestion;
    private PPTAudioStatus lastAudio;
    private PPTVideoStatus lastVideo;

    public void addListener(QuestionStatusListener listener) {
        if (!questionListeners.contains(listener)) {
            questionListeners.add(listener);
        }
        if (lastQuestion != null) {
            listener.onQuestionState(lastQuestion);
        }
    }

    public void removeListener(QuestionStatusListener listener) {
        questionListeners.remove(listener);
    }

    public void addListener(AudioStatusListener listener) {
        if (!audioListeners.contains(listener)) {
            audioListeners.add(listener);
        }
        if (lastAudio != null) {
            listener.onPptAudioStatus(lastAudio);
        }
    }

    public void removeListener(AudioStatusListener listener) {
        audioListeners.remove(listener);
    }

    public void addListener(VideoStatusListener listener) {
        if (!videoListeners.contains(listener)) {
            videoListeners.add(listener);
        }
        if (lastVideo != null) {
            listener.onPptVideoStatus(lastVideo);
        }
    }

    public void removeListener(VideoStatusListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * The screen has hidden its "answer now" tip. The tip is the screen's own view, so there is
     * nothing to forget here.
     */
    public void clearAnswerTip() {
    }

    void dispatch(QuestionState state) {
        lastQuestion = state;
        for (QuestionStatusListener listener : new ArrayList<>(questionListeners)) {
            listener.onQuestionState(state);
        }
    }

    void dispatch(PPTAudioStatus status) {
        lastAudio = status;
        for (AudioStatusListener listener : new ArrayList<>(audioListeners)) {
            listener.onPptAudioStatus(status);
        }
    }

    void dispatch(PPTVideoStatus status) {
        lastVideo = status;
        for (VideoStatusListener listener : new ArrayList<>(videoListeners)) {
            listener.onPptVideoStatus(status);
        }
    }

    void clear() {
        questionListeners.clear();
        audioListeners.clear();
        videoListeners.clear();
        lastQuestion = null;
        lastAudio = null;
        lastVideo = null;
    }
}
