/*
 * Walks the answer card of an evaluation report. openCard goes from EvaluateEndActivity through
 * its title_right button to AnswerCardActivity, tags collects the card's section titles and
 * numbered TagViews, and open taps a tag and starts the analysis screen it launches. The tests
 * check each tag's colour and the content of every kind of analysis screen, step between analyses
 * and back to the card, check the warning before a report is analysed, and check the toasts of
 * screens started without their extras. Taps are repeated inside waitFor because both the report
 * button and the tags can ignore a tap.
 */
package com.oblavik.android.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.resolve.AnswerCardActivity;
import com.oblavik.android.activity.resolve.ResolveAudioSingleSelectActivity;
import com.oblavik.android.activity.resolve.ResolveRepeatSentenceActivity;
import com.oblavik.android.activity.resolve.ResolveRepeatWordActivity;
import com.oblavik.android.activity.resolve.ResolveSelectImageActivity;
import com.oblavik.android.activity.resolve.ResolveSingleSelectActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateEndActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateStartActivity;
import com.oblavik.android.view.TagGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnswerCardTest extends EvaluationTestBase {

    @Test
    public void theCardsListRightAndWrongAndEachOpensItsAnalysis() {
        // Report R0901 holds six answers spread over five sections, as the checks below spell out.
        AnswerCardActivity card = openCard("R0901");
        List<String> titles = new ArrayList<>();
        List<TagGroup.TagView> tags = tags(card, titles);
        assertEquals("[Picture choice, Single choice, Read the paragraph, Repeat the word, Listening]",
                titles.toString());
        // One expected drawable per tag, in tag order; the loop checks both the label, 1 to 6, and
        // the resource each tag's background was built from.
        int[] levels = {R.drawable.shape_circle_green, R.drawable.shape_circle_red, R.drawable.shape_circle_yellow,
                R.drawable.shape_circle_green, R.drawable.shape_circle_red, R.drawable.shape_circle_red};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(String.valueOf(i + 1), tags.get(i).getText().toString());
            assertEquals(levels[i], shadowOf(tags.get(i).getBackground()).getCreatedFromResId());
        }

        // The last argument names the view that must hold text before checks run; for the picture
        // item that is tv_content.
        ResolveSelectImageActivity image = open(card, tags.get(0), ResolveSelectImageActivity.class, R.id.tv_content);
        assertEquals("Listen and choose: which one is an apple?", text(image, R.id.tv_content));
        assertEquals("The word you heard is apple.", text(image, R.id.tv_desc));
        assertEquals(3, ((RecyclerView) image.findViewById(R.id.rv)).getAdapter().getItemCount());
        // The title counts the item's place among all six tags, not within its section.
        assertEquals("1 / 6", text(image, R.id.title));

        ResolveSingleSelectActivity single = open(card, tags.get(1), ResolveSingleSelectActivity.class, R.id.tv_subject);
        assertEquals("I ___ a student.", text(single, R.id.tv_subject));
        ViewGroup options = single.findViewById(R.id.rv);
        // Row 1 ("is") shows iv_error and row 0 keeps it hidden, so the mark sits on one option
        // only.
        assertEquals("is", text(options.getChildAt(1), R.id.tv_texts));
        assertEquals(View.VISIBLE, options.getChildAt(1).findViewById(R.id.iv_error).getVisibility());
        assertEquals(View.GONE, options.getChildAt(0).findViewById(R.id.iv_error).getVisibility());

        // 0 skips the text wait: this screen fills a RecyclerView instead, so the next line waits
        // for its three sentence rows.
        ResolveRepeatSentenceActivity paragraph = open(card, tags.get(2), ResolveRepeatSentenceActivity.class, 0);
        RecyclerView sentences = paragraph.findViewById(R.id.rv);
        waitFor(() -> sentences.getChildCount() == 3);
        assertEquals("73", text(sentences.getChildAt(0), R.id.tv_score));

        ResolveRepeatWordActivity word = open(card, tags.get(3), ResolveRepeatWordActivity.class, R.id.tv_score);
        assertEquals("85", text(word, R.id.tv_score));
        assertEquals("apple", text(word, R.id.content));

        // Tags 4 and 5 both open ResolveAudioSingleSelectActivity: one a listening choice with
        // lettered options, the other a spoken answer whose row text contains the expected word.
        ResolveAudioSingleSelectActivity listening = open(card, tags.get(4), ResolveAudioSingleSelectActivity.class,
                R.id.tv_subject);
        assertEquals("What does Tom like?", text(listening, R.id.tv_subject));
        assertEquals("A", text(((ViewGroup) listening.findViewById(R.id.rv)).getChildAt(0), R.id.tv_option));
        ResolveAudioSingleSelectActivity spoken = open(card, tags.get(5), ResolveAudioSingleSelectActivity.class,
                R.id.tv_subject);
        assertEquals("What colour is the apple? Say the answer.", text(spoken, R.id.tv_subject));
        assertTrue(text(((ViewGroup) spoken.findViewById(R.id.rv)).getChildAt(0), R.id.tv_texts).contains("red"));
    }

    @Test
    public void analysesStepThroughTheCardAndGoBackToIt() {
        AnswerCardActivity card = openCard("R0901");
        List<TagGroup.TagView> tags = tags(card, new ArrayList<>());
        ResolveSelectImageActivity first = open(card, tags.get(0), ResolveSelectImageActivity.class, R.id.tv_content);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_next).getVisibility());
        // tv_next opens the next analysis and finishes this one, so only one analysis screen stays
        // open.
        first.findViewById(R.id.tv_next).performClick();
        ResolveSingleSelectActivity second = follow(first, ResolveSingleSelectActivity.class);
        assertTrue(first.isFinishing());
        // The second screen fills its item after it starts, hence the wait before its title is
        // read.
        waitFor(() -> text(second, R.id.tv_subject).length() > 0);
        assertEquals("2 / 6", text(second, R.id.title));

        // The way back is an intent to AnswerCardActivity with the same key_report_id and
        // FLAG_ACTIVITY_CLEAR_TOP, and the analysis screen finishes.
        second.findViewById(R.id.tv_answer_card).performClick();
        Intent back = shadowOf(second).getNextStartedActivity();
        assertEquals(AnswerCardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("R0901", back.getStringExtra("key_report_id"));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(second.isFinishing());
        // Back on the card, "Watch analysis" goes on from the item seen last.
        shadowOf(Looper.getMainLooper()).idle();
        // On the card, title_right resumes from the item seen last, here item 2, not from item 1.
        card.findViewById(R.id.title_right).performClick();
        assertEquals("2 / 6", text(follow(card, ResolveSingleSelectActivity.class), R.id.title));

        ResolveAudioSingleSelectActivity last = open(card, tags.get(5), ResolveAudioSingleSelectActivity.class,
                R.id.tv_subject);
        // The sixth and last item has no next analysis, so tv_next is hidden.
        assertEquals(View.GONE, last.findViewById(R.id.tv_next).getVisibility());
    }

    @Test
    public void aReportNotAnalysedYetWarnsBeforeTheCard() throws Exception {
        // This user's report R0903 is not analysed yet, so tapping title_right shows a dialog
        // instead of starting the card.
        loginAs("13800000002");
        EvaluateEndActivity report = Robolectric.buildActivity(EvaluateEndActivity.class,
                new Intent(app, EvaluateEndActivity.class).putExtra("key_report_id", "R0903")).setup().get();
        report.findViewById(R.id.title_right).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        waitFor(warn::isShowing);
        // Nothing starts while the dialog is up; the card opens only after its bt button is
        // tapped.
        assertNull(shadowOf(report).getNextStartedActivity());
        warn.findViewById(R.id.bt).performClick();
        AnswerCardActivity card = follow(report, AnswerCardActivity.class);
        waitFor(() -> ((ViewGroup) card.findViewById(R.id.ll_container)).getChildCount() > 0);
        assertEquals(R.drawable.shape_circle_red,
                shadowOf(tags(card, new ArrayList<>()).get(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void screensOpenedWithoutTheirDataSaySo() {
        // Each screen is built with no extras; the two evaluation screens toast and finish, and
        // the last two are checked only for their toasts.
        EvaluateStartActivity start = Robolectric.buildActivity(EvaluateStartActivity.class).setup().get();
        assertEquals("数据异常!", toastText());
        assertTrue(start.isFinishing());
        EvaluateEndActivity end = Robolectric.buildActivity(EvaluateEndActivity.class).setup().get();
        assertEquals("数据异常!", toastText());
        assertTrue(end.isFinishing());
        Robolectric.buildActivity(AnswerCardActivity.class).setup();
        assertEquals("Data error!", toastText());
        Robolectric.buildActivity(ResolveRepeatSentenceActivity.class).setup();
        assertEquals("Something went wrong", toastText());
    }

    /** Opens a report as the record list does, then its answer card through "View result". */
    private AnswerCardActivity openCard(String reportId) {
        Intent intent = new Intent(app, EvaluateEndActivity.class).putExtra("key_report_id", reportId);
        EvaluateEndActivity report = Robolectric.buildActivity(EvaluateEndActivity.class, intent).setup().get();
        // "View result" warns until the reply that the report is analysed has come.
        waitFor(() -> {
            // The tap is repeated on every poll until a start is queued; peek leaves that intent
            // in the queue for follow.
            report.findViewById(R.id.title_right).performClick();
            return shadowOf(report).peekNextStartedActivity() != null;
        });
        AnswerCardActivity card = follow(report, AnswerCardActivity.class);
        // The card builds its rows after its data arrives; returning earlier would leave tags with
        // nothing to find.
        waitFor(() -> ((ViewGroup) card.findViewById(R.id.ll_container)).getChildCount() > 0);
        return card;
    }

    /** The card titles (into titles) and every tag of the answer card, in order. */
    private static List<TagGroup.TagView> tags(AnswerCardActivity card, List<String> titles) {
        // Each child is either a FrameLayout whose first child groups one section's tags, or else
        // a TextView title; one pass yields both lists in display order, and any other view type
        // fails the cast.
        ViewGroup container = card.findViewById(R.id.ll_container);
        List<TagGroup.TagView> tags = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof FrameLayout) {
                ViewGroup group = (ViewGroup) ((FrameLayout) child).getChildAt(0);
                for (int j = 0; j < group.getChildCount(); j++) {
                    tags.add((TagGroup.TagView) group.getChildAt(j));
                }
            } else {
                titles.add(((TextView) child).getText().toString());
            }
        }
        return tags;
    }

    /** Taps a tag and starts the analysis screen it opens; waits for the view to be filled. */
    private <T extends Activity> T open(AnswerCardActivity card, TagGroup.TagView tag, Class<T> cls, int filledId) {
        // The tags drop a tap that comes within 100 ms of the last one: the pupil taps again.
        waitFor(() -> {
            tag.performClick();
            return shadowOf(card).peekNextStartedActivity() != null;
        });
        T screen = follow(card, cls);
        // 0 means the screen has no single text view to wait on, and the caller waits in its own
        // way.
        if (filledId != 0) {
            waitFor(() -> text(screen, filledId).length() > 0);
        }
        return screen;
    }
}
