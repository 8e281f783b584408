package com.oblavik.android.design.state;

import com.oblavik.android.activity.BaseControllerActivity;
import com.quabevik.core.util.Logger;

/**
 * The controller passed in must be a RecordController; getRecordController casts it.
 */
public abstract class MediaRecordState<S extends ControlState> extends State<S>{

    @Override
    public DismissController getController() {
        return getRecordController();
    }

    public MediaRecordState(BaseControllerActivity activity, DismissController<S> controller) {
        super(activity, controller);
    }
    /** get media record controller */
    public RecordController<S> getRecordController() {
        return (RecordController<S>) super.getController();
    }

    /** current audio complete */
    @Deprecated
    public void onCompletion3(String audioUrl) {
        Logger.info("MediaRecordState","onCompletion","audioUrl = " + audioUrl);
    }

    /**
     * the file is complete on play
     * @param audioUrl the audio url.
     * @return true if want to consume this event even share-state not care about. false otherwise.
     */
    public boolean onPlayFileComplete(String audioUrl){
        // Returning false lets the controller record that no state handled the completion.
        Logger.info("MediaRecordState","onPlayFileComplete","play file done, file = " + audioUrl);
        return false;
    }
}
