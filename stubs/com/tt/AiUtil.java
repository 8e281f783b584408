/*
 * Stand-in for the speech engine SDK's helper that unpacks the local engine's resources (not
 * served). Only the local engine asks for it, and the app runs the cloud engine alone.
 */
package com.tt;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AiUtil {

    /** Unzips the asset into a folder of files/ named after it; null when that fails. */
    public static File unzipFile(Context context, String assetName) {
        File dir = new File(context.getFilesDir(), assetName.replace(".zip", ""));
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return dir;
        } catch (Exception e) {
            return null;
        }
    }
}
