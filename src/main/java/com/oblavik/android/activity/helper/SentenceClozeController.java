/*
 * Lets the user fill blanks by tapping. A blank tap makes that blank current and empties any
 * choice it held. A choice tap fills the current blank and links the two tags both ways, and
 * tapping an already linked choice undoes the link instead. When no blank is current after a
 * choice tap, the listener gets the wrong blanks, or onAllCorrect when there are none. locked
 * blocks both handlers, and the mode stored by setMode reaches the blank group only through
 * setTags.
 */
package com.oblavik.android.activity.helper;

import com.oblavik.android.R;
import com.oblavik.android.view.TagGroup;

import java.util.ArrayList;
import java.util.List;

public class SentenceClozeController {

    private TagGroup blankGroup;
    private TagGroup choiceGroup;
    private boolean locked = false;
    private WordClozeController.ClozeListener listener;
    /**
     * The mode passed to blankGroup.setTags. setMode maps its argument to 1, 3 or 5, and 1 is used
     * until setMode is called.
     */
    private int mode = 1;

    public SentenceClozeController(TagGroup blankGroup, TagGroup choiceGroup) {
        this.blankGroup = blankGroup;
        this.choiceGroup = choiceGroup;

        choiceGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(TagGroup.TagView tag, String text) {
                if (locked) {
                    return;
                }

                // Unlike WordClozeController, the listener hears every unlocked choice tap,
                // including one that only undoes a link.
                if (listener != null) {
                    listener.onTagClicked();
                }

                // 如果链接了空位，就断开联系
                if (tag.getLinkedTag() != null) {
                    TagGroup.TagView linkedTag = tag.getLinkedTag();
                    // The blank is cleared and unlinked only in state 2. The choice is unchecked
                    // and unlinked either way, and the tap then ends without the completion check.
                    if (linkedTag.getState() == 2) {
                        linkedTag.clearBlankResult();
                        linkedTag.setLinkedTag(null);
                        SentenceClozeController.this.blankGroup.setCurrentBlankTag(null);
                    }
                    tag.setUnchecked(true);
                    tag.setLinkedTag(null);
                    return;
                }

                TagGroup.TagView currentBlankTag = SentenceClozeController.this.blankGroup.getCurrentBlankTag();
                if (currentBlankTag != null) {
                    tag.setChecked(true);
                    currentBlankTag.setBlankResult(text);
                    // 首尾链接
                    currentBlankTag.setLinkedTag(tag);
                    tag.setLinkedTag(currentBlankTag);

                    SentenceClozeController.this.blankGroup.setCurrentBlankTag(null);
                }

                // 检查是否全部填完
                if (SentenceClozeController.this.blankGroup.getCurrentBlankTag() == null) {
                    List<TagGroup.TagView> wrongTags = SentenceClozeController.this.blankGroup.getWrongBlankTags();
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

        blankGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(TagGroup.TagView tag, String text) {
                if (locked) {
                    return;
                }

                // 如果链接了单词，就断开联系
                unlinkTag(tag);
                // Unlinking first frees any choice the blank held, so selecting a filled blank
                // empties it and returns its choice.
                SentenceClozeController.this.blankGroup.setCurrentBlankTag(tag);
            }
        });
    }

    public void setMode(int mode) {
        // setMode(9) stores 1 with word styles, setMode(10) stores 3 with sentence styles, and any
        // other value stores 5 with sentence styles.
        if (mode == 9) {
            this.mode = 1;
            blankGroup.setStyle(R.style.TagGroup_Blank_Word);
            choiceGroup.setStyle(R.style.TagGroup_Choices_Word);
        } else if (mode == 10) {
            this.mode = 3;
            blankGroup.setStyle(R.style.TagGroup_Blank_Sentence);
            choiceGroup.setStyle(R.style.TagGroup_Choices_Sentence);
        } else {
            this.mode = 5;
            blankGroup.setStyle(R.style.TagGroup_Blank_Sentence);
            choiceGroup.setStyle(R.style.TagGroup_Choices_Sentence);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // The 0.7 alpha only shows the lock. The tap handlers check the flag themselves.
        choiceGroup.setAlpha(locked ? 0.7F : 1.0F);
    }

    public void setListener(WordClozeController.ClozeListener listener) {
        this.listener = listener;
    }

    public void setTags(ArrayList<String> blanks, ArrayList<Integer> blankIds, ArrayList<String> randomTexts) {
        // Reads the mode at call time, so setMode must come first to affect these blanks.
        blankGroup.setTags(blanks, blankIds, mode);
        blankGroup.setCurrentBlankTag(null);
        choiceGroup.setTags(randomTexts);
    }

    public void unlinkTag(TagGroup.TagView tag) {
        if (tag.getState() == 2) {
            tag.clearBlankResult();
            TagGroup.TagView linkedTag = tag.getLinkedTag();
            if (linkedTag != null) {
                linkedTag.setUnchecked(true);
                linkedTag.setLinkedTag(null);
            }
            tag.setLinkedTag(null);
        }
    }

    public void clearBlanks() {
        blankGroup.setCurrentBlankTag(null);
    }

    /**
     * Collects the text of state-2 blanks in child order. Blanks in other states are skipped, so
     * the list can be shorter than the blank count.
     */
    public ArrayList<String> getBlankAnswers() {
        ArrayList<String> answers = new ArrayList<>();

        int count = blankGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            TagGroup.TagView tagView = blankGroup.getTagAt(i);
            if (tagView.getState() == 2) {
                answers.add(tagView.getTagText());
            }
        }
        return answers;
    }

}
