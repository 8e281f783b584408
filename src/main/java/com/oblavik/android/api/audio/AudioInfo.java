/*
 * Contract for any object that can supply one audio URL as a string.
 */
package com.oblavik.android.api.audio;

public interface AudioInfo {
    String getAudioUrl();
}
