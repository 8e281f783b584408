/*
 * Static entry point that builds recording helpers bound to one shared application context,
 * deletes the temp directory those helpers write into, and starts the cloud engine in the
 * background. init must run before any other method, because every factory method and prepareCloud
 * read the context it stores. prepareCloud hands engine start-up to a new thread and sends the
 * engine's listener callbacks back to the caller's thread.
 */
package com.tordaro.lib.msc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tordaro.lib.msc.helper.ChoiceHelper;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.msc.helper.IseRecorder;
import com.tordaro.lib.msc.helper.RecorderHelper;
import com.tordaro.lib.msc.helper.SkEgnManager;

import java.io.File;

public class IseHelperFactory {

    /**
     * Holds the application context rather than the one passed to init, so helpers built later
     * share a context that lives as long as the process.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static IseRecorder newCloudHelper() {
        return new ChoiceHelper(appContext);
    }

    /**
     * Each call builds a new helper and nothing is cached, so the caller owns it;
     * newParagraphHelper differs only by switching the category to PARAGRAPH before returning.
     */
    public static IseHelper newLocalHelper() {
        return new RecorderHelper(appContext);
    }

    public static IseHelper newParagraphHelper() {
        IseHelper helper = new RecorderHelper(appContext);
        helper.setCategory(IseHelper.Category.PARAGRAPH);
        return helper;
    }

    public static void clearTempFiles() {
        // Strip the trailing "/" of the temp directory path.
        String path = IseHelper.tempDir;
        // With tempDir ".../cache/temp/", the path passed on is ".../cache/temp", so the temp
        // directory itself is deleted along with its contents.
        deleteRecursively(new File(path.substring(0, path.length() - 1)));
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories. Any exception is printed and swallowed, so clearing is best-effort and never
     * throws to the caller.
     */
    private static void deleteRecursively(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                // Runs for both cases: for a directory it removes the folder once its children are
                // gone, and for a file it is a second attempt after the one above.
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void prepareCloud(final IseHelper.IseListener listener) {
        // Wrap the listener so its callbacks run on the calling thread's looper.
        IseHelper.IseListener callback = null;
        if (listener != null) {
            // Looper.myLooper() is the looper of the thread calling prepareCloud, so this must be
            // called from a looper thread such as the main thread; the wrapped callbacks are
            // posted there whichever thread the engine reports from.
            final Handler handler = new Handler(Looper.myLooper());
            callback = new IseHelper.IseListener() {
                @Override
                public void onStart() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                }

                @Override
                public void onStop() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop();
                        }
                    });
                }

                @Override
                public void onError() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }

                @Override
                public void onComplete() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                }
            };
        }
        // Copied into a final local so the anonymous Runnable below can capture it; it stays null
        // when no listener was given.
        final IseHelper.IseListener callback2 = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Start-up runs off the calling thread, so prepareCloud returns at once and
                // progress arrives only through the listener.
                SkEgnManager.getInstance(appContext).initEngine("cloud", callback2);
            }
        }).start();
    }
}
