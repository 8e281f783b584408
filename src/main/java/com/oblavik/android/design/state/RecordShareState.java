package com.oblavik.android.design.state;

public abstract class RecordShareState extends ControlState {
 @Override
    public State getState() {
        return getRecordState();
    }

    /**
     * Assumes the bound State is a MediaRecordState; another type fails the cast.
     */
    public MediaRecordState<RecordShareState> getRecordState(){
        return (MediaRecordState<RecordShareState>) super.getState();
    }

    /** current audio complete */
    @Deprecated
    public boolean onCompletion2(String audioUrl) {
        return false;
    }

    /**
     * the file is complete on play
     * @param audioUrl the audio url.
     * @return true if want to consume this event even state not care about. false otherwise.
     */
    public boolean onPlayFileComplete(String audioUrl){
        // false passes the completion on to the State.
        return false;
    }
}
