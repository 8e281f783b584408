/*
 * Binds SubjectChoiceBlankAc's six views with Butter Knife after the base binding. Each lookup
 * fails when its id is missing from the layout, and no click listeners are attached.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;
import com.oblavik.android.view.TagGroup;

public class SubjectChoiceBlankAc_ViewBinding<T extends SubjectChoiceBlankAc> extends BaseSubjectActivity_ViewBinding<T> {
    public SubjectChoiceBlankAc_ViewBinding(final T target, View source) {
        super(target, source);

        target.mWordTags = Utils.findRequiredViewAsType(source, R.id.tag_group_word, "field 'mWordTags'", TagGroup.class);
        target.mChoices = Utils.findRequiredViewAsType(source, R.id.tag_group_choice, "field 'mChoices'", TagGroup.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTips'", TextView.class);
        target.mSubjectImg = Utils.findRequiredViewAsType(source, R.id.iv_subject, "field 'mSubjectImg'", ImageView.class);
        target.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottie_success_view, "field 'mLottieView'", LottieAnimationView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mProgressBar'", ProgressBar.class);
    }
}
