/*
 * Fallback IseAudioCallback for callers that only need a trace of audio events; it keeps no state
 * and forwards nothing, so one instance can be shared.
 */
package com.tordaro.lib.msc.callback;

import com.quabevik.core.util.Logger;

/**
 * Logs each audio event under this class's tag. Errors go through Logger.warn, and saved or volume
 * events through Logger.info.
 */
public class SimpleIseAudioCallback implements IseAudioCallback{

    private static final String TAG = "SimpleIseAudioCallback";

    @Override
    public void onPermissionAudioError() {
        // Events with no payload pass an empty string as the third argument.
        Logger.warn(TAG, "onRequestPermissionAudioError", "");
    }

    @Override
    public void onPermissionSdError() {
        Logger.warn(TAG, "onRequestPermissionSDError", "");
    }

    @Override
    public void onNoVoice() {
        Logger.warn(TAG, "onNoVoice", "");
    }

    @Override
    public void onSaveAudioError(String savePath) {
        Logger.warn(TAG, "onSaveAudioError", "filename = " + savePath);
    }

    @Override
    public void onAudioSaved(String savePath) {
        Logger.info(TAG, "onAudioSaved", "filename = " + savePath);
    }

    @Override
    public void onVolumeChanged(int newVolume, byte[] recordAudios) {
        // Only the volume is logged; the recorded bytes are ignored.
        Logger.info(TAG, "onVolumeChanged", "new volume = " + newVolume);
    }
}
