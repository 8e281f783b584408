/*
 * Chains PreCacheTask's loads: when one question state finishes loading, whether it succeeds or
 * fails, it advances the task's index and asks for the next load, so one failing level does not
 * stop the rest. The progress callbacks are ignored.
 */
package com.oblavik.android.activity.helper.level;

class PreCacheTaskCallback implements QuestionState.QuestionCallback {

    final PreCacheTask task;

    PreCacheTaskCallback(PreCacheTask task) {
        this.task = task;
    }

    @Override
    public void onPrepared() {
        com.quabevik.core.util.Logger.debug(LevelManager.TAG, "cacheState onFinish");
        task.index++;
        task.cacheNext();
    }

    @Override
    public void onError(int errorCode, String message) {
        com.quabevik.core.util.Logger.debug(LevelManager.TAG, "cacheState onFailed");
        task.index++;
        task.cacheNext();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onIndexChanged(int index) {

    }
}
