package com.oblavik.android.api.model.register;

/**
 * A textbook version; id -1 stands for one the pupil typed in.
 */
public class MaterialData {

    private int id;
    private String version;

    public MaterialData(int id, String version) {
        this.id = id;
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
