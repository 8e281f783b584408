/*
 * Gson model for a list of city names read from the JSON key citys.
 */
package com.oblavik.android.api.model.register;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityData {

    @SerializedName(value = "citys")
    private List<String> cities;

    public List<String> getCities() {
        return cities;
    }
}
