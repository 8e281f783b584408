package com.oblavik.android.activity;

import android.app.Activity;

/**
 * The launcher.
 */
public class EnterActivity extends Activity {
}
