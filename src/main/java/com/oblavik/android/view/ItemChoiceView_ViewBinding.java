package com.oblavik.android.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.click.b;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;

/**
 * Copies the label, content, Lottie view and cover from the inflated item_choice layout into the
 * target by id.
 */
public class ItemChoiceView_ViewBinding<T extends ItemChoiceView> implements Unbinder {
  protected T target;

  public ItemChoiceView_ViewBinding(T target, View source) {
    this.target = target;

    target.mLabel = b.b(source, R.id.tv_label, "field 'mLabel'", TextView.class);
    target.mContent = b.b(source, R.id.tv_content, "field 'mContent'", TextView.class);
    target.mLottieView = b.b(source, R.id.lottie_view, "field 'mLottieView'", LottieAnimationView.class);
    target.mCover = b.a(source, R.id.v_cover, "field 'mCover'");
  }
}
