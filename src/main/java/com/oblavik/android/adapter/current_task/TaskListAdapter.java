/*
 * Drives the current-task RecyclerView. Each PackageData type from 0 to 4 selects both a row
 * layout and a holder class. An empty or null list shows a single placeholder row of type 0.
 * setTasks filters out items whose type has no layout and then redraws. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read the same list, so positions and types stay
 * consistent. The CurrentTaskView passed in is handed only to done-task holders.
 */
package com.oblavik.android.adapter.current_task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.view.CurrentTaskView;

import java.util.Iterator;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<BaseTaskHolder> {

    /**
     * Maps view type to layout id. Its keys are also the only types setTasks keeps, so a new type
     * needs an entry here and a case in onCreateViewHolder.
     */
    private static final SparseIntArray layoutByType;

    static {
        layoutByType = new SparseIntArray(5);
        layoutByType.put(0, NoTaskHolder.layoutId);
        layoutByType.put(1, NewTaskHolder.layoutId);
        layoutByType.put(2, DoingTaskHolder.layoutId);
        layoutByType.put(3, DoneTaskHolder.layoutId);
        layoutByType.put(4, CatchUpHolder.layoutId);
    }

    private List<PackageData> tasks;
    private LayoutInflater inflater;
    private CurrentTaskView taskView;

    public TaskListAdapter(Context context, CurrentTaskView taskView) {
        this.inflater = LayoutInflater.from(context);
        this.taskView = taskView;
    }

    /**
     * The list is kept by reference and filtered in place, so the caller's own list loses the
     * dropped items and must support Iterator.remove. For example, items of type [1, 7, 3] become
     * [1, 3], because 7 has no layout.
     */
    public void setTasks(List<PackageData> tasks) {
        this.tasks = tasks;
        if (this.tasks != null) {
            // drop items whose type has no known layout
            Iterator<PackageData> it = this.tasks.iterator();
            while (it.hasNext()) {
                PackageData item = it.next();
                // indexOfKey returns a negative value when the type is absent from the map.
                int position = layoutByType.indexOfKey(item.getType());
                if (position < 0) {
                    it.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // After the filtering in setTasks every view type has a layout, and the placeholder uses
        // type 0, which is mapped.
        View view = inflater.inflate(layoutByType.get(viewType), parent, false);
        BaseTaskHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new NoTaskHolder(view);
                break;
            case 1:
                holder = new NewTaskHolder(view);
                break;
            case 2:
                holder = new DoingTaskHolder(view);
                break;
            case 3:
                holder = new DoneTaskHolder(view,taskView);
                break;
            case 4:
                holder = new CatchUpHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, the only position is the placeholder. A null element inside a
        // non-empty list also maps to type 0.
        return isEmpty() ? 0 : getViewType(tasks.get(position));
    }

    private int getViewType(PackageData data) {
        return data == null ? 0 : data.getType();
    }

    @Override
    public void onBindViewHolder(BaseTaskHolder holder, int position) {
        if (isEmpty()) {
            // Only the placeholder is bound with null, and its holder is always a NoTaskHolder.
            holder.bind(null);
        } else {
            holder.bind(tasks.get(position));
        }
    }

    private boolean isEmpty() {
        return this.tasks == null || this.tasks.size() == 0;
    }

    // an empty list still shows a single placeholder item
    @Override
    public int getItemCount() {
        // A count of one for an empty list is what lets the placeholder row appear; a list of
        // three tasks gives three rows.
        return isEmpty() ? 1 : this.tasks.size();
    }
}
