/*
 * Wires ResolveRepeatSentenceActivity to its layout. Each annotated view is looked up by id, cast
 * to the field's type and assigned. Click listeners are attached that forward to the activity's
 * onClick methods. A required lookup fails with the quoted field or method description if its id
 * is missing. Clicks go through DebouncingOnClickListener, which drops a further click that
 * arrives before the main thread's next turn after a handled one.
 */
package com.oblavik.android.activity.resolve;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class ResolveRepeatSentenceActivity_ViewBinding<T extends ResolveRepeatSentenceActivity> extends BaseActivity_ViewBinding<T> {
  private View viewIvBack;

  private View viewTvAnswerCard;

  private View viewTvNext;

  private View viewTvAudios;
  
  public ResolveRepeatSentenceActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // mTv_progress is bound to the shared title id.
    target.mTv_progress = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTv_progress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIv_back' and method 'onClickBack'");
    target.mIv_back = Utils.castView(view, R.id.iv_back, "field 'mIv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_card, "field 'mTv_answer_card' and method 'onClickAnswerCard'");
    target.mTv_answer_card = Utils.castView(view, R.id.tv_answer_card, "field 'mTv_answer_card'", TextView.class);
    viewTvAnswerCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAnswerCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTv_next' and method 'onClickNext'");
    target.mTv_next = Utils.castView(view, R.id.tv_next, "field 'mTv_next'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    // tv_audios both fills mTv_audio and forwards its clicks to onClickAudio.
    view = Utils.findRequiredView(source, R.id.tv_audios, "method 'onClickAudio'");
    target.mTv_audio = Utils.castView(view, R.id.tv_audios, "field 'mTv_audio'", TextView.class);
    viewTvAudios = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAudio(v);
      }
    });
  }
}
