/*
 * Passes each expression the teacher sends to every registered listener. Unlike the buses that
 * remember their last value, it keeps none, so a listener added later only gets expressions sent
 * after it joined.
 */
package com.oblavik.android.live_course.manager;

import com.oblavik.android.api.model.live_course.socket.data.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the expressions the teacher sends (an animation with a sound) to its listeners.
 */
public class ExpressionBus {

    public interface ExpressionListener {
        void playExpression(Expression expression);
    }

    private final List<ExpressionListener> listeners = new ArrayList<>();

    public void addListener(ExpressionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ExpressionListener listener) {
        listeners.remove(listener);
    }

    void dispatch(Expression expression) {
        // Iterates a copy, so listeners may remove themselves while being called.
        for (ExpressionListener listener : new ArrayList<>(listeners)) {
            listener.playExpression(expression);
        }
    }

    void clear() {
        listeners.clear();
    }
}
