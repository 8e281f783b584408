/*
 * An Activity subclass that adds no members or behaviour of its own.
 */
package com.oblavik.android.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity {
}
