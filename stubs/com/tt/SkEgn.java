/*
 * Stand-in for the cloud speech-scoring engine SDK (a vendor engine and server; not served). It
 * opens no connection: it scores what it is fed on this machine. Fed 16 kHz mono 16-bit PCM, it
 * sends vad messages with the loudness of each chunk, and on stop a result computed from the
 * voiced audio and the reference text: "overall" (0-100) and a "details" score per word for the
 * eval types, "recognition" (the option whose spoken length is nearest) and "confidence" for
 * choice.rec. Too little voice ends in an error message instead.
 */
package com.tt;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class SkEgn {

    public static final int SKEGN_MESSAGE_TYPE_JSON = 1;

    public interface skegn_callback {
        int run(byte[] recordId, int type, byte[] message, int size);
    }

    private static final int SAMPLE_RATE = 16000;
    /** RMS loudness (0-100) above which a chunk counts as voice. */
    private static final double VOICE_LEVEL = 8;
    private static final long SILENCE_AFTER_VOICE_MS = 800;
    private static final long MIN_VOICE_MS = 300;
    private static final long MS_PER_WORD = 400;

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    /** Results are sent from the engine's own thread, as a cloud engine would. */
    private static final ExecutorService engineThread = Executors.newSingleThreadExecutor();

    private static class Session {
        final String recordId;
        final String coreType;
        final String refText;
        final skegn_callback callback;
        long totalMs;
        long voicedMs;
        long silenceMs;
        double loudnessSum;

        Session(String recordId, String coreType, String refText, skegn_callback callback) {
            this.recordId = recordId;
            this.coreType = coreType;
            this.refText = refText;
            this.callback = callback;
        }
    }

    /** Returns a new engine handle, or 0 when the configuration is not JSON. */
    public static long skegn_new(String config, Context context) {
        try {
            new JSONObject(config);
        } catch (JSONException e) {
            return 0;
        }
        long handle = handles.incrementAndGet();
        sessions.remove(handle);
        return handle;
    }

    public static int skegn_delete(long handle) {
        sessions.remove(handle);
        return 0;
    }

    /** Starts a session and writes its id into recordId; 0 means started. */
    public static int skegn_start(long handle, String params, byte[] recordId, skegn_callback callback,
                                  Context context) {
        if (handle == 0) {
            return -1;
        }
        try {
            JSONObject request = new JSONObject(params).getJSONObject("request");
            String id = Long.toHexString(System.nanoTime());
            byte[] idBytes = id.getBytes();
            System.arraycopy(idBytes, 0, recordId, 0, Math.min(idBytes.length, recordId.length));
            sessions.put(handle, new Session(id, request.getString("coreType"),
                    request.optString("refText", ""), callback));
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    /** Takes a chunk of PCM and answers with its vad status and loudness. */
    public static int skegn_feed(long handle, byte[] data, int size) {
        Session session = sessions.get(handle);
        if (session == null) {
            return -1;
        }
        int samples = size / 2;
        double sumSquares = 0;
        for (int i = 0; i + 1 < size; i += 2) {
            short sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sumSquares += (double) sample * sample;
        }
        double loudness = samples == 0 ? 0 : Math.min(100, Math.sqrt(sumSquares / samples) * 100 / 32768 * 4);
        long chunkMs = samples * 1000L / SAMPLE_RATE;
        int vad;
        synchronized (session) {
            session.totalMs += chunkMs;
            if (loudness >= VOICE_LEVEL) {
                session.voicedMs += chunkMs;
                session.loudnessSum += loudness * chunkMs;
                session.silenceMs = 0;
                vad = 1;
            } else {
                session.silenceMs += chunkMs;
                vad = session.voicedMs > 0 && session.silenceMs >= SILENCE_AFTER_VOICE_MS ? 2 : 0;
            }
        }
        try {
            send(session, new JSONObject().put("recordId", session.recordId)
                    .put("vad_status", vad).put("sound_intensity", loudness));
        } catch (JSONException ignored) {
        }
        return 0;
    }

    /** Ends the session; its result follows on the engine's thread. */
    public static int skegn_stop(long handle) {
        final Session session = sessions.remove(handle);
        if (session == null) {
            return -1;
        }
        engineThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    send(session, score(session));
                } catch (JSONException ignored) {
                }
            }
        });
        return 0;
    }

    public static int skegn_cancel(long handle) {
        sessions.remove(handle);
        return 0;
    }

    private static void send(Session session, JSONObject message) {
        byte[] bytes = message.toString().getBytes();
        session.callback.run(session.recordId.getBytes(), SKEGN_MESSAGE_TYPE_JSON, bytes, bytes.length);
    }

    private static JSONObject score(Session session) throws JSONException {
        JSONObject message = new JSONObject().put("recordId", session.recordId);
        long voicedMs;
        double loudness;
        synchronized (session) {
            voicedMs = session.voicedMs;
            loudness = voicedMs == 0 ? 0 : session.loudnessSum / voicedMs;
        }
        if (voicedMs < MIN_VOICE_MS) {
            return message.put("error", "Audio too short or not enough data").put("errId", 42003);
        }
        JSONObject result = new JSONObject();
        if ("choice.rec".equals(session.coreType)) {
            String best = "";
            long bestGap = Long.MAX_VALUE;
            for (String option : session.refText.split("\\|")) {
                long gap = Math.abs(words(option).length * MS_PER_WORD - voicedMs);
                if (gap < bestGap) {
                    bestGap = gap;
                    best = option.trim();
                }
            }
            long totalMs = Math.max(1, session.totalMs);
            result.put("recognition", best).put("confidence", (int) Math.min(100, voicedMs * 100 / totalMs));
        } else {
            String[] words = words(session.refText);
            double expectedMs = Math.max(1, words.length) * MS_PER_WORD;
            double lengthScore = Math.min(voicedMs, expectedMs) / Math.max(voicedMs, expectedMs);
            double loudnessScore = Math.min(1, loudness / 30);
            int overall = (int) Math.round(100 * (0.7 * lengthScore + 0.3 * loudnessScore));
            JSONArray details = new JSONArray();
            for (int i = 0; i < words.length; i++) {
                // each word within 15 points of the whole, varying with the word itself
                int spread = Math.abs(words[i].hashCode() % 31) - 15;
                details.put(new JSONObject().put("char", words[i])
                        .put("score", Math.max(0, Math.min(100, overall + spread))));
            }
            result.put("overall", overall).put("details", details);
        }
        return message.put("result", result);
    }

    private static String[] words(String text) {
        String trimmed = text == null ? "" : text.trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }
}
