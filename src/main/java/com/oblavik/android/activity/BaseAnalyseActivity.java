/*
 * Reports screen resume and pause to the Analyse library, choosing the call by getAnalysePageType.
 * With 1, the default, it reports with this activity as the page, named by its full class name.
 * With 2 it uses the plain calls, and any other value reports nothing.
 */
package com.oblavik.android.activity;

import com.tordaro.analyse.Analyse;
import com.tordaro.analyse.Page;

public abstract class BaseAnalyseActivity extends BaseActivity implements Page {

    @Override
    protected void onResume() {
        super.onResume();
        switch (getAnalysePageType()) {
            case 1:
                Analyse.onResumeWithPage(this, this);
                break;

            case 2:
                Analyse.onResume(this);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        switch (getAnalysePageType()) {
            case 1:
                Analyse.onPauseWithPage(this, this);
                break;
            case 2:
                Analyse.onPause(this);
                break;
        }
    }

    @Override
    public String getName2() {
        return getClass().getName();
    }

    protected int getAnalysePageType() {
        return 1;
    }
}
