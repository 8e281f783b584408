package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.oblavik.android.R;

/**
 * The help page of the drawer: how to use the app, as a static text. iv_back closes it.
 */
public class HelpPageActivity extends BaseAnalyseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ac_help;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.help);
    }
}
