/*
 * Contract for a recording helper: set a category, start recording into a file with an
 * IseCallback, then stop or cancel, and finally release. Its constants fix where temporary audio
 * lives under the app cache.
 */
package com.tordaro.lib.msc.helper;

import com.tordaro.lib.msc.callback.IseCallback;
import com.tordaro.lib.util.AppGlobals;

public interface IseHelper {

    /**
     * The trailing slash lets file names be appended directly, and clearTempFiles trims that last
     * character to get the directory path.
     */
    String tempDir = AppGlobals.cacheDir + "/temp/";
    String defaultWavPath = tempDir + "default.wav";
    String recordWavPath = tempDir + "record.wav";
    /**
     * The recorder configuration the engine's recorder is started with.
     */
    String DEFAULT_CONFIG_NAME = "default";

    void setCategory(Category category);

    void startRecording(String filename, IseCallback callback);

    boolean isRecording();

    void stopRecording();

    void cancelRecording();

    void release();

    enum Category {
        SENTANCE,
        CHOICE,
        PARAGRAPH
    }

    /**
     * Lifecycle callbacks for engine preparation, used by prepareCloud.
     */
    interface IseListener {
        void onStart();

        void onStop();

        void onError();

        void onComplete();
    }
}
