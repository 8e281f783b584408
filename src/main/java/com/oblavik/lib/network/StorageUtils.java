package com.oblavik.lib.network;

import android.os.Environment;

/**
 * Where the network cache is kept.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The root of external storage. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
