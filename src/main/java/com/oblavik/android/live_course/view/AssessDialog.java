/*
 * Dialog for rating a lesson on three levels with optional tags and a comment, in one of two modes
 * chosen by constructor. The editable constructor waits for a level click: onLevelClicked records
 * the level, highlights its icon through showLevel and setLevelImage, and rebuilds one clickable
 * tag group from tagsData for that level. Tag clicks and text changes then enable or disable the
 * post button, and postAssess packs the state into AssessData for the SubmitListener. The
 * read-only constructor instead shows a stored CourseListData entry: its level, its comment with a
 * height cap, and non-clickable tag groups per category.
 */
package com.oblavik.android.live_course.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.body.AssessData;
import com.oblavik.android.api.model.live_course.info.AssessTag;
import com.oblavik.android.api.model.live_course.info.CourseListData;
import com.oblavik.android.api.model.live_course.info.FullTag;
import com.oblavik.android.api.model.live_course.info.TagsData;
import com.oblavik.android.dialog.BaseDialog;
import com.oblavik.android.view.TagGroup;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.LinkedList;
import java.util.List;

public class AssessDialog extends BaseDialog {
    @BindView(R.id.tv_bottom)
    View mTvBottom;
    @BindView(R.id.ll_tags_root)
    View mTagsRoot;
    @BindView(R.id.post)
    View mPostBt;
    @BindView(R.id.ll_tags_content)
    LinearLayout mTagsContent;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.edit_text_root)
    View mEditTextRoot;
    @BindView(R.id.comment_text)
    TextView mCommentText;
    @BindView(R.id.iv_level1)
    ImageView mLevel1;
    @BindView(R.id.iv_level2)
    ImageView mLevel2;
    @BindView(R.id.iv_level3)
    ImageView mLevel3;

    /**
     * The level icon now showing its pressed image, and the drawable it had before; setLevelImage
     * uses the pair to restore that icon when another level is shown. Null until the first level
     * is shown, which onLevelClicked uses to detect the first click.
     */
    private ImageView currentLevelView = null;
    private Drawable currentLevelDrawable = null;
    /**
     * Ids of the tags checked for the current level; cleared whenever a different level is chosen,
     * and passed to AssessData on post.
     */
    private final List<Long> selectedTagIds = new LinkedList<>();
    /**
     * Chosen level, 1 to 3, or 0 before any click; at level 1 posting needs text or a tag.
     */
    private int level = 0;
    private SubmitListener listener;
    private List<TagsData> tagsData;
    private long lessonId;
    private int studentId;
    private long courseId;
    /**
     * True only from the CourseListData constructor; onLevelClicked ignores clicks when it is set.
     */
    private final boolean readOnly;
    /**
     * Base for the gap under each tag group in pixels, set in applyWindowParams from the screen
     * density.
     */
    private int padding;

    /**
     * Editable mode: stores the ids and tags that postAssess and onLevelClicked need; nothing is
     * shown for a level until the user clicks one.
     */
    public AssessDialog(Activity context, long courseId, long lessonId, int studentId, List<TagsData> tagsData, SubmitListener
            l) {
        super(context);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.studentId = studentId;
        this.readOnly = false;
        this.tagsData = tagsData;
        this.listener = l;

        // The watcher is attached right after super(context), so the bound views must already be
        // set by then. It acts only at level 1: any text enables posting, and clearing the text
        // disables it again unless a tag is still selected; at levels 2 and 3 text does not affect
        // the button.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (level == 1) {
                    if (!TextUtils.isEmpty(s)) {
                        mPostBt.setEnabled(true);
                    } else if (selectedTagIds.isEmpty()) {
                        mPostBt.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        applyWindowParams(context);
    }

    /**
     * Read-only mode for a stored assessment: window params and padding are applied first because
     * addTagGroup below uses padding for its margins. The tag area replaces the bottom text and
     * the comment input is hidden.
     */
    public AssessDialog(Activity context, CourseListData item) {
        super(context);
        applyWindowParams(context);
        this.readOnly = true;

        mTagsRoot.setVisibility(View.VISIBLE);
        mTvBottom.setVisibility(View.GONE);
        mTvLevel.getPaint().setFakeBoldText(true);
        mEditTextRoot.setVisibility(View.GONE);

        // The comment container is shown and, when there is text, capped at maxHeight: after a
        // layout taller than that, the listener pins its height and lays out again, and the next
        // pass measures exactly maxHeight so it stops there. With no comment its height is set to
        // 0 so it takes no space.
        int maxHeight = DensityUtil.dp2px(getContext(), 80f);
        ((View) mCommentText.getParent()).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getComment())) {
            mCommentText.setVisibility(View.VISIBLE);
            // The stored comment is wrapped in curly quotation marks.
            mCommentText.setText("“" + item.getComment() + "”");
            ((View) mCommentText.getParent()).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                                         oldBottom) -> {
                if (bottom - top > maxHeight) {
                    v.getLayoutParams().height = maxHeight;
                    v.requestLayout();
                }
            });
        } else {
            ((View) mCommentText.getParent()).getLayoutParams().height = 0;
        }

        // Only the icon of the stored level stays visible; a level outside 1 to 3 leaves all three
        // visible, and showLevel then highlights none of them.
        switch (item.getLevel()) {
            case 1:
                mLevel2.setVisibility(View.GONE);
                mLevel3.setVisibility(View.GONE);
                break;
            case 2:
                mLevel1.setVisibility(View.GONE);
                mLevel3.setVisibility(View.GONE);
                break;
            case 3:
                mLevel1.setVisibility(View.GONE);
                mLevel2.setVisibility(View.GONE);
                break;
        }
        showLevel(item.getLevel());
        mTagsContent.removeAllViews();
        // One non-clickable tag group per FullTag entry; a null list shows no tags, and
        // addTagGroup skips empty groups.
        if (item.getFullTags() != null) {
            for (FullTag tag : item.getFullTags()) {
                addTagGroup(tag.getBelong(), tag.getTags(), true, item.getLevel());
            }
        }
    }

    /**
     * Makes the window span the full width with content height, then derives padding as density ×
     * 5 truncated: at a density of 2.75 that is 13 px, giving a 26 px gap under each tag group.
     */
    private void applyWindowParams(Activity activity) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        padding = (int) (activity.getResources().getDisplayMetrics().density * 5f);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_course_assess;
    }

    /**
     * Keeps only one icon in its pressed state: the previous icon gets back the drawable saved
     * when it was highlighted, then the new icon's current drawable is saved before resId replaces
     * it.
     */
    private void setLevelImage(ImageView imageView, int resId) {
        if (currentLevelView != null) {
            currentLevelView.setImageDrawable(currentLevelDrawable);
        }
        currentLevelView = imageView;
        currentLevelDrawable = imageView.getDrawable();
        currentLevelView.setImageResource(resId);
    }

    /**
     * Level clicks in editable mode. Level 1 starts with posting disabled, levels 2 and 3 enabled;
     * this is set on every click, including a repeat click on the current icon, which then returns
     * early and keeps the tag group and selections.
     */
    @OnClick({R.id.iv_level1, R.id.iv_level2, R.id.iv_level3})
    void onLevelClicked(ImageView imageView) {
        if (readOnly) {
            return;
        }
        // First level chosen: reveal the tag area and post button in place of the bottom text.
        if (currentLevelView == null) {
            mTagsRoot.setVisibility(View.VISIBLE);
            mTvBottom.setVisibility(View.GONE);
            mPostBt.setVisibility(View.VISIBLE);
            mTvLevel.getPaint().setFakeBoldText(true);
        }
        switch (imageView.getId()) {
            case R.id.iv_level1:
                this.level = 1;
                mPostBt.setEnabled(false);
                break;
            case R.id.iv_level2:
                this.level = 2;
                mPostBt.setEnabled(true);
                break;
            case R.id.iv_level3:
                this.level = 3;
                mPostBt.setEnabled(true);
                break;
        }
        if (currentLevelView == imageView) {
            return;
        }
        // A new level discards the previous tag group and selection.
        showLevel(level);
        mTagsContent.removeAllViews();
        selectedTagIds.clear();
        if (tagsData == null) {
            return;
        }
        // Collects, from each TagsData entry that has levels, the tags of the first Level matching
        // this.level; the loop variable shadows the field, hence this.level. Tags from all entries
        // go into one group.
        List<AssessTag> tags = new LinkedList<>();
        for (TagsData data : tagsData) {
            if (data.getLevels() == null) {
                continue;
            }
            for (TagsData.Level level : data.getLevels()) {
                if (level.getLevel() == this.level) {
                    tags.addAll(level.getTags());
                    break;
                }
            }
        }
        // An empty belong and false for readOnly give a single clickable group.
        if (!tags.isEmpty()) {
            addTagGroup("", tags, false, level);
        }
    }

    /**
     * Maps level 1, 2 or 3 to its icon, label text and colour; other values change nothing.
     */
    private void showLevel(int level) {
        switch (level) {
            case 1:
                setLevelImage(mLevel1, R.drawable.image_bad_pressed);
                mTvLevel.setText(R.string.level_bad);
                mTvLevel.setTextColor(getContext().getResources().getColor(R.color.c_ff7171));
                break;
            case 2:
                setLevelImage(mLevel2, R.drawable.image_good_pressed);
                mTvLevel.setText(R.string.level_good);
                mTvLevel.setTextColor(getContext().getResources().getColor(R.color.c_ffb64d));
                break;
            case 3:
                setLevelImage(mLevel3, R.drawable.image_excellent_pressed);
                mTvLevel.setText(R.string.level_excellent);
                mTvLevel.setTextColor(getContext().getResources().getColor(R.color.c_35c89b));
                break;
        }
    }

    /**
     * Builds one TagGroup from tags and appends it to mTagsContent with a bottom margin of twice
     * padding; null or empty tags add nothing. The readOnly parameter, not the field, decides
     * whether tags are clickable.
     */
    private void addTagGroup(String belong, List<AssessTag> tags, boolean readOnly, int level) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        TagGroup tagGroup = new TagGroup(getContext());
        tagGroup.setStyle(R.style.TagGroup_LiveCourseAssessTag);

        if (readOnly) {
            for (AssessTag tag : tags) {
                TagGroup.TagView tagView = tagGroup.createTagView(tag.getName(), tag.getId());
                tagView.setBackgroundResource(R.drawable.shape_live_course_tag_normal);
                tagGroup.addTagView(tagView);
                tagView.setChecked(false);
            }
        } else {
            for (AssessTag tag : tags) {
                TagGroup.TagView tagView = tagGroup.createTagView(tag.getName(), tag.getId());
                tagView.setBackgroundResource(R.drawable.shape_live_course_tag_normal);
                tagGroup.addTagView(tagView);
            }
            // Clicking toggles membership in selectedTagIds by the tag id stored as the view's
            // data. Selecting always enables posting; deselecting disables it only at level 1 with
            // empty text and no tags left, matching the text watcher. level here is the parameter,
            // the level the group was built for.
            tagGroup.setOnTagClickListener(new TagGroup.SimpleOnTagClickListener() {
                @Override
                public void onTagClickWithData(TagGroup.TagView tag, String text, Object data) {
                    if (tag.isChecked()) {
                        selectedTagIds.remove(data);
                        tag.setUnchecked(false);
                        if (level == 1 && TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEditText)) && selectedTagIds.isEmpty()) {
                            mPostBt.setEnabled(false);
                        }
                    } else {
                        selectedTagIds.add((Long) data);
                        tag.setChecked(false);
                        mPostBt.setEnabled(true);
                    }
                }
            });
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = padding * 2;
        mTagsContent.addView(tagGroup, lp);
    }

    /**
     * With no listener the click does nothing; the dialog is not dismissed here.
     */
    @OnClick(R.id.post)
    void postAssess() {
        if (listener != null) {
            AssessData data = new AssessData(courseId, studentId, level, lessonId, selectedTagIds,
                    VdsAgent.trackEditTextSilent(mEditText).toString());
            listener.onSubmit(this, data);
        }
    }

    /**
     * Lets the holder of the dialog set the post button directly; the rules above may change it
     * again on the next level, text or tag change.
     */
    public void setPostEnabled(boolean enabled) {
        mPostBt.setEnabled(enabled);
    }

    @OnClick(R.id.exit)
    void onExit() {
        this.dismiss();
    }

    /**
     * Receives the dialog along with the data so the caller can dismiss it or toggle posting.
     */
    public interface SubmitListener {
        void onSubmit(AssessDialog dialog, AssessData data);
    }
}
