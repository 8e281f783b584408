/*
 * Connects BaseEvaluateResolveActivity's fields to its layout and wires its click handlers. The
 * back, answer card and next views are required. Each is stored in its field and in a private
 * reference, and gets a debouncing listener that calls onClickBack, onClickAnswerCard or
 * onClickNext. The audio view is looked up without being required, so layouts may omit it, and its
 * listener is attached only when it exists. The progress title, answer state image, description,
 * list and top group are plain required lookups.
 */
package com.oblavik.android.activity.resolve;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class BaseEvaluateResolveActivity_ViewBinding<T extends BaseEvaluateResolveActivity> extends BaseActivity_ViewBinding<T>{

  public BaseEvaluateResolveActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIv_back' and method 'onClickBack'");
    target.mIv_back = Utils.castView(view, R.id.iv_back, "field 'mIv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_card, "field 'mTv_answer_card' and method 'onClickAnswerCard'");
    target.mTv_answer_card = Utils.castView(view, R.id.tv_answer_card, "field 'mTv_answer_card'", TextView.class);
    answerCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAnswerCard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTv_next' and method 'onClickNext'");
    target.mTv_next = Utils.castView(view, R.id.tv_next, "field 'mTv_next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext(v);
      }
    });

    target.mTv_progress = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTv_progress'", TextView.class);

    target.mIv_answer_state = Utils.findRequiredViewAsType(source, R.id.iv_answer_state, "field 'mIv_answer_state'", ImageView.class);

    target.mTv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTv_desc'", TextView.class);

    // Plain findViewById returns null when the layout lacks the audio view. The activity checks
    // mTv_audio before creating its player.
    view = source.findViewById(R.id.tv_audios);
    target.mTv_audio = Utils.castView(view, R.id.tv_audios, "field 'mTv_audio'", TextView.class);
    if (view != null) {
      audioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAudio(v);
        }
      });
    }

    // The list must exist, because setupRecyclerView and onLaunch use it without a null check.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);

    target.mVg_top = Utils.findRequiredViewAsType(source, R.id.vg_top, "field 'mVg_top'", ViewGroup.class);
  }

  private View backView;

  private View answerCardView;

  private View nextView;

  private View audioView;
}
