package com.oblavik.android.view.callback;

/**
 * Be called when  get a result data.
 */
public interface ResultListener<T> {

    /**
     * Receives the value a view produced; the text views pass a String.
     */
    void onResult(T data);

}
