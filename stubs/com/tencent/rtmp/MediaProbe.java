/*
 * Stand-in for Tencent's player SDK (com.tencent.liteav:LiteAVSDK_Player, not served here): the
 * part of the stand-in players that opens the media URL.
 */
package com.tencent.rtmp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a media URL (http, https or file) on a worker thread and reports on the main thread
 * whether it could be read and, for an MP4 file, its duration from the movie header (mvhd box).
 * The stand-in decodes no picture.
 */
final class MediaProbe {

    /** Answer of {@link #open}; runs on the main thread. */
    interface Callback {
        /** @param durationSeconds the MP4 duration, 0 when the media has none (a live stream). */
        void onOpened(float durationSeconds);

        void onFailed(String message);
    }

    private static final int MAX_BYTES = 8 * 1024 * 1024;

    private MediaProbe() {
    }

    static void open(final String url, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                float duration;
                try {
                    duration = readDuration(read(url));
                } catch (IOException | RuntimeException e) {
                    final String message = String.valueOf(e.getMessage());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(message);
                        }
                    });
                    return;
                }
                final float result = duration;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onOpened(result);
                    }
                });
            }
        }, "TXPlayer-open").start();
    }

    private static byte[] read(String url) throws IOException {
        URL u = new URL(url);
        InputStream in;
        if ("http".equals(u.getProtocol()) || "https".equals(u.getProtocol())) {
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            in = connection.getInputStream();
        } else {
            in = u.openStream();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (out.size() < MAX_BYTES && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The duration in seconds from an MP4's mvhd box, or 0 if there is none. */
    static float readDuration(byte[] data) {
        for (int i = 4; i + 4 <= data.length; i++) {
            if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
                int p = i + 4;
                int version = data[p] & 0xff;
                p += 4;
                long timescale;
                long duration;
                if (version == 1) {
                    p += 16;
                    timescale = readUInt(data, p, 4);
                    duration = readUInt(data, p + 4, 8);
                } else {
                    p += 8;
                    timescale = readUInt(data, p, 4);
                    duration = readUInt(data, p + 4, 4);
                }
                return timescale > 0 ? (float) duration / timescale : 0f;
            }
        }
        return 0f;
    }

    private static long readUInt(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = 0; i < length && offset + i < data.length; i++) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }
}
