/*
 * Assigns ItemChoiceView's label, content, Lottie view and cover from the inflated item_choice
 * children, and nulls them again on unbind.
 */
package com.oblavik.android.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;

public class ItemChoiceView_ViewBinding<T extends ItemChoiceView> implements Unbinder {
  protected T target;

  public ItemChoiceView_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when its id is missing or has another view type, so item_choice
    // must contain all four ids.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabel'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    target.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mLottieView'", LottieAnimationView.class);
    // The cover is fetched as a plain View, so its view type in the layout is free.
    target.mCover = Utils.findRequiredView(source, R.id.v_cover, "field 'mCover'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLabel = null;
    target.mContent = null;
    target.mLottieView = null;
    target.mCover = null;

    this.target = null;
  }
}
