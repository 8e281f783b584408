/*
 * Stand-in for the speech engine SDK's recorder (not served). The app records only into a running
 * engine session, and the engine is never created here (see SkEgn): nothing is ever recorded, and
 * the recorder only answers its callers.
 */
package com.tt;

public class AIRecorder {

    public interface Callback {
        void run(byte[] buffer, int size);

        void onFileSaved(String path);

        void onRecordFailed(String message, Exception e);
    }

    private static final AIRecorder INSTANCE = new AIRecorder();

    public static AIRecorder getInstance() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return false;
    }

    public void start(String configName, String wavPath, Callback callback) {
    }

    public void stop() {
    }

    public static void copyFile(String from, String to) {
    }
}
