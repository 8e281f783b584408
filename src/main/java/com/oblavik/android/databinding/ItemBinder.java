/*
 * Binds one open-live class card. The setters and setVariable store the holder, the item size and
 * the class, and each asks for a rebind. executeBindings then sizes the root and fills the cover,
 * avatar, texts and state from the class. The state label comes from
 * OpenLiveItemBinding.stateText, so both kinds of card share one live-status mapping. The time
 * text needs the holder. The root's click listener reads the holder and the class at tap time, so
 * later setVariable calls change what a tap opens without registering the listener again.
 */
package com.oblavik.android.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.android.BR;
import com.oblavik.android.R;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.fragment.TodayTaskFragment;

/**
 * Binding of layout item_today_task_openlive_course: an open-live card of the home task list
 * (item size, cover, state label, name, teacher, today's time range). Variables: the holder
 * (formats the time and opens the class on a tap), the item width and height, 8 the class.
 */
public class ItemBinder extends ViewDataBinding {

    private final ImageView cover;
    private final TextView state;
    private final TextView name;
    private final ImageView teacherAvatar;
    private final TextView teacherName;
    private final TextView time;

    private TodayTaskFragment.OpenLiveHolder holder;
    /**
     * Both size fields start at Bindings.KEEP and go to Bindings.size on every pass, including
     * passes made before any size is set.
     */
    private int itemWidth = Bindings.KEEP;
    private int itemHeight = Bindings.KEEP;
    private OpenLiveClassInfo item;

    private ItemBinder(View root) {
        super(root);
        cover = (ImageView) root.findViewById(R.id.cover);
        state = (TextView) root.findViewById(R.id.text_state);
        name = (TextView) root.findViewById(R.id.item_title);
        teacherAvatar = (ImageView) root.findViewById(R.id.icon);
        teacherName = (TextView) root.findViewById(R.id.name);
        time = (TextView) root.findViewById(R.id.text_time);
        // The listener is registered once here and reads the fields only when tapped; a tap before
        // both the holder and the class are set does nothing.
        root.setOnClickListener(v -> {
            if (holder != null && item != null) {
                holder.onOpenLiveClick(item);
            }
        });
    }

    public static ItemBinder bind(View root) {
        return new ItemBinder(root);
    }

    public void setHolder(TodayTaskFragment.OpenLiveHolder holder) {
        this.holder = holder;
        requestRebind();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestRebind();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case BR.holder:
                setHolder((TodayTaskFragment.OpenLiveHolder) value);
                return true;
            case BR.itemWidth:
                // The value must be a non-null Integer, because unboxing a null throws.
                setItemWidth((Integer) value);
                return true;
            case BR.itemHeight:
                setItemHeight((Integer) value);
                return true;
            case BR.item:
                item = (OpenLiveClassInfo) value;
                requestRebind();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        Bindings.size(getRoot(), itemWidth, itemHeight);
        // Sizing runs before this check, so a card with no class still gets its size but keeps
        // whatever texts and images it showed before.
        if (item == null) {
            return;
        }
        Bindings.image(cover, item.getCover(), R.drawable.image_vipclass_default);
        Bindings.image(teacherAvatar, item.getTeacherAvatar(), R.drawable.image_avatar_teacher_30x30_gray);
        name.setText(item.getName());
        teacherName.setText(item.getTeacherName());
        state.setText(OpenLiveItemBinding.stateText(item.getLiveStatus()));
        // Without a holder the time text is left as it was, since only the holder turns the start
        // and end into a range.
        if (holder != null) {
            time.setText(holder.formatTimeRange(item.getStartTime(), item.getEndTime()));
        }
    }
}
