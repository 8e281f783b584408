package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.socket.data.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the chat messages of the class (the user's own ones come back too) to its listeners, on
 * the main thread. A sticky listener gets the last message at once.
 */
public class CourseListeners {

    public interface ChatListener {
        void onMessage(ChatMessage message);
    }

    private final List<ChatListener> listeners = new ArrayList<>();
    private ChatMessage last;

    public void register(ChatListener listener) {
        register(listener, false);
    }

    public void register(ChatListener listener, boolean sticky) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (sticky && last != null) {
            listener.onMessage(last);
        }
    }

    public void unregister(ChatListener listener) {
        listeners.remove(listener);
    }

    void dispatch(ChatMessage message) {
        last = message;
        for (ChatListener listener : new ArrayList<>(listeners)) {
            listener.onMessage(message);
        }
    }

    void clear() {
        listeners.clear();
        last = null;
    }
}
