/*
 * Connects AssessDialog to its layout: the constructor looks up every view field by id and hooks
 * the post, three level and exit views to the dialog's click handlers, and unbind reverses all of
 * it. Each listener is a DebouncingOnClickListener, so a second click arriving before the debounce
 * resets is dropped rather than calling the handler twice. The views that received listeners are
 * kept in their own fields because unbind needs them after the dialog's fields are cleared.
 */
package com.oblavik.android.live_course.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class AssessDialog_ViewBinding<T extends AssessDialog> implements Unbinder {
  /**
   * The dialog whose fields are filled; null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  private View viewPost;

  private View viewLevel1;

  private View viewLevel2;

  private View viewLevel3;

  private View viewExit;

  public AssessDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every listed view must exist in the layout.
    target.mTvBottom = Utils.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom'");
    target.mTagsRoot = Utils.findRequiredView(source, R.id.ll_tags_root, "field 'mTagsRoot'");
    // The post view is both a field and a click target, so one lookup serves both and is also kept
    // in viewPost.
    view = Utils.findRequiredView(source, R.id.post, "field 'mPostBt' and method 'postAssess'");
    target.mPostBt = view;
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postAssess();
      }
    });
    target.mTagsContent = Utils.findRequiredViewAsType(source, R.id.ll_tags_content, "field 'mTagsContent'", LinearLayout.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mEditTextRoot = Utils.findRequiredView(source, R.id.edit_text_root, "field 'mEditTextRoot'");
    target.mCommentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'mCommentText'", TextView.class);
    // castView checks that the view is an ImageView before assigning it; the click handler passes
    // the clicked view, cast the same way by castParam, so onLevelClicked can tell the three icons
    // apart by id.
    view = Utils.findRequiredView(source, R.id.iv_level1, "field 'mLevel1' and method 'onLevelClicked'");
    target.mLevel1 = Utils.castView(view, R.id.iv_level1, "field 'mLevel1'", ImageView.class);
    viewLevel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelClicked(Utils.castParam(p0, "doClick", 0, "onLevelClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_level2, "field 'mLevel2' and method 'onLevelClicked'");
    target.mLevel2 = Utils.castView(view, R.id.iv_level2, "field 'mLevel2'", ImageView.class);
    viewLevel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelClicked(Utils.castParam(p0, "doClick", 0, "onLevelClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_level3, "field 'mLevel3' and method 'onLevelClicked'");
    target.mLevel3 = Utils.castView(view, R.id.iv_level3, "field 'mLevel3'", ImageView.class);
    viewLevel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLevelClicked(Utils.castParam(p0, "doClick", 0, "onLevelClicked", 0, ImageView.class));
      }
    });
    // The exit view gets only a click handler and no field in the dialog.
    view = Utils.findRequiredView(source, R.id.exit, "method 'onExit'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit();
      }
    });
  }

  /**
   * A second call throws, since target is already null. Fields are nulled before listeners are
   * detached; afterwards the dialog's view fields are all null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvBottom = null;
    target.mTagsRoot = null;
    target.mPostBt = null;
    target.mTagsContent = null;
    target.mTvLevel = null;
    target.mEditText = null;
    target.mEditTextRoot = null;
    target.mCommentText = null;
    target.mLevel1 = null;
    target.mLevel2 = null;
    target.mLevel3 = null;

    viewPost.setOnClickListener(null);
    viewPost = null;
    viewLevel1.setOnClickListener(null);
    viewLevel1 = null;
    viewLevel2.setOnClickListener(null);
    viewLevel2 = null;
    viewLevel3.setOnClickListener(null);
    viewLevel3 = null;
    viewExit.setOnClickListener(null);
    viewExit = null;

    this.target = null;
  }
}
