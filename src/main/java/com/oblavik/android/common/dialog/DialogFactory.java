/*
 * Shows a loading dialog built from the fixed loading layout, with its behaviour supplied by the
 * caller's configurator.
 */
package com.oblavik.android.common.dialog;

import android.support.v4.app.FragmentActivity;

import com.oblavik.android.R;

/**
 * Shows the common loading dialog.
 */
public class DialogFactory {

    public static CommonDialogFragment create(FragmentActivity activity,
                                              CommonDialogFragment.DialogConfigurator configurator) {
        // Tagged "loading" in the activity's support fragment manager; each call creates and shows
        // a new fragment.
        return new CommonDialogFragment.Builder()
                .layoutId(R.layout.dialog_common_loading)
                .configurator(configurator)
                .show(activity, "loading");
    }
}
