package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.socket.status.DiceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the dice game's status (open or not, and the point thrown) to its listeners; a listener
 * added later gets the last status at once.
 */
public class DiceBus {

    public interface DiceListener {
        void updateStatus(DiceStatus diceStatus);
    }

    private final List<DiceListener> listeners = new ArrayList<>();
    private DiceStatus last;

    public void addListener(DiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (last != null) {
            listener.updateStatus(last);
        }
    }

    public void removeListener(DiceListener listener) {
        listeners.remove(listener);
    }

    void dispatch(DiceStatus status) {
        last = status;
        for (DiceListener listener : new ArrayList<>(listeners)) {
            listener.updateStatus(status);
        }
    }

    void clear() {
        listeners.clear();
        last = null;
    }
}
