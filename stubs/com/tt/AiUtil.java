/*
 * Stand-in for the speech engine SDK's helper that unpacks the local engine's resources (not
 * served). Only the local engine asks for it, and the app creates the cloud engine alone.
 */
package com.tt;

import android.content.Context;

import java.io.File;

public class AiUtil {

    /** There are no local engine resources: null, as when unpacking fails. */
    public static File unzipFile(Context context, String assetName) {
        return null;
    }
}
