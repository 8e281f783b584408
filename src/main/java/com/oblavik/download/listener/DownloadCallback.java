/*
 * Turns the library's per-task events for one download into a smaller set of abstract callbacks.
 * Byte counts become whole percents. Completion becomes onSuccess with the target file, or
 * onFailed when no path is known. error and warn report onFailed at most once per instance,
 * because flag is never set back to true.
 */
package com.oblavik.download.listener;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public abstract class DownloadCallback extends FileDownloadListener {

    private volatile boolean flag = true;

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onWaiting();
    }

    @Override
    protected void started(BaseDownloadTask task) {
        onStart(task.getUrl(), task.getFilename(), task.getTotalBytes());
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Multiplying as long keeps large files from overflowing int: 30,000,000 of 60,000,000
        // bytes gives 3,000,000,000 / 60,000,000 = 50.
        onProgress((int) (soFarBytes * 100L / totalBytes));
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        String filePath = task.getTargetFilePath();
        // This failure path is not guarded by flag, so it can report even after an error or warn
        // has.
        if (TextUtils.isEmpty(filePath)) {
            onFailed(-1, "文件下载出错，请稍后再试");
        } else {
            onSuccess(new File(filePath));
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Same long arithmetic as the progress callback above; a totalBytes of 0 reports 0.
        onRetryProgress(totalBytes == 0 ? 0 : (int) (soFarBytes * 100L / totalBytes));
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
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
     * 任务等待执行
     */
    public abstract void onWaiting();

    /**
     * 文件下载成功
     *
     * @param file 下载好的文件
     */
    public abstract void onSuccess(File file);

    /**
     * 开始任务
     *
     * @param fileUrl  文件url
     * @param fileName 文件名
     * @param fileSize 文件大小
     */
    public abstract void onStart(String fileUrl, String fileName, int fileSize);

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
     * 重试下载回调
     *
     * @param percent 进度百分比 0 - 100
     */
    public abstract void onRetryProgress(int percent);

}
