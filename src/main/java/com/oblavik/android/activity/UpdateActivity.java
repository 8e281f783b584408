/*
 * Presents an app update prompt whose form depends on launch extras. Before download it offers to
 * fetch the update, and after download it offers to install the file. A mode of 1 marks a forced
 * update: its dialogs cannot be cancelled and have no cancel button, so the user can only go
 * forward. An optional update can be declined, which finishes this activity. Without both a file
 * path and update data, the activity closes at once.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.oblavik.android.R;
import com.oblavik.android.activity.helper.ActivityStack;
import com.oblavik.android.api.model.UpdateData;
import com.oblavik.android.util.UpdateManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

public class UpdateActivity extends BaseAnalyseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ac_update;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        String path = getIntent().getStringExtra("key_update_file");
        UpdateData updateData = getIntent().getParcelableExtra("key_update_data");
        boolean isDownload = getIntent().getBooleanExtra("key_update_is_download", false);
        // The path is required even when nothing has been downloaded yet, so the download prompt
        // also needs one.
        if (TextUtils.isEmpty(path) || updateData == null) {
            finish();
            return;
        }
        if (isDownload) {
            showDownloadedDialog(path, updateData);
        } else {
            showUpdateDialog(updateData);
        }
    }

    private void showUpdateDialog(final UpdateData data) {
        // Mode 1 is the only value treated as forced. Any other mode gets a cancel button and a
        // cancellable dialog.
        final boolean isForced = data.getMode() == 1;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.update_dialog_title)
                .setMessage(data.getReleaseNote())
                .setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        // The application context keeps the download request apart from this
                        // activity, which finishes on dismiss when the update is optional.
                        UpdateManager.ensureUpdateDownloaded(getApplicationContext(), data);
                        dialogInterface.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissal also follows the positive button. A forced update then shows a
                        // blocking downloading dialog instead of returning to the app, while an
                        // optional one finishes.
                        if (isForced) {
                            showDownloadingDialog();
                        } else {
                            finish();
                        }
                    }
                });
        if (!isForced) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    VdsAgent.onClick(this, dialogInterface, i);
                    dialogInterface.dismiss();
                }
            });
        }
        AlertDialog d = dialog.create();
        if (isForced) {
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
        }
        VdsAgent.showDialog(d);
    }

    private void showDownloadingDialog() {
        // Title-only dialog with no buttons that cannot be cancelled, so the screen stays blocked
        // while this activity lives.
        AlertDialog d = new AlertDialog.Builder(this)
                .setTitle("下载中")
                .create();
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        VdsAgent.showDialog(d);
    }

    private void showDownloadedDialog(final String path, final UpdateData data) {
        final File file = new File(path);
        // A path that is missing or names a directory ends the activity without any prompt.
        if (!file.exists() || !file.isFile()) {
            finish();
            return;
        }
        final boolean isForced = data.getMode() == 1;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.update_dialog_title_downloaded)
                .setMessage(data.getReleaseNote())
                .setPositiveButton(R.string.install_now, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri;
                        // From Android N, file URIs handed to other apps are rejected. The file is
                        // therefore shared as a FileProvider content URI under the
                        // package-name-based authority, with temporary read permission. Older
                        // versions use a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(UpdateActivity.this,
                                    getPackageName() + ".fileprovider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        // The APK MIME type makes the system package installer handle the view
                        // intent.
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);
                        dialogInterface.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // In forced mode any dismissal, including the one after starting the
                        // installer, finishes all activities tracked by ActivityStack, so the app
                        // closes.
                        if (isForced) {
                            ActivityStack.getInstance().finishAll();
                        } else {
                            finish();
                        }
                    }
                });
        if (!isForced) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialogInterface, int i) {
                    VdsAgent.onClick(this, dialogInterface, i);
                    dialogInterface.dismiss();
                }
            });
        }
        AlertDialog d = dialog.create();
        if (isForced) {
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
        }
        VdsAgent.showDialog(d);
    }
}
