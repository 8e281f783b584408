/*
 * Forwards each IseCallback event from whatever thread raises it to a wrapped callback on the main
 * thread. Each send method packs its arguments into a Message whose what code names the event, and
 * the main-looper handler unpacks it and calls the matching method. detach clears the wrapped
 * callback, so messages still queued are dropped when they arrive.
 */
package com.tordaro.lib.msc.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordaro.lib.msc.helper.SkEgnError;

public class HandlerIseCallback implements IseCallback {

    private IseCallback callback;

    /**
     * Bound to the main looper, so instances can be created on any thread. Codes 0 to 6 must stay
     * in step with the send methods below; an unknown code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Checked at delivery time, not send time, so events sent before detach but handled
            // after it are discarded.
            if (callback != null) {
                switch (msg.what) {
                    case 0:
                        callback.onVolumeChanged(msg.arg1, (byte[]) msg.obj);
                        break;
                    case 1:
                        callback.onPermissionAudioError();
                        break;
                    case 2:
                        callback.onPermissionSdError();
                        break;
                    case 3:
                        callback.onAudioSaved((String) msg.obj);
                        break;
                    case 4:
                        callback.onSaveAudioError((String) msg.obj);
                        break;
                    case 5:
                        callback.onResult((SkEgnError) msg.obj);
                        break;
                    case 6:
                        callback.onNoVoice();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    public HandlerIseCallback(IseCallback callback) {
        this.callback = callback;
    }

    public void detach() {
        this.callback = null;
    }

    @Override
    public void onVolumeChanged(int newVolume, byte[] recordAudios) {
        // The volume rides in arg1 and the raw audio bytes in obj; arg2 is unused.
        handler.sendMessage(handler.obtainMessage(0, newVolume, 0, recordAudios));
    }

    @Override
    public void onPermissionAudioError() {
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void onPermissionSdError() {
        handler.sendMessage(handler.obtainMessage(2));
    }

    @Override
    public void onAudioSaved(String savePath) {
        handler.sendMessage(handler.obtainMessage(3, savePath));
    }

    @Override
    public void onSaveAudioError(String savePath) {
        handler.sendMessage(handler.obtainMessage(4, savePath));
    }

    @Override
    public void onResult(SkEgnError result) {
        handler.sendMessage(handler.obtainMessage(5, result));
    }

    @Override
    public void onNoVoice() {
        handler.sendMessage(handler.obtainMessage(6));
    }
}
