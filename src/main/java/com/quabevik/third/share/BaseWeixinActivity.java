/*
 * Base screen for Weixin share callbacks, shaped like the pay base. A share handler from
 * WeixinHandlerFactory receives the launching intent and every later one, and the screen finishes
 * whenever the handler reports an intent handled. shareHandler is created only in onCreate and
 * released in onDestroy, so onNewIntent and onDestroy depend on onCreate having run first.
 */
package com.quabevik.third.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tordaro.lib.share.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.third.factory.WeixinHandlerFactory;

public abstract class BaseWeixinActivity extends AppCompatActivity {

    private WeixinShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        shareHandler = WeixinHandlerFactory.createShareHandler(this);
        if (shareHandler.handleIntent(getIntent())) {
            finish();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent just handled.
        setIntent(intent);
        if (shareHandler.handleIntent(intent)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        shareHandler.release();
        super.onDestroy();
    }
}
