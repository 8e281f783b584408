/*
 * Implementations supply the screen name used for analytics page tracking.
 */
package com.tordaro.analyse;

public interface Page {

    String getName2();
}
