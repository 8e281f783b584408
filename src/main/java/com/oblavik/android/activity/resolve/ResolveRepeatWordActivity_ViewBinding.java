/*
 * Wires ResolveRepeatWordActivity to its layout. Annotated views are found by id, cast and
 * assigned to the activity's fields. Clickable views get listeners that forward to the matching
 * onClick methods. A lookup fails with the quoted description when an id is missing from the
 * layout. DebouncingOnClickListener drops a further click that arrives before the main thread's
 * next turn after a handled one.
 */
package com.oblavik.android.activity.resolve;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import com.oblavik.android.view.SpeechResultTextView;

public class ResolveRepeatWordActivity_ViewBinding<T extends ResolveRepeatWordActivity> extends BaseActivity_ViewBinding<T> {
  private View viewTvNext;

  private View viewTvAudios;

  private View viewIvBack;

  private View viewTvAnswerCard;
  
  public ResolveRepeatWordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvScoreEnd = Utils.findRequiredViewAsType(source, R.id.tv_score_end, "field 'mTvScoreEnd'", TextView.class);
    // tv_next is both stored as mTv_next and wired to onClickNext.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTv_next' and method 'onClickNext'");
    target.mTv_next = Utils.castView(view, R.id.tv_next, "field 'mTv_next'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audios, "field 'mTv_audio' and method 'onClickAudio'");
    target.mTv_audio = Utils.castView(view, R.id.tv_audios, "field 'mTv_audio'", TextView.class);
    viewTvAudios = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAudio(v);
      }
    });
    target.mContentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'mContentImg'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", SpeechResultTextView.class);
    // mTv_progress is bound to the shared title id.
    target.mTv_progress = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTv_progress'", TextView.class);
    // iv_back and tv_answer_card only get click listeners; the activity has no fields for them, so
    // nothing is assigned to the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_card, "method 'onClickAnswerCard'");
    viewTvAnswerCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAnswerCard(v);
      }
    });
  }
}
