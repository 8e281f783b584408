/*
 * Fills a Bundle through chained put calls, each writing one key and returning the builder.
 * build() hands back the same bundle, which stays live, so later puts still change it. A later put
 * with the same key replaces the earlier value.
 */
package com.quabevik.core.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent Bundle builder: new BundleBuilder().put(key, value)...build() gives the bundle.
 * BundleBuilder(Bundle) writes into the given bundle.
 */
public class BundleBuilder {

    private final Bundle bundle;

    public BundleBuilder() {
        this(new Bundle());
    }

    /**
     * Writes go straight into base, so the caller's bundle is changed too.
     */
    public BundleBuilder(Bundle base) {
        this.bundle = base;
    }

    public BundleBuilder put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /** A list of strings. */
    @SuppressWarnings("unchecked")
    public BundleBuilder putStringList(String key, List list) {
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the bundle.
        bundle.putStringArrayList(key, new ArrayList<String>(list));
        return this;
    }

    public BundleBuilder putParcelableList(String key, ArrayList<? extends Parcelable> list) {
        bundle.putParcelableArrayList(key, list);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
