/*
 * Events a recording helper reports while recording: the audio events plus onResult, which
 * delivers the final SkEgnError.
 */
package com.tordaro.lib.msc.callback;

import com.tordaro.lib.msc.helper.SkEgnError;

public interface IseCallback {

    void onPermissionAudioError();

    void onPermissionSdError();

    void onAudioSaved(String savePath);

    void onSaveAudioError(String savePath);

    void onResult(SkEgnError result);

    void onNoVoice();

    void onVolumeChanged(int newVolume, byte[] recordAudios);
}
