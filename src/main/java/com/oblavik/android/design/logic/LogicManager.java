package com.oblavik.android.design.logic;

import java.util.ArrayList;

/**
 * Runs logic steps in order: a step starts its action's tag with its param and is complete when
 * the action dispatches a result for that tag; after the last step the done-runnable runs.
 */
public class LogicManager {

    /** One step: the tag (type) to start on an action, with its param. */
    public static class LogicStep {
        final int type;
        final ChoiceLogicBase action;
        final LogicParam param;

        LogicStep(int type, ChoiceLogicBase action, LogicParam param) {
            this.type = type;
            this.action = action;
            this.param = param;
        }
    }

    private static class Sequence {
        final int id;
        final LogicStep[] steps;
        final Runnable onDone;
        int index;

        Sequence(int id, LogicStep[] steps, Runnable onDone) {
            this.id = id;
            this.steps = steps;
            this.onDone = onDone;
        }

        LogicStep current() {
            return steps[index];
        }
    }

    private final ArrayList<Sequence> sequences = new ArrayList<>();
    private int lastId;

    public static LogicStep createStep(int type, ChoiceLogicBase action, LogicParam param) {
        return new LogicStep(type, action, param);
    }

    /**
     * Runs the steps one after another, then onDone (may be null).
     */
    public void execute(LogicStep[] steps, Runnable onDone) {
        start(steps, onDone);
    }

    public void execute(LogicStep step, Runnable onDone) {
        start(new LogicStep[]{step}, onDone);
    }

    /**
     * Runs one step, then onDone; returns the id that cancelStep takes (> 0).
     */
    public int addStep(LogicStep step, Runnable onDone) {
        return start(new LogicStep[]{step}, onDone);
    }

    /**
     * Cancels the running step of that sequence; its onDone never runs. Unknown or finished ids
     * are ignored.
     */
    public void cancelStep(int id) {
        for (Sequence s : new ArrayList<>(sequences)) {
            if (s.id == id) {
                sequences.remove(s);
                s.current().action.cancelLogic(s.current().type);
            }
        }
    }

    /** Cancels every running sequence. */
    public void clear() {
        for (Sequence s : new ArrayList<>(sequences)) {
            sequences.remove(s);
            s.current().action.cancelLogic(s.current().type);
        }
    }

    private int start(LogicStep[] steps, Runnable onDone) {
        Sequence s = new Sequence(++lastId, steps, onDone);
        if (steps.length == 0) {
            if (onDone != null) {
                onDone.run();
            }
            return s.id;
        }
        sequences.add(s);
        runStep(s);
        return s.id;
    }

    private void runStep(Sequence s) {
        LogicStep step = s.current();
        step.action.manager = this;
        step.action.startLogic(step.type, step.param);
    }

    void onLogicResult(ChoiceLogicBase action, int tag, int result) {
        for (Sequence s : new ArrayList<>(sequences)) {
            if (!sequences.contains(s)) {
                continue;
            }
            LogicStep step = s.current();
            if (step.action == action && step.type == tag) {
                s.index++;
                if (s.index < s.steps.length) {
                    runStep(s);
                } else {
                    sequences.remove(s);
                    if (s.onDone != null) {
                        s.onDone.run();
                    }
                }
                return;
            }
        }
    }
}
