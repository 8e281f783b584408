/*
 * Finds the score, English and Chinese views of a SubjectHolder by id in the given root view,
 * requiring each one and checking its type, and assigns them to the holder's fields. unbind clears
 * those fields and drops target, so a second unbind throws IllegalStateException.
 */
package com.oblavik.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.SpeechResultTextView;

public class Subject2Adapter$SubjectHolder_ViewBinding<T extends Subject2Adapter.SubjectHolder> implements Unbinder {
  protected T target;

  public Subject2Adapter$SubjectHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_socre = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_socre'", TextView.class);
    target.tv_en = Utils.findRequiredViewAsType(source, R.id.tv_en, "field 'tv_en'", SpeechResultTextView.class);
    target.tv_ch = Utils.findRequiredViewAsType(source, R.id.tv_ch, "field 'tv_ch'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_socre = null;
    target.tv_en = null;
    target.tv_ch = null;

    this.target = null;
  }
}
