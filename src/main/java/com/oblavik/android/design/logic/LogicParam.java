package com.oblavik.android.design.logic;

import java.util.List;

/**
 * The argument of one logic step: the adapter position it acts on, or the list of positions.
 */
public class LogicParam {

    private int position;
    private Object data;

    public LogicParam setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public LogicParam setPositions(List<Integer> positions) {
        this.data = positions;
        return this;
    }

    /**
     * The list given to setPositions, or null.
     */
    public Object getData() {
        return data;
    }
}
