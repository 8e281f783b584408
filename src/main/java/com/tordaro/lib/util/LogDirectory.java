package com.tordaro.lib.util;

import java.io.File;

/**
 * Where crash logs are written: the log folder of the app's cache directory.
 */
public class LogDirectory {

    public static File get() {
        File dir = new File(AppGlobals.cacheDir, "log");
        dir.mkdirs();
        return dir;
    }
}
