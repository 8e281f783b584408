/*
 * Holds one answer card for review: its cards are flattened into a single ordered list of answer
 * items, and the manager steps through them, opening a screen for each. load fills that list,
 * drops cards that have no answers, and tags every item with its card's type. startCurrent,
 * startNext and startItem all share currentIndex and go through launchItem, which picks the
 * activity class from the item's tagged type. load must run before stepping, because an empty list
 * makes every start call return false. reset clears the card, and openReport brings the card
 * screen back with CLEAR_TOP.
 */
package com.oblavik.android.activity.resolve;

import android.content.Intent;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateTypes;
import com.oblavik.android.api.model.resolve.AnswerCard;
import com.oblavik.android.api.model.resolve.AnswerCardItem;
import com.quabevik.android.util2.LauncherIntent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 操作答题卡的类。
 */
public class AnswerCardManager {

    private String reportId;
    /**
     * Position in items of the item launched last; startNext moves it forward and startItem sets
     * it from the chosen item.
     */
    private int currentIndex;
    private int itemCount;

    private List<AnswerCard> cards;
    /**
     * All answers of the kept cards, in card order, so indexes run across card boundaries.
     */
    private List<AnswerCardItem> items = new ArrayList<>();

    public AnswerCardManager() {
        reportId = "";
    }

    public static AnswerCardManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<AnswerCard> getCards() {
        return cards;
    }

    public String getReportId() {
        return reportId;
    }

    /**
     * Changes the caller's list: cards whose answers the emptiness check rejects are removed
     * through the iterator, and cards points at that same list. Example: cards with 3, 0 and 2
     * answers leave 2 cards, 5 items and itemCount 5.
     */
    public void load(String reportId, List<AnswerCard> cards) {
        this.reportId = reportId;
        this.cards = cards;
        // Clearing first keeps a second load from appending to the previous card's items.
        items.clear();
        currentIndex = 0;
        final Iterator<AnswerCard> it = cards.iterator();
        int count = 0;
        AnswerCard card;
        while (it.hasNext()) {
            card = it.next();
            List<AnswerCardItem> items2 = card.getAnswers();
            if (com.quabevik.java.a.a.Empty.isEmpty(items2)) {
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException during the loop.
                it.remove();
            } else {
                items.addAll(items2);
                count += items2.size();
                for (AnswerCardItem item : items2) {
                    // Copies the card type onto the item, so launchItem can choose an activity
                    // from the item alone.
                    item.setParentType(card.getType());//关联起来
                }
            }
        }
        this.itemCount = count;
    }

    public void reset() {
        reportId = "";
        cards = null;
        items.clear();
        currentIndex = 0;
    }

    public int getItemCount() {
        return itemCount;
    }


    public boolean isLast() {
        // With no items, size minus 1 is -1, which never equals the index, so the result is false.
        return currentIndex == items.size() - 1;
    }

    /**
     * Relaunches the item at currentIndex without moving the index; returns false when the index
     * is past the end, for example after reset.
     */
    public boolean startCurrent(BaseActivity context) {
        final int size = items.size();
        if (size > currentIndex) {
            return launchItem(context, items.get(currentIndex), false);
        }
        return false;
    }

    public void openCurrentReport(BaseActivity context){
        openReport(context, reportId);
    }

    public void openReport(BaseActivity context, String reportId){
        // CLEAR_TOP brings an existing AnswerCardActivity in the task forward and closes the
        // screens above it.
        new LauncherIntent.Builder()
                .setClass(context, AnswerCardActivity.class)
                .putExtra("key_report_id", reportId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .build()
                .start();
    }

    public boolean startItem(BaseActivity context, AnswerCardItem item) {
        // Passes true so currentIndex follows the picked item, and a later startNext continues
        // after it.
        return launchItem(context, item, true);
    }

    /**
     * @param context the context
     * @return true if there is a next item and it was started
     */
    public boolean startNext(BaseActivity context) {
        // Example: with 5 items and currentIndex 4, the next index is 5, which is not below 5, so
        // false is returned and nothing moves.
        int nextInext = currentIndex + 1;
        if (nextInext >= items.size()) {
            return false;
        }
        // The index is advanced before launchItem runs, so it moves even when no activity class is
        // found for the item.
        return launchItem(context, items.get(++currentIndex), false);
    }

    @SuppressWarnings("unchecked")
    private boolean launchItem(BaseActivity context, AnswerCardItem item, boolean updateCritIndex) {
        // A null class means the item's type has no resolve screen; the method then returns false
        // without touching the index or starting anything.
        final Class<? extends BaseActivity> clazz = (Class<? extends BaseActivity>) EvaluateTypes.getResolveActivityClass(item.getParentType());
        if (clazz == null) {
            return false;
        }
        if (updateCritIndex) {
            // indexOf matches with equals; an item not in the list gives -1 and falls back to 0.
            currentIndex = items.indexOf(item);
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        new LauncherIntent.Builder()
                .setClass(context, clazz)
                .putExtra("key_data", item)
                .build()
                .start();
        // Set right after start so the slide in from the right applies to this transition.
        context.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
        return true;
    }

    /**
     * inner helper class
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, and the JVM runs that
         * initialisation once, even across threads.
         */
        static final AnswerCardManager INSTANCE = new AnswerCardManager();
    }
}
