/*
 * Audio-only recording events: volume updates, permission failures, silence, and the outcome of
 * saving the file.
 */
package com.tordaro.lib.msc.callback;

public interface IseAudioCallback {

    void onVolumeChanged(int newVolume, byte[] recordAudios);

    void onPermissionAudioError();

    void onPermissionSdError();

    void onAudioSaved(String savePath);

    void onNoVoice();

    void onSaveAudioError(String savePath);
}
