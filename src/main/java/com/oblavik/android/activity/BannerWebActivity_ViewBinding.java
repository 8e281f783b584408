/*
 * Fills BannerWebActivity's title text view and web view from the inflated layout after the base
 * binding has run. A missing view, or one of the wrong type, makes these lookups fail at once.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class BannerWebActivity_ViewBinding<T extends BannerWebActivity> extends BaseActivity_ViewBinding<T> {

    public BannerWebActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", WebView.class);
    }

}
