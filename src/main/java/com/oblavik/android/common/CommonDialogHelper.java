/*
 * Shows a dialog while an API request runs. onStart builds the fragment through createDialog and
 * registers it with the activity's manager, wrapped in a DialogFragmentComponent. onEnd later
 * disposes that component, using the fragment as the tag. The activity is held weakly, so both
 * steps are skipped once it is gone.
 */
package com.oblavik.android.common;

import android.support.v4.app.FragmentActivity;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.common.dialog.CommonDialogFragment;
import com.oblavik.android.common.dialog.DialogFactory;
import com.oblavik.android.design.disposable.DialogFragmentComponent;
import com.quabevik.android.util2.WeakHolder;

public class CommonDialogHelper extends WeakHolder<BaseActivity> implements ApiRequestBuilder.RequestListener {

    /**
     * Set in onStart and cleared in onEnd. It is the tag used to find the registered component
     * again.
     */
    private CommonDialogFragment dialog ;

    public CommonDialogHelper(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        BaseActivity activity = get();
        if(activity != null){
            dialog = createDialog(activity);
            activity.getManager()
                    .registerComponent(new DialogFragmentComponent(dialog));
        }
    }

    @Override
    public void onEnd() {
        BaseActivity activity = get();
        if(activity != null && dialog != null){
            // The field is cleared before disposing, so a second onEnd does nothing. The registered
            // component is the wrapper whose tag is the fragment; disposing it dismisses the dialog.
            CommonDialogFragment d = dialog ;
            dialog = null ;
            activity.getManager()
                    .disposeComponentByTag(d);
        }
    }

    /**
     * Status changes are ignored; only start and end affect the dialog.
     */
    @Override
    public void onStateChanged(int status) {

    }

    /**
     * Overridable hook. The default passes the factory an anonymous configurator that overrides no
     * methods.
     */
    protected CommonDialogFragment createDialog(FragmentActivity activity){
        return DialogFactory.create(activity, new CommonDialogFragment.DialogConfigurator() {

        });
    }
}
