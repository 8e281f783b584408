/*
 * Tracks a batch of downloads that share this one listener, reporting progress by the count of
 * finished files rather than by bytes. setTotal must give the number of tasks before any
 * completes. Each finished file goes to onFileDownloaded, and the last one triggers onAllCompleted
 * instead of a progress value. Pending, progress and paused events are ignored.
 */
package com.oblavik.download.listener;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public abstract class MultiDownloadCallback extends FileDownloadListener {

    private volatile int completedCount = 0;
    private volatile boolean flag = true;
    private int total;

    public MultiDownloadCallback setTotal(int total) {
        this.total = total;
        return this;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void completed(BaseDownloadTask task) {
        String filePath = task.getTargetFilePath();
        if (TextUtils.isEmpty(filePath)) {
            onFailed(-1, "文件下载出错，请稍后再试");
        } else {
            // With total 4, the first three files report 25, 50 and 75, and the fourth calls
            // onAllCompleted, so onProgress never receives 100. The count is never reset by this
            // class.
            completedCount++;
            onFileDownloaded(task.getUrl(), new File(filePath));
            if (completedCount < total) {
                onProgress((completedCount * 100) / total);
            } else {
                onAllCompleted();
            }
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Only the first error or warn in the batch is reported; later ones are dropped.
        if (flag) {
            flag = false;
            onFailed(-1, e.getMessage());
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        if (flag) {
            flag = false;
            onFailed(-1, "资源正在下载中，请稍后");
        }
    }

    /**
     * 文件下载成功
     *
     * @param url      下载好的文件的url
     * @param file     下载好的文件
     */
    public abstract void onFileDownloaded(String url, File file);

    /**
     * 文件下载进度
     *
     * @param percent 进度百分比 0 - 100
     */
    public abstract void onProgress(int percent);

    /**
     * 下载失败
     *
     * @param code   错误码
     * @param errMsg 错误信息
     */
    public abstract void onFailed(int code, String errMsg);

    /**
     * 所有文件均下载完毕
     */
    public abstract void onAllCompleted();

}
