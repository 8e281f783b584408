/*
 * Gson model for a list of province names under the JSON key provinces.
 */
package com.oblavik.android.api.model.register;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceData {

    @SerializedName(value = "provinces")
    private List<String> provinces;

    public List<String> getProvinces() {
        return provinces;
    }
}
