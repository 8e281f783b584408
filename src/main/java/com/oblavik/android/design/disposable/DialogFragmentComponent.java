/*
 * Lets a lifecycle manager close a support DialogFragment, using the fragment as its tag.
 * findComponent and disposeComponentByTag can then locate it by that same fragment reference.
 */
package com.oblavik.android.design.disposable;

import android.support.v4.app.DialogFragment;

import com.oblavik.android.design.LifecycleComponentManager;

public class DialogFragmentComponent implements LifecycleComponentManager.LifecycleComponent {

    private final DialogFragment fragment;

    public DialogFragmentComponent(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void cancel() {
        // Dismisses only when isAdded() holds; a null fragment makes cancel a no-op.
        if(fragment != null && fragment.isAdded()){
            fragment.dismiss();
        }
    }

    @Override
    public Object getTag() {
        return fragment;
    }
}
