package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.socket.status.TeacherStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the teacher's status pushes (not come, in class, offline, left) to its listeners, on the
 * main thread; a listener added later gets the last status at once.
 */
public class TeacherStatusBus {

    public interface TeacherStatusListener {
        void onTeacherStatus(TeacherStatus teacherStatus);
    }

    /** Told by the classroom socket when it can't reach the server (see CourseSocket). */
    public interface NetStateListener {
        /** The network is down or the server did not answer in time; a retry may help. */
        void onNetError();

        /** The server refused the class or can't be reached while the network is up. */
        void onServerError();
    }

    private final List<TeacherStatusListener> listeners = new ArrayList<>();
    private TeacherStatus last;

    public void addListener(TeacherStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (last != null) {
            listener.onTeacherStatus(last);
        }
    }

    public void removeListener(TeacherStatusListener listener) {
        listeners.remove(listener);
    }

    void dispatch(TeacherStatus status) {
        last = status;
        for (TeacherStatusListener listener : new ArrayList<>(listeners)) {
            listener.onTeacherStatus(status);
        }
    }

    void clear() {
        listeners.clear();
        last = null;
    }
}
