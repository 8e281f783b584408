/*
 * Plays practice levels through to their level report and checks what the report shows: score,
 * stars, goal lines with done or missed marks, and the buttons that lead to another try, the next
 * level or the package report. The level's status in its package, read through bag, is compared
 * after a failed run and after a passed one. goals turns the goal list into one comparable string,
 * using each row's label and the drawable its mark was created from.
 */
package com.oblavik.android.levels;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.oblavik.android.R;
import com.oblavik.android.activity.StartLevelTipsActivity;
import com.oblavik.android.activity.Subject1SpeechAc;
import com.oblavik.android.activity.SubjectChoiceBlankWordAc;
import com.oblavik.android.activity.SubjectNew2ChoiceAc;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.activity.levelreport.LevelReportActivity;
import com.oblavik.android.activity.levelreport.TotalResultDialog;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LevelReportTest extends LevelsTest {

    /** The goal lines of a report: each label with its done (true) or missed mark. */
    private static String goals(LevelReportActivity report) {
        RecyclerView list = report.findViewById(R.id.rv_goal);
        StringBuilder s = new StringBuilder();
        // The goals are counted from the adapter rather than from the laid-out children.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ImageView mark = row(list, i).findViewById(R.id.iv_goal);
            // Each goal becomes "label:true;" or "label:false;", true only when the mark came from
            // the done icon; for example "Answer every question:false;".
            s.append(text(row(list, i), R.id.tv_goal)).append(':')
                    .append(shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.levelover_icon_done_small)
                    .append(';');
        }
        return s.toString();
    }

    @Test
    public void aFailedLevelShowsItsMissedGoals() throws Exception {
        unblock("1");
        Subject1SpeechAc screen = startLevel(openPractice("1"), 1, Subject1SpeechAc.class);
        // the report asked for before reading anything
        click(row(screen.findViewById(R.id.rv), 2).findViewById(R.id.bt_look_report));
        LevelReportActivity report = report();
        // Nothing was read, so the score is 0.
        assertEquals("0", text(report, R.id.tv_score));
        // the loading dialog shown while the report was asked for is gone
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        assertEquals("Say hello and good morning:false;Answer every question:false;Get 90 points or more:false;",
                goals(report));
        // After this failed run, the level's status reads 3, the same value the try-again test
        // sees after its own failed run.
        assertEquals(3, bag("1").getLevels().get(1).getStatus());
    }

    /** Taps the wrong options, each closing the tips it shows, then the right one. */
    private static void answer(SubjectNew2ChoiceAc screen, int right, int... wrong) {
        // Each wrong option is tapped and its error tips are closed before the next tap, so the
        // tries on one item count up one at a time.
        for (int option : wrong) {
            clickRow(screen.findViewById(R.id.rv_options), option);
            await(() -> screen.getSupportFragmentManager().findFragmentByTag("error") != null);
            DialogFragment tips = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("error");
            click(tips.getDialog().findViewById(R.id.tv_continue));
            await(() -> screen.getSupportFragmentManager().findFragmentByTag("error") == null);
        }
        // The right tap comes last, so with no wrong options it counts as a first try.
        clickRow(screen.findViewById(R.id.rv_options), right);
    }

    @Test
    public void aLevelPassedOnTryAgainShowsItsStarsAndOpensTheNextLevel() throws Exception {
        SubjectNew2ChoiceAc screen = startLevel(openPractice("1"), 0, SubjectNew2ChoiceAc.class);
        // each question right only at the third try (30)
        answer(screen, 1, 0, 2);
        await(() -> text(screen, R.id.tv_main_content).equals("How many legs does a dog have?"));
        answer(screen, 2, 0, 1);
        answer(waitAndFollow(SubjectNew2ChoiceAc.class), 0, 1, 2);
        LevelReportActivity failed = report();
        assertEquals("30", text(failed, R.id.tv_score));
        assertEquals(3, bag("1").getLevels().get(0).getStatus());

        // Try again: the same level, every answer right at the first try
        click(failed.findViewById(R.id.bt_try_again));
        SubjectNew2ChoiceAc again = waitAndFollow(SubjectNew2ChoiceAc.class);
        answer(again, 1);
        await(() -> text(again, R.id.tv_main_content).equals("How many legs does a dog have?"));
        answer(again, 2);
        answer(waitAndFollow(SubjectNew2ChoiceAc.class), 0);

        LevelReportActivity report = report();
        assertEquals("100", text(report, R.id.tv_score));
        assertEquals("Listen and choose", text(report, R.id.tv_name));
        // Three stars are expected, compared with zero tolerance.
        assertEquals(3f, ((RatingBar) report.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("Understand simple questions:true;Answer every question:true;Get 90 points or more:true;",
                goals(report));
        // After the pass, the status reads 2, where the failed run had left 3.
        assertEquals(2, bag("1").getLevels().get(0).getStatus());

        // The next level opens through its start tips screen, whose title names the level.
        click(report.findViewById(R.id.bt_next_level));
        StartLevelTipsActivity tips = waitAndFollow(StartLevelTipsActivity.class);
        assertEquals("Read aloud", text(tips, R.id.tv_title));
    }

    @Test
    public void theLastLevelOpensThePackageReport() throws Exception {
        // Level index 2 of package 3 is the package's last level, a fill-in word.
        SubjectChoiceBlankWordAc screen = startLevel(openPractice("3"), 2, SubjectChoiceBlankWordAc.class);
        // Letters are tapped into the tag group in order; after p and l the screen moves on to the
        // next word, whose Chinese text is awaited.
        fill(screen.findViewById(R.id.tag_group_choice), "p", "l");
        await(() -> text(screen, R.id.tv_word_ch).equals("狗"));
        fill(screen.findViewById(R.id.tag_group_choice), "o");

        LevelReportActivity report = report();
        // On the last level, the next button reads View report instead of leading to another
        // level.
        assertEquals("View report", text(report, R.id.bt_next_level));
        // the package's trophy comes up by itself; its button opens the package report
        await(() -> ShadowDialog.getLatestDialog() instanceof TotalResultDialog
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_watch_report_or_next));
        TotalReportActivity total = waitAndFollow(TotalReportActivity.class);
        // The package report receives its data as a parcelable extra under key_total_result, and
        // that data carries bag id 3.
        ReportBagData data = total.getIntent().getParcelableExtra("key_total_result");
        assertEquals("3", data.getBag_id());
        assertEquals("Animals", text(total, R.id.title));
        // the package score counts up to the report's
        await(() -> text(total, R.id.tv_score).equals(String.valueOf(data.getScore())));
    }
}
