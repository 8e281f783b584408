/*
 * Follows the same tap-to-fill flow as SentenceClozeController, with fixed word styles and blank
 * mode 1. No blank-tap handler is set here, so choosing the current blank is left to the blank
 * group or its callers. A choice tap fills and links the current blank, and tapping a linked
 * choice undoes the link. The listener then hears the wrong blanks or onAllCorrect. reset unlinks
 * every blank at once.
 */
package com.oblavik.android.activity.helper;

import com.oblavik.android.R;
import com.oblavik.android.view.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class WordClozeController {

    private TagGroup blankGroup;
    private TagGroup choiceGroup;
    private boolean locked = false;
    private ClozeListener listener;

    public WordClozeController (TagGroup blankGroup, TagGroup choiceGroup) {
        this.blankGroup = blankGroup;
        this.choiceGroup = choiceGroup;

        blankGroup.setStyle(R.style.TagGroup_Blank_Word);
        choiceGroup.setStyle(R.style.TagGroup_Choices_Word);
        blankGroup.setIsResultHideLine(true);

        choiceGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(TagGroup.TagView tag, String text) {
                if (locked) {
                    return;
                }

                // 如果链接了空位，就断开联系
                if (tag.getLinkedTag() != null) {
                    TagGroup.TagView linkedTag = tag.getLinkedTag();
                    if (linkedTag.getState() == 2) {
                        linkedTag.clearBlankResult();
                        linkedTag.setLinkedTag(null);
                        blankGroup.setCurrentBlankTag(null);
                    }
                    // setUnchecked and setChecked get false here, where SentenceClozeController
                    // passes true.
                    tag.setUnchecked(false);
                    tag.setLinkedTag(null);
                    return;
                }

                if (listener != null) {
                    listener.onTagClicked();
                }

                TagGroup.TagView currentBlankTag = blankGroup.getCurrentBlankTag();
                if (currentBlankTag != null) {
                    tag.setChecked(false);
                    // 首尾链接
                    tag.setLinkedTag(currentBlankTag);
                    currentBlankTag.setBlankResult(text);
                    currentBlankTag.setLinkedTag(tag);

                    WordClozeController.this.blankGroup.setCurrentBlankTag(null);
                }

                // 检查是否全部填完
                if (blankGroup.getCurrentBlankTag() == null) {
                    List<TagGroup.TagView> wrongTags = blankGroup.getWrongBlankTags();

                    if (wrongTags.isEmpty()) {
                        if (listener != null) {
                            listener.onAllCorrect();
                        }
                    } else {
                        if (listener != null) {
                            listener.onWrongBlanks(wrongTags);
                        }
                    }
                }
            }
        });
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        choiceGroup.setAlpha(locked ? 0.7F : 1F);
    }

    public void setListener(ClozeListener listener) {
        this.listener = listener;
    }

    public void setTags(ArrayList<String> blanks, ArrayList<Integer> blankIds, ArrayList<String> randomTexts) {
        // Blanks are always built with mode 1, matching the word styles set in the constructor.
        blankGroup.setTags(blanks, blankIds, 1);
        blankGroup.setCurrentBlankTag(null);
        choiceGroup.setTags(randomTexts);
    }

    public void reset() {
        // Clears every blank whatever its state and unchecks each linked choice, unlike unlinkTag
        // in SentenceClozeController, which acts only on state 2. No blank is left current.
        int totalChildCount = blankGroup.getChildCount();

        // 断开联系
        for (int i = 0; i < totalChildCount; i++) {
            TagGroup.TagView tagView = blankGroup.getTagAt(i);
            TagGroup.TagView linkedTag = tagView.getLinkedTag();
            if (linkedTag != null) {
                linkedTag.setUnchecked(false);
                linkedTag.setLinkedTag(null);
            }

            tagView.clearBlankResult();
            tagView.setLinkedTag(null);
        }

        blankGroup.setCurrentBlankTag(null);
    }

    public ArrayList<String> getBlankAnswers() {
        ArrayList<String> answers = new ArrayList<>();

        int count = blankGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            TagGroup.TagView tagView = blankGroup.getTagAt(i);
            // Only state-2 blanks contribute their text, in child order.
            if (tagView.getState() == 2) {
                answers.add(tagView.getTagText());
            }
        }
        return answers;
    }

    /**
     * Both controllers call onWrongBlanks with a non-empty list and onAllCorrect when no blank is
     * wrong.
     */
    public interface ClozeListener {
        void onWrongBlanks(List<TagGroup.TagView> tags);
        void onAllCorrect();
        void onTagClicked();
    }

}
