package com.oblavik.android.api.model.video;

/**
 * One way to play a video (a clarity or line): its name in the route list and its URL.
 */
public interface Route {

    String getName();

    String getUrl();
}
