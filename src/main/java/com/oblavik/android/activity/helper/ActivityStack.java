/*
 * Process-wide registry of activities, held through WeakHolder so the list alone does not keep
 * them alive. Callers register and unregister activities. finishByClass and finishAll call finish
 * on the living entries while pruning cleared ones.
 */
package com.oblavik.android.activity.helper;

import android.app.Activity;

import com.quabevik.android.util2.WeakHolder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * activity stack helper to contains all activities.
 */

public class ActivityStack {

    /**
     * Entries whose get() yields null are removed whenever the list is walked.
     */
    private final ArrayList<WeakHolder<Activity>> activities = new ArrayList<>();
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * Lazily creates the single instance, checking again under the class lock so two threads
     * racing here create only one.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void register(Activity activity) {
        activities.add(new WeakHolder<Activity>(activity));
    }
    public void unregister(Activity activity){
        Iterator<WeakHolder<Activity>> iter = activities.iterator();
        while (iter.hasNext()){
            Activity a = iter.next().get();
            // Removes every entry for this activity, not just the first, along with any whose
            // referent is gone.
            if(a == null || a == activity){
                iter.remove();
            }
        }
    }
    /**
     * finish the activity which is the argument class type
     *
     * @param clazz the class
     */
    public void finishByClass(Class<? extends Activity> clazz) {
        Iterator<WeakHolder<Activity>> iter = activities.iterator();
        while (iter.hasNext()) {
            Activity act = iter.next().get();
            if (act == null) {
                iter.remove();
            } else if (act.getClass() == clazz) {
                act.finish();
            }
        }
    }

    /**
     * finish all activities
     */
    public void finishAll() {
        Iterator<WeakHolder<Activity>> iter = activities.iterator();
        while (iter.hasNext()) {
            Activity act = iter.next().get();
            if (act == null) {
                iter.remove();
            } else {
                // Finished activities stay in the list until they are unregistered or their
                // references clear.
                act.finish();
            }
        }
    }
}
