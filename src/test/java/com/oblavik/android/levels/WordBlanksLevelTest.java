/*
 * Checks the fill-in levels where tapping choice tags fills blanks in a word or a sentence, using
 * the inherited fill helper. A wrong fill shows a hint or a mark, and then the blanks empty again.
 * The tests wait for that before filling again and then compare the report's score. words flattens
 * a tag group to its shown text so a finished blank can be compared as one string.
 */
package com.oblavik.android.levels;

import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.activity.SubjectChoiceBlankAc;
import com.oblavik.android.activity.SubjectChoiceBlankWordAc;
import com.oblavik.android.view.TagGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WordBlanksLevelTest extends LevelsTest {

    /** The words of a tag group as shown, blanks filled or not. */
    private static String words(TagGroup group) {
        // Tags are joined with single spaces, so the tags a, p, p, l, e read "a p p l e" and a
        // full stop tag gives "apples ." as its own word.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            s.append(i == 0 ? "" : " ").append(group.getTagAt(i).getText());
        }
        return s.toString();
    }

    @Test
    public void wordBlanksTakeTheMissingLetters() throws Exception {
        // Row 2 of package 3 is the word-blanks level; the Chinese text shown is the word's
        // meaning.
        SubjectChoiceBlankWordAc screen = startLevel(openPractice("3"), 2, SubjectChoiceBlankWordAc.class);
        TagGroup word = screen.findViewById(R.id.tag_group_word);
        TagGroup choices = screen.findViewById(R.id.tag_group_choice);
        assertEquals("苹果", text(screen, R.id.tv_word_ch));
        // The hint stays invisible (still taking space) until a wrong fill.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_tips).getVisibility());

        // "o" and "k" fill both blanks wrongly, so the word is checked right away and the hint
        // shows.
        fill(choices, "o", "k");
        // wrong: the word is told, and the blanks empty again a moment later
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("apple", text(screen, R.id.tv_tips));
        // Fading back to full alpha and tag 2 losing its link means the blanks are empty again.
        // Filling earlier would tap a choice that is still linked.
        await(() -> choices.getAlpha() == 1f && choices.getTagAt(2).getLinkedTag() == null);

        fill(choices, "p", "l");
        // The right letters complete the word before the next word replaces it.
        await(() -> words(word).equals("a p p l e"));
        await(() -> text(screen, R.id.tv_word_ch).equals("狗"));
        // The last blank of "dog" finishes the level. The score is the mean of the words: (60 +
        // 100) / 2 = 80.
        fill(choices, "o");
        // apple right at the second try (60), dog at the first (100)
        assertEquals("80", text(report(), R.id.tv_score));
    }

    @Test
    public void sentenceBlanksTakeTheMissingWords() throws Exception {
        // Row 0 of package 4 is a sentence level, which shows a picture and the sentence's
        // meaning.
        SubjectChoiceBlankAc screen = startLevel(openPractice("4"), 0, SubjectChoiceBlankAc.class);
        TagGroup sentence = screen.findViewById(R.id.tag_group_word);
        TagGroup choices = screen.findViewById(R.id.tag_group_choice);
        assertEquals("我喜欢苹果。", text(screen, R.id.tv_tips));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_subject).getVisibility());

        // A single wrong word is enough to check the one blank.
        fill(choices, "is");
        // wrong: the word is marked, then taken out of the blank
        await(() -> choices.getAlpha() == 1f && choices.getTagAt(1).getLinkedTag() == null);
        // The mark must be cleared (alpha back to 1, tag 1 unlinked) before "like" can fill the
        // blank.
        fill(choices, "like");
        await(() -> words(sentence).equals("I like apples ."));
        await(() -> text(screen, R.id.tv_tips).equals("这只狗是黑色的。"));
        fill(choices, "dog", "black");
        // As with the words, a second try scores 60 and a first 100, and the mean gives 80.
        assertEquals("80", text(report(), R.id.tv_score));
    }

    @Test
    public void paragraphBlanksShowNoPicture() throws Exception {
        // Row 1 of package 4 is not its current level, so it must be unblocked.
        unblock("4");
        SubjectChoiceBlankAc screen = startLevel(openPractice("4"), 1, SubjectChoiceBlankAc.class);
        assertEquals(View.GONE, screen.findViewById(R.id.iv_subject).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_tips).getVisibility());
        // All three blanks are right at the first try, so the score is 100.
        fill(screen.findViewById(R.id.tag_group_choice), "cat", "white", "milk");
        assertEquals("100", text(report(), R.id.tv_score));
    }
}
