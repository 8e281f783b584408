/*
 * Downloads question audio that is not yet cached and hands each finished file to CacheManager.
 * downloadAudios filters the URL set against the cache, then either completes at once or starts
 * one batch through DownloadManager. A DownloadCallback subclass receives start, progress,
 * completion and failure, and all of these stop once the callback is cancelled. A callback serves
 * as its own lifecycle tag, so cancelling it also pauses its downloads.
 */
package com.oblavik.android.download;

import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.design.LifecycleComponentManager;
import com.oblavik.download.DownloadManager;
import com.oblavik.download.listener.MultiDownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuestionDownloadHelper {
    /**
     * Created on the first getInstance call; the helper holds no state of its own.
     */
    private static QuestionDownloadHelper instance;

    public static QuestionDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (QuestionDownloadHelper.class) {
                if (instance == null) {
                    instance = new QuestionDownloadHelper();
                }
            }
        }
        return instance;
    }

    private QuestionDownloadHelper() {

    }

    public void downloadAudios(Set<String> audioUrls, DownloadCallback callback, boolean forceDownload) {
        com.quabevik.core.util.Logger.debug("QuestionDownloadHelper : ", "downloadAudioUrls");
        // The callback is used even for empty input, so it must not be null. A null or empty set
        // completes at once without notifyStart.
        if (audioUrls == null || audioUrls.isEmpty()) {
            callback.onAllCompleted();
            return;
        }
        List<String> files = new ArrayList<>();
        // Cached URLs are skipped even when forceDownload is true. For example, three URLs with
        // two of them cached give a batch of one.
        for (String url : audioUrls) {
            if (!CacheManager.getInstance().hasAudio(url)) {
                com.quabevik.core.util.Logger.debug("QuestionDownloadHelper : ", url);
                files.add(url);
            } else {
                com.quabevik.core.util.Logger.debug("QuestionDownloadHelper : ", " file " + url + " exists");
            }
        }
        if (files.isEmpty()) {
            callback.onAllCompleted();
        } else {
            // notifyStart runs before the batch starts, so onStart comes before any progress.
            callback.notifyStart();
            DownloadManager.getInstance()
                    .batchDownload(files, DownloadManager.downloadDir, callback, forceDownload);
        }
    }

    public void pauseDownloads(DownloadCallback callback) {
        DownloadManager.getInstance().pause(callback);
    }

    /**
     * Pauses every download in the manager, not just one callback's, and sets no cancelled flag.
     */
    public void cancelDownloads() {
        DownloadManager.getInstance().pauseAll();
    }

    public static abstract class DownloadCallback extends MultiDownloadCallback
            implements LifecycleComponentManager.LifecycleComponent {

        /**
         * Set only by cancel, and nothing in this class resets it, so a cancelled callback stays
         * silent.
         */
        boolean cancelled = false;

        @Override
        public final void onFileDownloaded(String url, File file ) {
            com.quabevik.core.util.Logger.debug("QuestionDownloadHelper : ", "onItemFinish "+url);
            CacheManager.getInstance().putAudio(url, file);
        }

        public final void notifyStart() {
            if (!cancelled) {
                onStart();
            }
        }

        public abstract void onStart();

        @Override
        public final void onProgress(int total) {
            if (!cancelled) {
                onProgress2(total);
            }
        }

        public abstract void onProgress2(int total);

        @Override
        public final void onAllCompleted() {
            if (!cancelled) {
                onComplete();
            }
        }

        public abstract void onComplete();

        @Override
        public final void onFailed(int total, String error) {
            if (!cancelled) {
                onError(total, error);
            }
        }

        public abstract void onError(int total, String error);

        @Override
        public final void cancel() {
            // From here on, onStart, onProgress2, onComplete and onError are no longer called
            // on this instance.
            cancelled = true;
            // Pauses only the downloads tied to this callback.
            DownloadManager.getInstance().pause(this);
        }

        @Override
        public Object getTag() {
            // The callback is its own tag, so a lifecycle manager can find and cancel it by
            // instance.
            return this;
        }
    }

}
