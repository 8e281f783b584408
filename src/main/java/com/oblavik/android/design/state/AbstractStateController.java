/*
 * Runs a screen as a sequence of States plus an optional share state, a ControlState layered over
 * whichever State is current. switchState builds the next State through the subclass's
 * createState, copies shared data into its extras and installs it with setState. setState exits
 * the old State, binds or keeps a share state, then enters the new State. Integer events can be
 * locked and unlocked to suppress callbacks. onSaveState and onRestoreState write the state ids,
 * extras and shared data, and replay them through the same switch and enter paths.
 */
package com.oblavik.android.design.state;

import android.os.Bundle;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.BaseControllerActivity;
import com.oblavik.android.design.ActivityDelegate;
import com.quabevik.core.util.Logger;

import java.util.ArrayList;

public abstract class AbstractStateController<S extends ControlState> extends ActivityDelegate implements RecordController<S> {
    private static final String TAG = AbstractStateController.class.getSimpleName();

    private State<S> state;
    private S shareState;
    /**
     * Both ids start at 0. currentStateId changes only in switchState, and shareStateId drops back
     * to 0 whenever the share state is exited.
     */
    private int currentStateId;
    private int shareStateId;

    /** it is the shared data  among states. */
    private Bundle sharedData;

    /**
     * Created on the first lock. It holds boxed event ids, and lockEvent keeps out duplicates.
     */
    private ArrayList<Integer> lockedEvents;

    public AbstractStateController(BaseActivity activity) {
        super(activity);
    }


    public boolean isCurrentState(int stateId){
        return currentStateId == stateId;
    }
    public boolean isCurrentShareState(int stateId){
        return shareStateId == stateId;
    }

    @Override
    public boolean lockEvent(int event) {
        if(lockedEvents == null){
            lockedEvents = new ArrayList<>(4);
        }
        if(lockedEvents.contains(event)){
            return false;
        }
        lockedEvents.add(event);
        return true;
    }

