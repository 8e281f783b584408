/*
 * Holds one int in which 0 means unset; reset returns the value to 0, and hasValue tests for any
 * non-zero value.
 */
package com.oblavik.android.activity.simpleevaluate;

public class EffectState {
    private int value = 0;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value  = value;
    }

    public void reset(){
        value = 0 ;
    }

    public boolean hasValue() {
        return value != 0 ;
    }
}
