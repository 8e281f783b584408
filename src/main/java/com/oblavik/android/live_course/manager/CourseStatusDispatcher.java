package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.socket.status.CourseStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the course status pushes to its listeners, on the main thread. A sticky listener gets the
 * last status at once when it is added.
 */
public class CourseStatusDispatcher {

    public interface ExpandListener {
        void onCourseStatus(CourseStatus status);
    }

    private final List<ExpandListener> listeners = new ArrayList<>();
    private CourseStatus last;

    public void addListener(ExpandListener listener) {
        addListener(listener, false);
    }

    public void addListener(ExpandListener listener, boolean sticky) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (sticky && last != null) {
            listener.onCourseStatus(last);
        }
    }

    public void removeListener(ExpandListener listener) {
        listeners.remove(listener);
    }

    void dispatch(CourseStatus status) {
        last = status;
        // A copy, so listeners may remove themselves while being told.
        for (ExpandListener listener : new ArrayList<>(listeners)) {
            listener.onCourseStatus(status);
        }
    }

    void clear() {
        listeners.clear();
        last = null;
    }
}
