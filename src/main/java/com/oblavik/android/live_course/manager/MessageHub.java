package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.socket.status.PPTStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the slide page pushes (which page the teacher shows) to its listeners, on the main
 * thread. A sticky listener gets the last page at once when it is added.
 */
public class MessageHub {

    public interface ScrollListener {
        void onPptStatus(PPTStatus status);
    }

    private final List<ScrollListener> listeners = new ArrayList<>();
    private PPTStatus last;

    public void addListener(ScrollListener listener, boolean sticky) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (sticky && last != null) {
            listener.onPptStatus(last);
        }
    }

    public void removeListener(ScrollListener listener) {
        listeners.remove(listener);
    }

    void dispatch(PPTStatus status) {
        last = status;
        for (ScrollListener listener : new ArrayList<>(listeners)) {
            listener.onPptStatus(status);
        }
    }

    void clear() {
        listeners.clear();
        last = null;
    }
}
