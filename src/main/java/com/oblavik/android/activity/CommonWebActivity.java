package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.util.WebViewUtils;

/**
 * Shows one web page: extras key_web_url (the page; none closes the screen), key_title (the title
 * bar text) and key_zoom (true shows the zoom controls). iv_back closes it.
 */
public class CommonWebActivity extends BaseAnalyseActivity {

    private WebView mWeb;

    @Override
    public int getLayoutId() {
        return R.layout.ac_common_web;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("key_web_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("key_title");
        ((TextView) findViewById(R.id.title)).setText(title == null ? "" : title);
        mWeb = (WebView) findViewById(R.id.web);
        WebViewUtils.setup(mWeb.getSettings());
        mWeb.getSettings().setBuiltInZoomControls(getIntent().getBooleanExtra("key_zoom", false));
        // Links open inside this screen rather than in a browser.
        mWeb.setWebViewClient(new WebViewClient());
        mWeb.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (mWeb != null && mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWeb != null) {
            mWeb.destroy();
        }
        super.onDestroy();
    }
}
