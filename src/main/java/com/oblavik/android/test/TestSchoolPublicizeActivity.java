/*
 * Hosts a SchoolViewComponent inside the layout's vg_root group. The component is created in
 * onLaunch and released in onDestroy before the base teardown.
 */
package com.oblavik.android.test;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.view.register.SchoolViewComponent;

public class TestSchoolPublicizeActivity extends BaseActivity {

    @BindView(R.id.vg_root)
    ViewGroup mVg_root;

    private SchoolViewComponent schoolComponent;

    @Override
    public int getLayoutId() {
        // Shares TestWaveActivity's layout; the required vg_root binding means that layout must
        // contain vg_root.
        return R.layout.ac_test_wave;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // Clears what the layout placed in vg_root, so the component's view becomes its only
        // child.
        mVg_root.removeAllViews();
        schoolComponent = new SchoolViewComponent();
        schoolComponent.attach(context,mVg_root);
        mVg_root.addView(schoolComponent.getRootView());
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still intact.
        schoolComponent.release();
        super.onDestroy();
    }
}
