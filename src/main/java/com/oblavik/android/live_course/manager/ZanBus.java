package com.oblavik.android.live_course.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners the name of a student who just got a like (zan) from the teacher.
 */
public class ZanBus {

    public interface ZanListener {
        void showZanStudent(String name);
    }

    private final List<ZanListener> listeners = new ArrayList<>();

    public void addListener(ZanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ZanListener listener) {
        listeners.remove(listener);
    }

    void dispatch(String name) {
        for (ZanListener listener : new ArrayList<>(listeners)) {
            listener.showZanStudent(name);
        }
    }

    void clear() {
        listeners.clear();
    }
}
