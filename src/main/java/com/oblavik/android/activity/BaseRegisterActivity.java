/*
 * Base for registration screens: a no-op setupViews hook, and an optional top-state view whose
 * click acts like the system back press.
 */
package com.oblavik.android.activity;

import android.view.View;

import butterknife.OnClick;
import butterknife.Optional;

import com.oblavik.android.R;

public abstract class BaseRegisterActivity extends BaseActivity {

    protected void setupViews(){
    }

    @OnClick({R.id.iv_top_state})
    @Optional
    public void onClickBack(View v){
        onBackPressed();
    }
}
