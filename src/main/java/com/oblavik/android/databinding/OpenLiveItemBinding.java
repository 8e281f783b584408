/*
 * Binds one open-live class row. setVariable stores the class, the upcoming flag, the cover size
 * or the fragment and asks for a rebind. executeBindings sizes the cover, fills the images and
 * texts from the class, and picks the time format by the flag. The fragment formats the times and,
 * through the root's click listener, opens the tapped class. stateText maps a live status to a
 * string resource, and the home task card binding calls it as well.
 */
package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.openlive.fragment.LiveItemFragment;
import com.oblavik.android.view.CoverSize;

/**
 * Binding of layout open_live_item: one open-live class of the list (cover of the given size,
 * state label, name, teacher, time). Variables: 8 the class, 1 upcoming (time as a range, else
 * the date), 3 the cover size, 10 the fragment that formats the times and opens the class on a
 * tap.
 */
public class OpenLiveItemBinding extends ViewDataBinding {

    private final ImageView cover;
    private final TextView state;
    private final TextView name;
    private final ImageView teacherAvatar;
    private final TextView teacherName;
    private final TextView time;

    private OpenLiveClassInfo item;
    private boolean upcoming;
    private CoverSize size;
    private LiveItemFragment ui;

    private OpenLiveItemBinding(View root) {
        super(root);
        cover = (ImageView) root.findViewById(R.id.cover);
        state = (TextView) root.findViewById(R.id.state);
        name = (TextView) root.findViewById(R.id.name);
        teacherAvatar = (ImageView) root.findViewById(R.id.teacher_avatar);
        teacherName = (TextView) root.findViewById(R.id.teacher_name);
        time = (TextView) root.findViewById(R.id.time);
        // Reads ui and item only when tapped, so the fragment and class set last are the ones
        // used; a tap before both are set is ignored.
        root.setOnClickListener(v -> {
            if (ui != null && item != null) {
                ui.openClass(item);
            }
        });
    }

    public static OpenLiveItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new OpenLiveItemBinding(inflater.inflate(R.layout.open_live_item, parent, attachToParent));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.item:
                item = (OpenLiveClassInfo) value;
                break;
            case BR.flag:
                // Must be a non-null Boolean; until it is set the row counts as not upcoming and
                // shows the date.
                upcoming = (Boolean) value;
                break;
            case BR.size:
                size = (CoverSize) value;
                break;
            case BR.ui:
                ui = (LiveItemFragment) value;
                break;
            default:
                return false;
        }
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        // The cover is sized before the null-class check, so an empty row still keeps the
        // requested cover size.
        if (size != null) {
            Bindings.size(cover, size.getWidth(), size.getHeight());
        }
        if (item == null) {
            return;
        }
        Bindings.image(cover, item.getCover(), R.drawable.image_vipclass_default);
        Bindings.image(teacherAvatar, item.getTeacherAvatar(), R.drawable.image_avatar_teacher_30x30_gray);
        name.setText(item.getName());
        teacherName.setText(item.getTeacherName());
        state.setText(stateText(item.getLiveStatus()));
        if (ui != null) {
            // When upcoming is true the time shows start to end through formatTimeRange; when it
            // is false only the start goes to formatDate, and the end time is not shown.
            time.setText(upcoming ? ui.formatTimeRange(item.getStartTime(), item.getEndTime())
                    : ui.formatDate(item.getStartTime()));
        }
    }

    /** The label of a live_status (1 not started, 2 live, 3 ended, 4 replay). */
    static int stateText(int liveStatus) {
        // Only the started, ended and recorded states have labels of their own; any other value,
        // unknown ones included, gets the not-started label.
        switch (liveStatus) {
            case OpenLiveClassInfo.STATE_START:
                return R.string.living;
            case OpenLiveClassInfo.STATE_END:
                return R.string.live_end;
            case OpenLiveClassInfo.STATE_RECORDED:
                return R.string.openlive_replay;
            default:
                return R.string.live_not_start;
        }
    }
}
