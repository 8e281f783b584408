/*
 * Background job that loads question data for every level of the given packages whose audio is not
 * downloaded yet. run builds the list of pending question states through
 * LevelManager.createHelper, then cacheNext loads them one at a time: PreCacheTaskCallback
 * advances index and calls cacheNext again when each load ends, so loads run in sequence. Every
 * step re-checks network conditions and the chain stops when they fail.
 */
package com.oblavik.android.activity.helper.level;

import android.content.Context;
import android.net.ConnectivityManager;

import com.oblavik.android.Class100App;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.PackageLevels;
import com.oblavik.android.util.NetworkUtils;
import com.tordaro.lib.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

class PreCacheTask implements Runnable {
    final LevelManager manager;
    /**
     * Position in pendingHelpers; advanced by cacheNext and by PreCacheTaskCallback.
     */
    volatile int index;
    /**
     * Raw list; run reads it as PackageData elements.
     */
    final ArrayList packages;
    List<QuestionState> pendingHelpers;

    PreCacheTask(LevelManager manager, ArrayList packages) {
        this.manager = manager;
        this.packages = packages;
        this.index = 0;
    }

    @Override
    public void run() {
        // Helpers whose audio is already downloaded are left out of the list.
        pendingHelpers = new ArrayList<>();
        final ArrayList<PackageData> packages = this.packages;
        for (PackageData data : packages) {
            for (PackageLevels l : data.getLevels()) {
                final QuestionState helper = manager.createHelper(data.getId(), l.getType(), l.getCacheKey());
                if (helper != null && !helper.isAudioDownloaded()) {
                    pendingHelpers.add(helper);
                }
            }
        }
        cacheNext();
    }

    static boolean isUnmeteredNetwork() {
        final ConnectivityManager cm = (ConnectivityManager) Class100App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the network counts as metered.
        return cm != null && !cm.isActiveNetworkMetered();
    }

    void cacheNext() {
        if ((NetworkUtils.isNetworkAvailable(Class100App.getInstance())
                && (AppPreferences.getInstance().isCacheInMobile() || isUnmeteredNetwork()))
                && index < pendingHelpers.size()) {
            final QuestionState state = pendingHelpers.get(index);
            // An entry whose audio was downloaded after the list was built is skipped by moving on
            // to the next one directly.
            if (state != null && !state.isAudioDownloaded()) {
                com.quabevik.core.util.Logger.debug(LevelManager.TAG, "cacheState start");
                // No activity is passed, since no screen is involved in caching.
                state.loadQuestions(null, new PreCacheTaskCallback(this));
            } else {
                index++;
                cacheNext();
            }
        }
    }
}
