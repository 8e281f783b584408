/*
 * Loading indicator dialog that only supplies the dialog_loading layout. Display, window setup and
 * binding come from BaseDialog.
 */
package com.oblavik.android.dialog;

import android.app.Activity;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;

public class LoadingDialog extends BaseDialog {

    LottieAnimationView mLoadingImage;

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_loading;
    }
}
