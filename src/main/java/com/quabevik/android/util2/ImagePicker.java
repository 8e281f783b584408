package com.quabevik.android.util2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks an image from the gallery, has it cropped to a square and hands the cropped image, saved
 * as a JPEG file in the cache dir, to the callback. The activity forwards its onActivityResult.
 */
public class ImagePicker {

    private static final int REQUEST_PICK = 0x5101;
    private static final int REQUEST_CROP = 0x5102;

    /**
     * What the owner adds to the crop request, and where the cropped image goes.
     */
    public abstract static class Callback {

        /** Adds crop extras (such as outputX and outputY) to the crop request. */
        public abstract void configureCrop(Intent intent);

        /** The cropped image, as a file in the cache dir and as a bitmap. */
        public abstract void uploadAvatar(File file, Bitmap bitmap);
    }

    private final String cacheDir;
    private final Activity activity;
    private final Callback callback;

    public ImagePicker(String cacheDir, Activity activity, Callback callback) {
        this.cacheDir = cacheDir;
        this.activity = activity;
        this.callback = callback;
    }

    /** Opens the gallery. */
    public void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Handles the results of the gallery and of the crop; other requests and cancelled results
     * are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws IOException {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
            crop(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap == null) {
                return;
            }
            File file = new File(cacheDir, "avatar_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            callback.uploadAvatar(file, bitmap);
        }
    }

    /** Asks the system crop activity for a square crop returned as a bitmap. */
    private void crop(Uri image) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(image, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", true);
        callback.configureCrop(intent);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
