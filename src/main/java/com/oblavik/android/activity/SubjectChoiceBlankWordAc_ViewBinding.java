/*
 * Fills the view fields of SubjectChoiceBlankWordAc by resource id after the base binding. Each
 * lookup fails with the quoted field name if the view is missing from the layout or has the wrong
 * type. The hint icon also gets a click listener that calls showHint.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;
import com.oblavik.android.view.TagGroup;

public class SubjectChoiceBlankWordAc_ViewBinding<T extends SubjectChoiceBlankWordAc> extends BaseSubjectActivity_ViewBinding<T> {

    /**
     * Holds the hint view that carries the click listener set below.
     */
    private View hintView;

    public SubjectChoiceBlankWordAc_ViewBinding(final T target,
                                                View source) {
        super(target, source);
        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class, and the quoted string names the field in that error.
        target.mWordTags = Utils.findRequiredViewAsType(source,
                R.id.tag_group_word, "field 'mWordTags'", TagGroup.class);
        target.mChoices = Utils.findRequiredViewAsType(source,
                R.id.tag_group_choice, "field 'mChoices'", TagGroup.class);
        // iv_hint is both the mIvHint field and the showHint click target. DebouncingOnClickListener
        // filters rapid repeated clicks.
        View view = Utils.findRequiredView(source, R.id.iv_hint, "field 'mIvHint' and method 'showHint'");
        target.mIvHint = Utils.castView(view, R.id.iv_hint, "field 'mIvHint'", ImageView.class);
        this.hintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showHint();
            }
        });
        target.mHintText = Utils.findRequiredViewAsType(source,
                R.id.tv_hint, "field 'mHintText'", TextView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_tips,
                "field 'mTips'", TextView.class);
        target.mTvWordCh = Utils.findRequiredViewAsType(source,
                R.id.tv_word_ch, "field 'mTvWordCh'", TextView.class);
        target.mSubjectImg = Utils.findRequiredViewAsType(source,
                R.id.iv_subject, "field 'mSubjectImg'", ImageView.class);
        target.mLottieView = Utils.findRequiredViewAsType(source,
                R.id.lottie_success_view, "field 'mLottieView'", LottieAnimationView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source,
                R.id.pb, "field 'mProgressBar'", ProgressBar.class);
    }
}