    @Override
    public boolean unlockEvent(int event) {
        if(lockedEvents != null){
            // Uses indexOf with remove(int) because remove(event) with an int argument removes by
            // position. For example, with locks [3, 7], remove(3) would throw instead of removing
            // the value 3.
            int index = lockedEvents.indexOf(event);
            if(index >= 0){
                lockedEvents.remove(index);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEventLocked(int event) {
        return lockedEvents != null && lockedEvents.contains(event);
    }

    /**
     * The end of an event (e.g. the back menu dismissed) lifts its lock.
     */
    @Override
    public void notifyEvent(int event) {
        unlockEvent(event);
    }

    @Override
    public BaseActivity getActivity() {
        return getStateActivity();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return getActivity();
    }

    public BaseControllerActivity getStateActivity() {
        return (BaseControllerActivity) super.getActivity();
    }

    @Override
    public void switchState(int stateId,Bundle data) {
        if(sharedData != null && sharedData.size() > 0){
            if(data == null){
                data = new Bundle();
            }
            data.putAll(sharedData);
        }
        // The id is recorded before createState runs, so isCurrentState already reports the new id
        // while the new State is built and entered.
        currentStateId = stateId;
        State<S> state = createState(stateId);
        state.setExtras(data);
        setState(state);
    }

    /**
     * create a state by target stateId .
     *
     * @param stateId the target state id.
     * @return a new state.
     */
    protected abstract State<S> createState(int stateId);

    /**
     * The old state exits and the new one is installed first. A share state is then chosen before
     * onEnter, so the new state sees whichever share state ended up bound. A missing or stale
     * model is replaced by createDefaultShareState, which returns null by default, and canEnter
     * can refuse binding. A refused or null model leaves the previous share state in place, still
     * bound to the old State.
     */
    public void setState(State<S> state) {
        if (state == null) {
            throw new NullPointerException("state can't be null.");
        }
        if (this.state != null) {
            this.state.onExit();
            Logger.info(TAG, "setState_onExit", this.state.getClass().getSimpleName());
        }
        this.state = state;

        S model = getShareState();
        if (model == null || isShareStateStale()) {
            model = createDefaultShareState();
        }
        if (model != null && state.canEnter(model)) {
            setShareState(model);
        }
        state.onEnter();
        Logger.info(TAG, "setState_onEnter", state.getClass().getSimpleName());
    }

    public State<S> getState() {
        return state;
    }

    @Override
    public void exitShareState() {
        if (shareState != null) {
            shareState.onExit();
            shareState.setState(null);
            Logger.warn(TAG, "setShareState_onExit", shareState.getClass().getSimpleName());
            shareState = null;
            shareStateId = 0;
        }
    }

    @Override
    public void switchShareState(int stateId) {
        enterShareState(stateId, null);
    }

    @Override
    public void enterShareState(int stateId, Bundle data) {
        S newShare = createShareState(stateId);
        newShare.setExtras(data);
        setShareState(newShare);
        this.shareStateId = stateId;
    }

    public void setShareState(S model) {
        if (model != null) {
            // Even the same model is exited first, then re-bound to the current State; the same
            // model keeps its shareStateId.
            int keepId = model == shareState ? shareStateId : 0;
            exitShareState();//exit current
            shareStateId = keepId;
            model.setState(getState());
            shareState = model;
            model.onEnter();
            Logger.warn(TAG, "setShareState_onEnter", model.getClass().getSimpleName());
        }
    }

    public S getShareState() {
        return shareState;
    }

    /**
     * add shared data.
     * the data will fill to the next state when switch state.
     * @param data the shared data which will carried to next state.
     */
    public void addShareData(Bundle data){
        if(sharedData == null){
            sharedData = new Bundle();
        }
        sharedData.putAll(data);
    }

    /**
     * clear share data.
     */
    public void clearShareData(){
        if(sharedData != null){
            sharedData.clear();
        }
    }

    /**
     * get the shared data. (never return the null.)
     * @return the shared data. the size may be 0.
     */
    public Bundle getShareData(){
        if(sharedData != null){
            return sharedData;
        }else {
            sharedData = new Bundle();
        }
        return sharedData;
    }

    protected S createDefaultShareState() {
        return null;
    }

    protected S createShareState(int stateId) {
        return null;
    }

    /**
     * Hook read by setState: returning true makes it replace even an existing share state with a
     * fresh default one.
     */
    protected boolean isShareStateStale() {
        return false;
    }

    /**
     * Called only from onRestoreState, with shareState false for the main id and true for the
     * share id. The default returns the saved id unchanged.
     */
    protected int resolveStateId(int id, boolean shareState) {
        return id;
    }

    /**
     * Keys carry the simple class name as a prefix to keep them apart from other keys the activity
     * writes into the same bundle.
     */
    private static final String ABS_KEY_EXTRAS = TAG + "_extras";
    private static final String ABS_KEY_STATE = TAG + "_state";
    private static final String ABS_KEY_SHARE_STATE = TAG + "_share_state";
    private static final String ABS_KEY_SHARE_DATA = TAG + "_share_data";
    private static final String ABS_KEY_SHARE_EXTRAS = TAG + "_share_extras";


    @Override
    public void onSaveState(Bundle outState) {
        if(state != null) {
            Bundle state_extras = state.getExtras();
            if(state_extras != null){
                outState.putBundle(ABS_KEY_EXTRAS,state_extras);
            }
            //save share data
            if(sharedData != null && sharedData.size() > 0){
                outState.putBundle(ABS_KEY_SHARE_DATA, sharedData);
            }
            outState.putInt(ABS_KEY_STATE, currentStateId);
        }
        if(shareState != null){
            //save state extras for share state
            Bundle data = shareState.getExtras();
            if(data != null && data.size() > 0){
                outState.putBundle(ABS_KEY_SHARE_EXTRAS,data);
            }
            // Written even when the id is 0, as for a default share state bound by setState, and
            // restore then calls enterShareState with 0. The share state adds its own keys to the
            // same bundle right after.
            outState.putInt(ABS_KEY_SHARE_STATE,shareStateId);
            shareState.onSaveState(outState);
        }
    }


    @Override
    public void onRestoreState(Bundle outState) {
        if (outState != null) {
            //restore shared data
            sharedData = outState.getBundle(ABS_KEY_SHARE_DATA);
            final Bundle extras = outState.getBundle(ABS_KEY_EXTRAS);
            final Bundle shareExtras = outState.getBundle(ABS_KEY_SHARE_EXTRAS);

            final int stateId = outState.getInt(ABS_KEY_STATE, -1);
            if(stateId != -1){
                switchState(resolveStateId(stateId,false), extras);
            }
            //enter the share state after the state has been switched
            final int shareId = outState.getInt(ABS_KEY_SHARE_STATE,-1);
            if(shareId != -1){
                enterShareState(resolveStateId(shareId,true),shareExtras);
            }
            // The share state reads its own keys last, after it has been entered with its saved
            // extras.
            if(shareState != null){
                shareState.onRestoreState(outState);
            }
        }
    }
}
