package com.tordaro.lib.msc.callback;

import com.quabevik.core.util.b;

/**
 * Logs each audio event under this class's tag. Errors go through b.c, and saved or volume events
 * through b.b.
 */
public class SimpleIseAudioCallback implements IseAudioCallback{

    private static final String TAG = "SimpleIseAudioCallback";

    @Override
    public void onPermissionAudioError() {
        b.c(TAG, "onRequestPermissionAudioError", "");
    }

    @Override
    public void onPermissionSdError() {
        b.c(TAG, "onRequestPermissionSDError", "");
    }

    @Override
    public void onNoVoice() {
        b.c(TAG, "onNoVoice", "");
    }

    @Override
    public void onSaveAudioError(String savePath) {
        b.c(TAG, "onSaveAudioError", "filename = " + savePath);
    }

    @Override
    public void onAudioSaved(String savePath) {
        b.b(TAG, "onAudioSaved", "filename = " + savePath);
    }

    /**
     * Only the volume is logged. The audio bytes are ignored.
     */
    @Override
    public void onVolumeChanged(int newVolume, byte[] recordAudios) {
        b.b(TAG, "onVolumeChanged", "new volume = " + newVolume);
    }
}
