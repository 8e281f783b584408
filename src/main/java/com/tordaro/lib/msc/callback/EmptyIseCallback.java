/*
 * No-op IseCallback that ignores every event, so a subclass overrides only the events it needs,
 * and an instance can be passed when no reaction is wanted.
 */
package com.tordaro.lib.msc.callback;

import com.tordaro.lib.msc.helper.SkEgnError;

public class EmptyIseCallback implements IseCallback {

    @Override
    public void onPermissionAudioError() {

    }

    @Override
    public void onPermissionSdError() {

    }

    @Override
    public void onNoVoice() {

    }

    @Override
    public void onSaveAudioError(String filename) {

    }

    @Override
    public void onAudioSaved(String filename) {

    }

    @Override
    public void onResult(SkEgnError error) {

    }

    @Override
    public void onVolumeChanged(int newVolume, byte[] recordAudios) {

    }
}
