/*
 * Holds the dice and stopwatch state read from the game init socket event. Either field stays null
 * when its key is absent, and only the dice state has a getter.
 */
package com.oblavik.android.api.model.live_course.socket.init;

import com.oblavik.android.api.model.live_course.socket.status.DiceStatus;
import com.oblavik.android.api.model.live_course.socket.status.StopwatchStatus;
import com.google.gson.annotations.SerializedName;

/**
 * Data structure of the get game init socket event
 */
public class GameInitData {

    @SerializedName(value = "dice_status")
    private DiceStatus diceStatus = null;

    @SerializedName(value = "stopwatch_status")
    private StopwatchStatus stopwatchStatus = null;

    public DiceStatus getDiceStatus() {
        return diceStatus;
    }
}
