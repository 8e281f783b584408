/*
 * Wraps the replay layout and forwards its three inputs to the nested VideoBinding of the included
 * controls. The activity becomes the controls' listener, the class name their title, and the
 * playback state's landscape field their fullscreen flag. This binding itself sets only the
 * controls' visibility, taken from the state's controlsVisible field. unbind releases the nested
 * binding before this one.
 */
package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.openlive.activity.OpenliveActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Binding of layout openlive_replay (the replay stub of activity_openlive): the video view, the
 * danmaku and the included video controls (a TxVideoController). The controls get the class name
 * as title, the activity as listener and the screen's landscape flag as fullscreen, and are
 * shown while the screen's controls are.
 */
public class OpenliveReplayBinding extends ViewDataBinding {

    public final TXCloudVideoView videoView;
    public final DanmakuView danmakuView;
    public final VideoBinding videoController;

    private OpenliveActivity activity;
    private OpenLiveClassInfo info;
    private OpenliveActivity.PlaybackState state;

    private OpenliveReplayBinding(View root) {
        super(root);
        videoView = (TXCloudVideoView) root.findViewById(R.id.video_view);
        danmakuView = (DanmakuView) root.findViewById(R.id.danmaku_view);
        // The included controls get their own binding over the include's root, so VideoBinding
        // handles their clicks and values.
        videoController = VideoBinding.bind(root.findViewById(R.id.video_controller));
    }

    public static OpenliveReplayBinding bind(View root) {
        return new OpenliveReplayBinding(root);
    }

    public void setActivity(OpenliveActivity activity) {
        this.activity = activity;
        videoController.setListener(activity);
    }

    public void setInfo(OpenLiveClassInfo info) {
        this.info = info;
        // A null class clears the controls' title instead of failing.
        videoController.setTitle(info == null ? null : info.getName());
    }

    public void setState(OpenliveActivity.PlaybackState state) {
        this.state = state;
        // The state must not be null here; its fields go to the controls before the rebind, so the
        // controls and this binding follow the same state object.
        videoController.setFullscreen(state.isLandscape);
        observe(state.controlsVisible);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.activity:
                setActivity((OpenliveActivity) value);
                return true;
            case BR.info:
                setInfo((OpenLiveClassInfo) value);
                return true;
            case BR.state:
                setState((OpenliveActivity.PlaybackState) value);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        if (state != null) {
            // INVISIBLE rather than GONE keeps the space of the controls in the layout; false is
            // passed as the fallback, so a missing value hides them.
            videoController.getRoot().setVisibility(Bindings.get(state.controlsVisible, false) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void unbind() {
        // The nested binding is unbound first, before this binding is released.
        videoController.unbind();
        super.unbind();
    }
}
