/*
 * Gson model for a list of region names under the JSON key regions.
 */
package com.oblavik.android.api.model.register;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegionData {
    @SerializedName(value = "regions")
    private List<String> regions;

    public List<String> getRegions() {
        return regions;
    }
}
