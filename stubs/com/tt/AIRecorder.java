/*
 * Stand-in for the speech engine SDK's recorder (not served). It records 16 kHz mono 16-bit PCM
 * through Android's AudioRecord, hands each 100 ms chunk to its callback, and writes the whole
 * recording as a WAV file when stopped.
 */
package com.tt;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AIRecorder {

    public interface Callback {
        void run(byte[] buffer, int size);

        void onFileSaved(String path);

        void onRecordFailed(String message, Exception e);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int CHUNK = 3200;
    private static final AIRecorder INSTANCE = new AIRecorder();

    private volatile boolean stopRequested;
    private volatile Thread thread;

    public static AIRecorder getInstance() {
        return INSTANCE;
    }

    public boolean isRecording() {
        Thread current = thread;
        return current != null && current.isAlive();
    }

    public synchronized void start(String configName, final String wavPath, final Callback callback) {
        stop();
        stopRequested = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(wavPath, callback);
            }
        }, "AIRecorder");
        thread.start();
    }

    /** Asks the recording to end; the file is written on the recorder's thread. */
    public void stop() {
        stopRequested = true;
    }

    private void record(String wavPath, Callback callback) {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, CHUNK * 2));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                callback.onRecordFailed("recorder not initialized", null);
                return;
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            callback.onRecordFailed("recorder failed to start", e);
            return;
        }
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[CHUNK];
        try {
            while (!stopRequested) {
                int read = audioRecord.read(buffer, 0, CHUNK);
                if (read < 0) {
                    callback.onRecordFailed("recorder read error " + read, null);
                    return;
                }
                if (read > 0) {
                    pcm.write(buffer, 0, read);
                    callback.run(buffer, read);
                }
            }
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
        try {
            writeWav(new File(wavPath), pcm.toByteArray());
            callback.onFileSaved(wavPath);
        } catch (IOException e) {
            callback.onRecordFailed("cannot save " + wavPath, e);
        }
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        int byteRate = SAMPLE_RATE * 2;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("RIFF".getBytes());
            writeInt(out, 36 + pcm.length);
            out.write("WAVEfmt ".getBytes());
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, byteRate);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write("data".getBytes());
            writeInt(out, pcm.length);
            out.write(pcm);
        }
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(new byte[]{(byte) value, (byte) (value >> 8)});
    }

    public static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
