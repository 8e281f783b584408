package com.oblavik.android.design.state;

import android.os.Bundle;

/**
 * Switches the current state of a state controller.
 */
public interface StateSwitcher {

    /**
     * @param stateId the id of the state to enter
     * @param data    the extras of the new state, may be null
     */
    void switchState(int stateId, Bundle data);
}
