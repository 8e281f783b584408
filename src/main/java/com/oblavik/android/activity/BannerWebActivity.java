/*
 * Shows a web page whose address arrives in the key_web_url intent extra, and lets that page drive
 * the app through console messages. onLaunch configures and loads the WebView, and each page title
 * it receives is copied into the header. onConsoleMessage watches for two agreed prefixes: one
 * opens MainActivity on its timetable page, and the other carries a Base64 image. That image is
 * decoded and handed to saveImage, which writes it to the public Pictures folder, registers it
 * with the gallery and reports the outcome in a toast.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.util.WebViewUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * webActivity, 用于显示各种需要跳转的web页
 */
public class BannerWebActivity extends BaseAnalyseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.web)
    WebView mWeb;

    @Override
    public int getLayoutId() {
        return R.layout.ac_web_page;
    }

    @Override
    public void onLaunch(Context cx, Bundle savedInstanceState) {
        WebViewUtils.setup(mWeb.getSettings());
        /*接收传进来的webUrl*/
        String url = getIntent().getStringExtra("key_web_url");
        // A missing or empty extra closes the activity at once, so nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            mWeb.loadUrl(url);
            mWeb.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    mTitle.setText(title);
                }

                /*
                    页面通过 console 输出约定好的指令通知安卓：
                    回到主页，或者把 Base64 编码的证书图片保存到相册
                    */

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    String msg = consoleMessage.message();
                    if (!TextUtils.isEmpty(msg)) {
                        // Both prefixes are matched with startsWith, so any text after them is
                        // ignored. The home prefix is checked first.
                        if (msg.startsWith("__class100__go_home__20180124")) {
                            Intent intent = new Intent();
                            intent.setClass(BannerWebActivity.this, MainActivity.class);
                            intent.putExtra("key_jump_page", "timetable");
                            startActivity(intent);
                            finish();
                        } else if (msg.startsWith("__class100__download_diploma__20180124:")) {
                            try {
                                // The matched prefix includes its colon, so the Base64 payload
                                // starts right after it.
                                String diplomaBase64 = msg.substring("__class100__download_diploma__20180124:".length());
                                byte[] imageByte = Base64.decode(diplomaBase64, Base64.DEFAULT);
                                BannerWebActivity.saveImage(BannerWebActivity.this, imageByte);
                            } catch (Exception e) {
                                Toast toast = ToastUtils.errorToast(BannerWebActivity.this, "文件保存失败！");
                                toast.show();
                            }
                        }
                    }
                    // The message still gets the default handling, whether or not it was a
                    // command.
                    return super.onConsoleMessage(consoleMessage);
                }
            });
        }

    }

    /**
     * Called from the console handler with the decoded bytes. The bytes are written exactly as
     * given, and nothing checks that they really form a JPEG.
     */
    public static void saveImage(Context context, byte[] data) {

        String fileName = System.currentTimeMillis() + ".jpg";
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        String path = "";
        try {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The result of mkdirs is not checked. If the folder still does not exist, the
            // FileOutputStream below throws and the IOException handler shows the storage message.
            if (!file.exists()) {
                file.mkdirs();
            }
            // With a millisecond time of 123, the file becomes class100_123.jpg, so names are
            // distinct only per millisecond.
            fileName = "class100_" + fileName;
            File mPath = new File(file, fileName);
            path = mPath.getAbsolutePath();
            outputStream = new FileOutputStream(mPath);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(data);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + path);
            intent.setData(uri);
            context.sendBroadcast(intent);

            // The toast includes the absolute path so the user can find the saved file.
            Toast toast = ToastUtils.successToast(context, "保存成功，请至" + path + "查看");
            toast.show();
        } catch (IOException e) {
            Toast toast = ToastUtils.errorToast(context, "文件保存失败，请分配应用存储权限并检查存储空间是否足够！");
            toast.show();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
