package com.oblavik.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One clock for the countdowns on screen: while listeners are registered it calls each of them on
 * the main thread once a second with the current time in epoch seconds. Listeners may register
 * from any thread.
 */
public class CountdownTicker {

    /** Called once a second while registered. */
    public interface TickListener {
        void onTimeTick(long currentTimeSeconds);
    }

    private static CountdownTicker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TickListener> listeners = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = DateUtils.currentTimeSeconds();
            List<TickListener> copy;
            // A copy, so listeners may unregister themselves while being called.
            synchronized (CountdownTicker.this) {
                copy = new ArrayList<>(listeners);
            }
            for (TickListener listener : copy) {
                listener.onTimeTick(now);
            }
            synchronized (CountdownTicker.this) {
                if (!listeners.isEmpty()) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public static synchronized CountdownTicker getInstance() {
        if (instance == null) {
            instance = new CountdownTicker();
        }
        return instance;
    }

    /** Adds the listener (once); the first listener starts the clock, the first tick comes in 1 s. */
    public synchronized void register(TickListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    /** Removes the listener; the clock stops when none is left. */
    public synchronized void unregister(TickListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }
}
