package com.oblavik.android.activity.helper.homework;

import android.content.Context;

import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.model.PackageData;

import java.util.List;

/**
 * Keeps the pupil's homework packages last loaded, and opens a homework package for practice.
 */
public class HomeworkHelper {

    private static HomeworkHelper instance;

    private List<PackageData> packages;

    public static synchronized HomeworkHelper getInstance() {
        if (instance == null) {
            instance = new HomeworkHelper();
        }
        return instance;
    }

    public void setPackages(List<PackageData> packages) {
        this.packages = packages;
    }

    /** Hands the package to LevelManager and opens its practice start screen. */
    public static void openPackage(Context context, PackageData data) {
        LevelManager.start(context, data);
    }
}
