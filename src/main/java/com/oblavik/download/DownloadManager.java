/*
 * Wraps the FileDownloader library as one entry point for file downloads. init must run first: it
 * sets the download directory under the app cache, opens its permissions, and installs a
 * connection creator with 15-second connect and read timeouts and no proxy. Single downloads go
 * through createTask, which builds the target path and headers, then get a DownloadCallback
 * attached and are started. Batches attach one MultiDownloadCallback to a queue of tasks, while
 * pause and status queries go to the library's shared instance.
 */
package com.oblavik.download;

import android.app.Application;
import android.text.TextUtils;

import com.tordaro.lib.util.AppGlobals;
import com.oblavik.download.listener.DownloadCallback;
import com.oblavik.download.listener.MultiDownloadCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载管理
 */
public class DownloadManager {

    /**
     * Set by init to the cache directory plus "/download" and read by chmodDownloadDir, so it is
     * null until init has run.
     */
    public static String downloadDir;

    public static void init(Application app){
        downloadDir = AppGlobals.cacheDir + "/download";

        // A null file name makes chmodDownloadDir change only the directory itself.
        chmodDownloadDir(null);
        FileDownloader.setupOnApplicationOnCreate(app)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration().connectTimeout(15 * 1000).readTimeout(15 * 1000).proxy(Proxy.NO_PROXY)))
                .commit();
    }

    private DownloadManager() {

    }

    private static DownloadManager instance;

    /**
     * Lazily creates the single instance, taking the lock only while the field is still null.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public int download(String url, String filePath, String fileName, DownloadCallback callback, boolean isResumeTransfer) {
        return download(url, filePath, fileName, null, callback, isResumeTransfer);
    }

    public int download(String url, String filePath, String fileName, Map<String, String> headerMap,
                        DownloadCallback callback, boolean isResumeTransfer) {
        // Returns the id that start() hands back for the task, and the callback receives every
        // state change of this one task.
        return createTask(url, filePath, fileName, headerMap, isResumeTransfer).setListener(callback).start();
    }

    /**
     * Null or empty urls return before any task exists; otherwise callback must be non-null, since
     * setTotal is called on it. Files keep the names the library picks inside dir, and a failed
     * file is retried once.
     */
    public void batchDownload(List<String> urls, String dir,
                              MultiDownloadCallback callback, boolean isSync) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final int len = urls.size();
        List<BaseDownloadTask> tasks = new ArrayList<>();
        //创建任务
        for (int i = 0; i < len; i++) {
            tasks.add(FileDownloader.getImpl().create(urls.get(i)));
        }
        // isSync true starts all tasks together with callbacks delivered asynchronously, while
        // false runs them one after another with callbacks delivered synchronously.
        if (isSync) {
            new FileDownloadQueueSet(callback.setTotal(len))
                    .disableCallbackProgressTimes()
                    .setDirectory(dir) // target file dir
                    .setAutoRetryTimes(1) // multi-task param
                    .downloadTogether(tasks)
                    .setSyncCallback(false)
                    .start();
        } else {
            new FileDownloadQueueSet(callback.setTotal(len))
                    .disableCallbackProgressTimes()
                    .setDirectory(dir) // target file dir
                    .setAutoRetryTimes(1) // multi-task param
                    .downloadSequentially(tasks)
                    .setSyncCallback(true)
                    .start();
        }
    }

    /**
     * A null or empty fileName makes dirPath a directory and lets the library choose the file
     * name; otherwise the two are joined, so "/d" and "a.apk" give "/d/a.apk". isResumeTransfer
     * false forces a fresh download instead of resuming a partial file.
     */
    private BaseDownloadTask createTask(String url, String dirPath, String fileName, Map<String, String> headerMap, boolean isResumeTransfer) {
        boolean isChooseDefaultPath = false;
        if (TextUtils.isEmpty(fileName)) {
            isChooseDefaultPath = true;
        }
        String filePath = isChooseDefaultPath ? dirPath : dirPath + File.separator + fileName;
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(filePath, isChooseDefaultPath)
                .setForceReDownload(!isResumeTransfer);
        if (headerMap != null && headerMap.size() > 0) {
            for (String headerKey : headerMap.keySet()) {
                task.addHeader(headerKey, headerMap.get(headerKey));
            }
        }
        return task;
    }

    /**
     * Pauses the tasks that use this callback as their listener.
     */
    public void pause(MultiDownloadCallback callback) {
        FileDownloader.getImpl().pause(callback);
    }

    public void pauseAll() {
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * True only for the five active statuses listed; every other status yields false.
     */
    public boolean isDownloading(String url) {
        byte status = FileDownloader.getImpl().getStatus(url, null);
        return status == FileDownloadStatus.pending
                || status == FileDownloadStatus.progress
                || status == FileDownloadStatus.started
                || status == FileDownloadStatus.connected
                || status == FileDownloadStatus.retry;
    }

    /**
     * Runs chmod 755 only when the cache is not on external storage, on the directory and, for a
     * non-empty fileName, on that file; the command output is not checked.
     */
    public static void chmodDownloadDir(String fileName) {
        if (!AppGlobals.cacheOnExternal) {
            execCommand(new String[]{"chmod", "755", downloadDir});
            if (!TextUtils.isEmpty(fileName)) {
                execCommand(new String[]{"chmod", "755", downloadDir + "/" + fileName});
            }
        }
    }

    /**
     * Reads standard error to the end, adds a newline, then reads standard output, and returns it
     * all as one string in the platform charset. An exception is printed and leaves the result
     * empty, and the streams are closed and the process destroyed either way.
     */
    private static String execCommand(String[] command) {
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        Process process = null;
        InputStream errIn = null;
        InputStream in = null;
        String result = "";
        try {
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            process = processBuilder.start();
            errIn = process.getErrorStream();
            while (true) {
                int read = errIn.read();
                if (read == -1) {
                    break;
                }
                res.write(read);
            }
            res.write((byte) '\n');
            in = process.getInputStream();
            while (true) {
                int read = in.read();
                if (read == -1) {
                    break;
                }
                res.write(read);
            }
            final byte[] data = res.toByteArray();
            result = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIn != null) {
                    errIn.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
