package com.oblavik.android.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.click.b;

import com.oblavik.android.R;

/**
 * Copies the content and right-hand TextViews from the inflated row into the holder by id.
 */
public class PreferItemTextView_ViewBinding<T extends PreferItemTextView> implements Unbinder {
  protected T target;

  public PreferItemTextView_ViewBinding(T target, View source) {
    this.target = target;

    target.mContent = b.b(source, R.id.content, "field 'mContent'", TextView.class);
    target.mRightText = b.b(source, R.id.tv_right_text, "field 'mRightText'", TextView.class);
  }
}
