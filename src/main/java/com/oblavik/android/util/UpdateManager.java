/*
 * Checks the server for a newer app version, downloads the package and opens the update screen.
 * checkUpdate stores the response and the download directory in static fields, and
 * ensureUpdateDownloaded, downloadUpdate and launchUpdateActivity read those fields later, so they
 * do nothing until a check has succeeded. A package already on disk opens the screen only after
 * its MD5 matches the server's value. Otherwise the package is downloaded again over Wi-Fi, or the
 * screen opens without a download.
 */
package com.oblavik.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.Class100App;
import com.oblavik.android.activity.UpdateActivity;
import com.oblavik.android.api.ApiCallback;
import com.oblavik.android.api.interfaces.ApiUpdate;
import com.oblavik.android.api.model.UpdateData;
import com.oblavik.download.DownloadManager;
import com.oblavik.download.listener.DownloadCallback;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * the app Update
 */

public class UpdateManager {

    private static final String TAG = UpdateManager.class.getName();
    /**
     * Set only by a successful check that found a newer version, and null before that.
     */
    private static UpdateData updateData ;
    private static String apkDir ;

    public static void checkUpdate(){
        DownloadManager.chmodDownloadDir("update.apk");

        final Context appContext = Class100App.getInstance();
        RetrofitHelper.create(ApiUpdate.class)
                .getResult()
                .enqueue(new ApiCallback<UpdateData>() {
                    @Override
                    public void onSuccess(UpdateData data) {
                        // Only a response whose version code is above the installed one starts an
                        // update. A null response is just logged.
                        if(data != null && AppGlobals.versionCode < data.getVersionCode()){
                            Logger.debug(TAG,"onSuccess " + data);
                            updateData = data;
                            apkDir = DownloadManager.downloadDir;
                            File apk = new File(apkDir, "update.apk");
                            //true .apk exist.
                            if(apk.exists() && apk.isFile() && launchUpdateActivity(appContext,true)){
                               return;
                            }
                            if(NetworkInfoUtil.isWifiConnected(appContext)){
                                ensureUpdateDownloaded(appContext, data);
                            }else{
                                // Without Wi-Fi, the update screen opens marked as not downloaded
                                // instead of fetching the package.
                                launchUpdateActivity(appContext , false);
                            }
                        }else{
                            Logger.debug(TAG,"result " + data);
                        }
                    }
                });
    }

    public static void ensureUpdateDownloaded(Context context, UpdateData data) {
        // apkDir is null or empty until checkUpdate has found an update, so calling this earlier
        // does nothing.
        if(!TextUtils.isEmpty(apkDir)) {
            downloadUpdate(context, data);
        }
    }

    private static void downloadUpdate(final Context context, UpdateData data){
        final Context appContext = context.getApplicationContext();
        String url = data.getUrl();
        if(!TextUtils.isEmpty(url)){
            // The old file is deleted only when no download of this URL is running, so a transfer
            // in progress is left alone.
            if(!DownloadManager.getInstance().isDownloading(url)){
                File apk = new File(apkDir, "update.apk");
                if (apk.exists() && apk.isFile()){
                    apk.delete();
                }
            }
            DownloadManager.getInstance().download(url, apkDir,
                    "update.apk", new DownloadCallback() {
                        @Override
                        public void onWaiting() {
                            Logger.debug(TAG,"Download Start");
                        }

                        @Override
                        public void onStart(String l, String header, int max) {

                        }

                        @Override
                        public void onProgress(int process) {

                        }

                        @Override
                        public void onRetryProgress(int process) {

                        }

                        @Override
                        public void onSuccess(File file) {
                            DownloadManager.chmodDownloadDir("update.apk");
                            // The new file goes through the same MD5 check, and if the check fails
                            // the screen is not opened.
                            launchUpdateActivity(appContext,true);
                        }

                        @Override
                        public void onFailed(int statusCode, String message) {

                        }
                    } , true);
        }
    }

    public static boolean launchUpdateActivity(final Context context, final boolean downloaded) {
        // Returns false when no update is known, or when a downloaded package's MD5 differs from
        // the server's. Otherwise it schedules the screen and returns true at once.
        if(updateData != null && !TextUtils.isEmpty(apkDir)){
            //if downloaded ,must check md5. if check failed . and then retry download
            if(downloaded) {
                String md5 = computeMd5(new File(apkDir, "update.apk"));
                Logger.debug(TAG, "md5 mine : " + md5);
                // The server value is lowercased to match the output of computeMd5. A missing
                // value becomes empty and always fails the comparison.
                String data_md5 = updateData.getMd5() != null ? updateData.getMd5().toLowerCase() : "";
                //if md5 check failed. force retry download.
                if (TextUtils.isEmpty(md5) || !md5.equals(data_md5)) {
                    Logger.debug(TAG, "md5 check failed : " + updateData.getMd5());
                    return false;

                }
            }
            // The screen opens on the main thread 3000 ms later, whatever thread made the call.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // The new-task flag lets a context that is not an activity, such as the
                    // application context passed from checkUpdate, start the screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    intent.putExtra("key_update_is_download" , downloaded);
                    intent.putExtra("key_update_file", apkDir + "/update.apk");
                    intent.putExtra("key_update_data", (Parcelable) updateData);

                    intent.setClass(context, UpdateActivity.class);
                    context.startActivity(intent);
                }
            },(long) (3000));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex characters, or null when the path is not a
     * regular file or reading fails.
     */
    private static String computeMd5(File file){
        String value  = null;
        // 缓冲区大小（这个可以抽出一个参数）
        //是否是文件 ：
        if(file.isFile()){
            int bufferSize = 1024;
            final byte[] buffer = new byte[bufferSize];
            // 拿到一个MD5转换器（同样，这里可以换成SHA1）
            final MessageDigest digest ;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream fis = new FileInputStream(file);
                int len;
                // 读取数据，并更新摘要器
                while((len = fis.read(buffer ,0 , bufferSize)) != -1){
                    digest.update(buffer, 0, len);
                }
                // 计算哈希值
                BigInteger bigInt = new BigInteger(1, digest.digest());
                // BigInteger with signum 1 reads the digest as a positive number, and its hex form
                // drops leading zeros.
                value = bigInt.toString(16);
                fis.close();
                // 因为获取的MD5值如果多个0开头,后面的0就会省略,造成MD5值不对,所以后面不足位数的时候,补0
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // The padding puts the zeros back. A digest whose first byte is 0x0a gives 31
            // characters and gets one leading zero.
            while(value.length() < 32){
                value = "0" + value;
            }
            return value.toLowerCase();
        }
        return value;
    }
}
