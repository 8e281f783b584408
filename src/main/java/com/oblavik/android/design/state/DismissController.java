package com.oblavik.android.design.state;

import android.os.Bundle;

import com.oblavik.android.activity.BaseActivity;

/**
 * A state controller: one current state plus an optional share state of type S, a bundle of data
 * shared among the states, and events that can be locked (a locked event is ignored by the code
 * that checks it). notifyEvent tells the controller an event is over, e.g. a dismissed dialog.
 */
public interface DismissController<S extends ControlState> extends StateSwitcher {

    boolean lockEvent(int event);

    boolean unlockEvent(int event);

    boolean isEventLocked(int event);

    void notifyEvent(int event);

    void switchShareState(int stateId);

    void enterShareState(int stateId, Bundle data);

    void exitShareState();

    Bundle getShareData();

    BaseActivity getBaseActivity();
}
