/*
 * Lets the audio player play remote audio from the local cache. resolvePath swaps an http or https
 * URL for the absolute path of the cached file when the cache manager returns one, and leaves
 * every other path unchanged.
 */
package com.oblavik.android.util;

import com.oblavik.android.cache.CacheManager;
import com.quabevik.android.util2.AudioPlayer;

import java.io.File;

/**
 * the cached path resolver
 */
public class CachedPathResolver extends AudioPlayer{

    public CachedPathResolver(AudioPlayer.Callback listener) {
        super(listener);
    }

    @Override
    protected final String resolvePath(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            File file = CacheManager.getInstance().getAudioFile(path);
            if (file != null) {
                path = file.getAbsolutePath();
            }
        }
        return path;
    }
}
