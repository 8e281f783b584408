/*
 * Read-only banner record with three string fields; nothing here assigns them, so any that were
 * never filled return null.
 */
package com.oblavik.android.api.model;

public class BannerData {
    private String image;
    private String target;
    private String type;

    public String getImage() {
        return image;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }
}
